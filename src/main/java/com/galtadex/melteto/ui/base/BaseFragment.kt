/*
 * Holds one view binding for a fragment and swaps it on each new view. onCreateView builds the
 * binding through the subclass's inflater lambda and keeps it in a lateinit field. onViewCreated
 * passes that same binding to initView. Reading binding before the first onCreateView throws.
 */
package com.galtadex.melteto.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment of one view binding: inflater makes it, initView sets it up once the view exists.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private lateinit var _binding: VB
    protected val binding get() = _binding

    abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun initView(binding: VB)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        _binding = this.inflater.invoke(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(_binding)
    }
}
