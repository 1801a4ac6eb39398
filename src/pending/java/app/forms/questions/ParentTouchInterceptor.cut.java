// Lines cut from ParentTouchInterceptor.java, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import com.google.android.material.search.SearchView;
import lists.ListConstants;
                int i4 = ListConstants.DEFAULT_INDEX;
                int i4 = SearchView.b0;
