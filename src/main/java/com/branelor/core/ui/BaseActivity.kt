package com.branelor.core.ui

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity<LayoutBinding : ViewDataBinding>
    : AppCompatActivity() {

    lateinit var binding: LayoutBinding

    @LayoutRes
    abstract fun getLayoutResId(): Int

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutRes = getLayoutResId()

        // The binding must exist before the hooks below run, because they may use it.
        binding = DataBindingUtil.setContentView(this, layoutRes)
        // Without an owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this

        // Order: afterBindingSet, then setupListeners, then initViews.
        afterBindingSet()
        setupListeners()
        initViews()
    }

    open fun afterBindingSet() {
    }

    open fun setupListeners(){
    }

    abstract fun initViews()

}
