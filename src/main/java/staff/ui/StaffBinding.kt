package staff.ui

/** The staff screen's binding under the name the search menu listener uses. */
typealias StaffBinding = databinding.StaffFragmentBinding
