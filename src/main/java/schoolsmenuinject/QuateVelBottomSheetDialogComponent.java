package schoolsmenuinject;

/**
 * Hilt's generated injector of QuateVelBottomSheetDialog, implemented by the fragment component
 * (app.di.ApplicationComponent). Nothing is field-injected into the sheet, so it declares no members.
 */
public interface QuateVelBottomSheetDialogComponent {
}
