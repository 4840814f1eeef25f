package com.galtadex.melteto.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

/**
 * A fragment of one binding and one view model. The view model comes from getViewModelStoreOwner()
 * (the fragment, or the activity to share it) and its mainRequestLiveData drives getStateLayout().
 * Once the view exists, initView and then initLiveData run.
 */
abstract class BaseRequestFragment<VB : ViewBinding, VM : BaseViewModel> : BaseNewFragment() {

    private lateinit var _binding: VB
    /** The binding of the current view; reading it before the first onCreateView throws. */
    protected val binding get() = _binding

    protected val viewModel: VM by lazy { ViewModelProvider(getViewModelStoreOwner())[getViewModelType()] }

    abstract fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun getViewModelType(): Class<VM>

    abstract fun getViewModelStoreOwner(): ViewModelStoreOwner

    /** Null for a screen without a state layout. */
    abstract fun getStateLayout(): StateLayout?

    abstract fun initView(binding: VB, viewModel: VM)

    abstract fun initLiveData(viewModel: VM)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getInflater().invoke(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getStateLayout()?.setStateHandler(viewModel.mainRequestLiveData)
        initView(_binding, viewModel)
        initLiveData(viewModel)
    }
}
