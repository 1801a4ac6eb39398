/*
 * Fragment that gives BaseFragment the empty_fragment layout and binds no views, adding no
 * behaviour of its own.
 */
package com.branelor.app.base

import com.branelor.core.ui.BaseFragment
import com.branelor.wmrhsd.R
import basebinding.EmptyFragmentBinding

class EmptyFragment : BaseFragment<EmptyFragmentBinding>() {
    override fun getLayoutResId(): Int = R.layout.empty_fragment
    override fun bindViews(){
    }
}
