// Lines cut from MessageSupplier.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
        1 -> {
            androidx.databinding.l_2()
        }
