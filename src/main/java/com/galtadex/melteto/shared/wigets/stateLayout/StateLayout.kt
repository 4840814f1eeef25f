package com.galtadex.melteto.shared.wigets.stateLayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.galtadex.melteto.R

import io.melteto.models.models.RequestState

/**
 * Wraps a screen's content and shows what its main request state calls for: LOADING a spinner,
 * SUCCESS the content, EMPTY the view set with setEmpty, and any error its message (the server's
 * for API_ERROR, a generic one otherwise). Until a state arrives the content shows.
 * The state handler is observed while the layout is attached to a window.
 */
open class StateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The empty view: an image, a title and a description, drawn in color (a colour string) when
     * one is given, and a button when btnText is given.
     */
    data class EmptyModel(
        @DrawableRes val imageRes: Int,
        val title: String?,
        val description: String?,
        val color: String? = null,
        val btnText: String? = null,
        val clickListener: (() -> Unit)? = null
    )

    private val loadingView = ProgressBar(context)
    private val errorView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.raven))
    }
    private val emptyImage = ImageView(context)
    private val emptyTitle = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 18f
        setTextColor(ContextCompat.getColor(context, R.color.midnight))
    }
    private val emptyDescription = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.raven))
    }
    private val emptyButton = Button(context).apply {
        background = ContextCompat.getDrawable(context, R.drawable.bg_button)
        setTextColor(Color.WHITE)
    }
    private val emptyView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(emptyImage)
        addView(emptyTitle)
        addView(emptyDescription)
        addView(emptyButton)
    }
    private val stateViews = listOf<View>(loadingView, emptyView, errorView)

    private var stateHandler: LiveData<RequestState>? = null
    private val stateObserver = Observer<RequestState> { showState(it) }

    init {
        for (view in stateViews) {
            view.isVisible = false
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    fun setEmpty(model: EmptyModel) {
        emptyImage.setImageResource(model.imageRes)
        emptyTitle.text = model.title
        emptyTitle.isVisible = model.title != null
        emptyDescription.text = model.description
        emptyDescription.isVisible = model.description != null
        model.color?.let {
            val color = Color.parseColor(it)
            emptyTitle.setTextColor(color)
            emptyDescription.setTextColor(color)
        }
        emptyButton.text = model.btnText
        emptyButton.isVisible = model.btnText != null
        emptyButton.setOnClickListener { model.clickListener?.invoke() }
    }

    /**
     * Follows handler from now on; a handler set before replaces the earlier one.
     */
    fun setStateHandler(handler: LiveData<RequestState>) {
        stateHandler?.removeObserver(stateObserver)
        stateHandler = handler
        if (isAttachedToWindow) handler.observeForever(stateObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateHandler?.observeForever(stateObserver)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }

    private fun showState(state: RequestState) {
        val face: View? = when (state.status) {
            RequestState.Status.LOADING -> loadingView
            RequestState.Status.SUCCESS -> null
            RequestState.Status.EMPTY -> emptyView
            else -> errorView.apply { text = state.msg ?: context.getString(R.string.error) }
        }
        // Every child that is not a state view is content.
        for (child in children) {
            child.isVisible = if (child in stateViews) child === face else face == null
        }
    }
}
