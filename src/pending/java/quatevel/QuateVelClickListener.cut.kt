// Lines cut from QuateVelClickListener.kt, in their first-commit order: type 1, whose dialog.setupToolbar() the sheet (QuateVelBottomSheetDialog) does not have and no binding wires. Kept out of the build; see README.
            1 -> dialog.setupToolbar()
