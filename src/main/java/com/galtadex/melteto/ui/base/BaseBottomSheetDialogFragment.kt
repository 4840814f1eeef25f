/*
 * Serves as a base bottom sheet that subclasses configure through abstract hooks: a binding
 * factory, whether the sheet fills the screen, whether it can be dragged, and view setup.
 * onCreateDialog builds a styled sheet that opens expanded each time it is shown and hides instead
 * of settling collapsed. onCreateView keeps the same binding across view recreations unless
 * isReflate is set, and it calls initView only when a new binding is inflated.
 */
package com.galtadex.melteto.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils

import io.melteto.models.extensions.getActionBarHeight
import io.melteto.models.extensions.getScreenHeight
import io.melteto.models.extensions.hideSoftInput
import io.melteto.models.models.RequestState

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private lateinit var _binding: VB
    protected val binding get() = _binding
    /**
     * When true, onCreateView inflates a new binding and reruns initView every time instead of
     * reusing the first one.
     */
    protected var isReflate = false


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = BottomSheetDialog(requireContext(), R.style.BaseBottomSheetDialog)

        bottomSheet.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            // Material's own sheet container; the sizing and behaviour below are applied to it,
            // and the cast fails if it isn't a FrameLayout.
            val bottomSheetInternal = d.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout

            if (isMatchParent()) {
                bottomSheetInternal.minimumHeight = requireActivity().getScreenHeight()
                val layoutParams = bottomSheetInternal.layoutParams as CoordinatorLayout.LayoutParams
                // The height is the screen minus the action bar while the minimum is the whole
                // screen, e.g. a 2000 px screen and a 150 px bar give a 1850 px height.
                layoutParams.height = requireActivity().getScreenHeight() - requireActivity().getActionBarHeight()
            }

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
            bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A collapsed sheet is hidden completely instead of staying peeked
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // Opens fully expanded on every show rather than at the peek height.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // A locked sheet can't be dragged, so the user can't swipe it down or resize it.
        if (isLockable()) bottomSheet.behavior.isDraggable = false

        return bottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Without isReflate, a recreated view gets the same root back and initView is not run
        // again for it.
        if (!::_binding.isInitialized || isReflate) {
            _binding = getInflater().invoke(inflater, container, false)
            initView(_binding)
        }
        return _binding.root
    }

    open fun requestState(requestState: RequestState) {}

    protected abstract fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    protected abstract fun isLockable(): Boolean

    protected abstract fun initView(binding: VB)

    protected abstract fun isMatchParent(): Boolean


    fun showSnackBar(
        message: String?, view: View = requireActivity().findViewById(android.R.id.content)
    ) {
        if (message != null) {

            DialogUtils.createDialogWithOkButton(
                title = message, body = message, activity = requireContext()
            )

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard from the root. _binding is kept, so a later onCreateView can return
        // the same root.
        _binding.root.hideSoftInput()
    }
}
