package com.galtadex.melteto.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.galtadex.melteto.shared.helper.CurrencyLocalHelper
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

import io.melteto.models.extensions.getActionBarHeight
import io.melteto.models.extensions.getScreenHeight

import java.text.NumberFormat

/**
 * A dialog of one binding and a view model of its own, whose mainRequestLiveData drives
 * stateLayout. initView runs once the view exists.
 */
abstract class BaseDialogRequestFragment<VB : ViewBinding, VM : BaseViewModel> : DialogFragment() {

    private lateinit var _binding: VB
    protected val binding get() = _binding

    protected val viewModel: VM by lazy { ViewModelProvider(this)[viewModelType] }

    abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract val viewModelType: Class<VM>

    abstract val stateLayout: StateLayout

    abstract fun initView(binding: VB, viewModel: VM)

    /** True: the dialog is at least as tall as the screen below the action bar. */
    open fun getSetMinHeight(): Boolean = true

    /** Prices in the open store's currency (CurrencyLocalHelper's locale). */
    fun createNumberFormat(): NumberFormat = NumberFormat.getCurrencyInstance(CurrencyLocalHelper.currencyLocale)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = this.inflater.invoke(inflater, container, false)
        if (getSetMinHeight()) {
            _binding.root.minimumHeight = requireActivity().getScreenHeight() - requireActivity().getActionBarHeight()
        }
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateLayout.setStateHandler(viewModel.mainRequestLiveData)
        initView(_binding, viewModel)
    }
}
