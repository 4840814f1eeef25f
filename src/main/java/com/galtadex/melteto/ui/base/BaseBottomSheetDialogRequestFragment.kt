package com.galtadex.melteto.ui.base

import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

/**
 * A bottom sheet with a view model of its own, whose mainRequestLiveData drives getStateLayout().
 * setMinHeight makes it fill the screen below the action bar; it can always be dragged away.
 */
abstract class BaseBottomSheetDialogRequestFragment<VB : ViewBinding, VM : BaseViewModel> :
    BaseBottomSheetDialogFragment<VB>() {

    protected val viewModel: VM by lazy { ViewModelProvider(this)[getViewModelType()] }

    abstract val setMinHeight: Boolean

    /** Space above the sheet's content, in pixels. */
    abstract fun getMarginTop(): Int

    abstract fun getViewModelType(): Class<VM>

    abstract fun getStateLayout(): StateLayout

    abstract fun initView(binding: VB, viewModel: VM)

    override fun isLockable(): Boolean = false

    override fun isMatchParent(): Boolean = setMinHeight

    override fun initView(binding: VB) {
        getStateLayout().setStateHandler(viewModel.mainRequestLiveData)
        initView(binding, viewModel)
    }

    override fun onStart() {
        super.onStart()
        (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = getMarginTop()
    }
}
