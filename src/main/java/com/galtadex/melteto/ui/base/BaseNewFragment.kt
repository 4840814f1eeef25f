package com.galtadex.melteto.ui.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.galtadex.melteto.R

import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.product.ProductCountingHelper

import java.math.BigDecimal

/**
 * A fragment of the store shell: it passes cart changes on to its host activity and colours its
 * toolbar.
 */
abstract class BaseNewFragment : Fragment() {

    /** Implemented by the host activity (HomeActivity), which sends the change to the cart. */
    interface EventListener {
        fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel)
    }

    /** The host activity while attached, when it is an EventListener; else null. */
    var baseListener: EventListener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseListener = context as? EventListener
    }

    override fun onDetach() {
        super.onDetach()
        baseListener = null
    }

    /**
     * Both are colour values: mainColor for the status bar and the toolbar (R.id.toolbar_parent_layout)
     * of this fragment's view, linkColor for its title (R.id.toolbarTitle).
     */
    fun setupToolbarColors(mainColor: Int, linkColor: Int) {
        requireActivity().window.statusBarColor = mainColor
        view?.findViewById<View>(R.id.toolbar_parent_layout)?.setBackgroundColor(mainColor)
        view?.findViewById<TextView>(R.id.toolbarTitle)?.setTextColor(linkColor)
    }

    /** A tap on a card's count: the host activity asks for the quantity (BaseActivityNew.onTextItemClicked). */
    fun onTextItemClicked(model: RecognizeProductModel, activity: Activity, counting: ProductCountingHelper) {
        (activity as? BaseActivityNew)?.onTextItemClicked(model, counting)
    }
}
