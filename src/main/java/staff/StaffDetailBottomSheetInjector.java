package staff;

/**
 * Hilt's generated injector of StaffDetailBottomSheet, implemented by the fragment component: it
 * sets the sheet's appPreferences.
 */
public interface StaffDetailBottomSheetInjector {
    void injectStaffDetailBottomSheet(com.branelor.media.staff.ui.details.StaffDetailBottomSheet sheet);
}
