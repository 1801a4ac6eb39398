package velvorio

import classitems.ClassItem
import classmodel.ClassTab
import com.branelor.classsectionmenu.VelvoRioFragment
import wards.WardItem

/** Lists the features (tabs) turned on for the user that the app has a screen for. */
internal class RenderFeatureStateLambda(private val fragment: VelvoRioFragment) {
    fun run(features: List<String>) {
        val tabs = features.mapNotNull { name -> ClassTab.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
        fragment.featureAdapter.submitList(tabs)
    }
}

/** Shows the selected class. */
internal class RenderRoomsStateLambda(private val fragment: VelvoRioFragment) {
    suspend fun run(item: ClassItem) {
        bindSelectedClass(fragment, item)
        fragment.updateClassSelector(false)
    }
}

/** Lists a guardian's wards. */
internal class RenderWardsLambda(private val fragment: VelvoRioFragment) {
    fun run(wards: List<WardItem>) {
        fragment.wardsAdapter.submitList(wards)
    }
}
