/*
 * A fragment with an empty-purpose layout that routes the user to a picker as soon as its view
 * exists. Guardians get the ward sheet, and other users get the class sheet. If the list for that
 * sheet is empty, it calls MainActivity.openVelvoRio instead. The choice reads each StateFlow's
 * current value once, so data that arrives later does not re-run it.
 */
package com.branelor.classes.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.SelectWardClassListener
import com.branelor.app.main.activity.MainActivity
import com.branelor.classes.menu.wards.SelectWardBottomSheet
import com.branelor.wmrhsd.R
import dagger.hilt.android.AndroidEntryPoint
import mathutils.isTrue

@AndroidEntryPoint
class SelectWardClassFragment : Hilt_SelectWardClassFragment() {

    val viewModel by activityViewModels<WardClassesViewModel>()
    private var isGuardian = false
    /**
     * Assigned only when the attaching context implements the interface, and the empty-list paths
     * also cast it to MainActivity, so the host must be both.
     */
    lateinit var selectWardClassListener: SelectWardClassListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SelectWardClassListener) {
            selectWardClassListener = context
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        isGuardian = arguments?.getBoolean("isGuardian", false).isTrue()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_select_ward_class, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {

        if (isGuardian) {
            if (viewModel.roomsInfoRepository.roomsFlow.value.isEmpty()) {
                (selectWardClassListener as MainActivity).openVelvoRio()
                return
            }
            SelectWardBottomSheet.launcher.showSelectSheet(parentFragmentManager, app.binding.SelectWardClassLambda(this, 1))
            // Returning here keeps the class sheet from opening as well for a guardian.
            return
        }

        showClassSelection()
    }

    fun showClassSelection() {
        // An empty tab list at this moment sends the user to the activity's screen instead of
        // opening an empty sheet.
        if (viewModel.classesRepository.tabStateFlow.value.isEmpty()) {
            (selectWardClassListener as MainActivity).openVelvoRio();
            return
        }
        SelectClassBottomSheet.launcher.showSelectSheet(parentFragmentManager, app.binding.SelectWardClassLambda(this, 0))
    }
}
