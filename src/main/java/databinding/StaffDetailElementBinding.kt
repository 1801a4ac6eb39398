package databinding

/** The staff detail sheet's binding under the name the sheet uses. */
typealias StaffDetailElementBinding = staff.ui.BaseStaffMemberItemBinding
