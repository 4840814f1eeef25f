package com.galtadex.melteto.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout

/** A binding whose whole view is a StateLayout, for the base fragments' tests. */
class StateBinding(private val layout: StateLayout) : ViewBinding {
    override fun getRoot(): StateLayout = layout

    companion object {
        val inflate: (LayoutInflater, ViewGroup?, Boolean) -> StateBinding = { inflater, _, _ -> StateBinding(StateLayout(inflater.context)) }
    }
}
