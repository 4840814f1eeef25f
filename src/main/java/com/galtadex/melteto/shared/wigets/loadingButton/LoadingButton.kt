package com.galtadex.melteto.shared.wigets.loadingButton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.galtadex.melteto.R

import io.melteto.models.models.RequestState

/**
 * A button that follows a request: while the state is LOADING it shows a spinner instead of its
 * text and takes no clicks; any other state shows the text again. The state handler is observed
 * while the button is attached to a window.
 */
open class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
    }
    private val progress = ProgressBar(context).apply { isVisible = false }

    private var stateHandler: LiveData<RequestState>? = null
    private val stateObserver = Observer<RequestState> { showState(it) }

    var text: CharSequence
        get() = label.text
        set(value) {
            label.text = value
        }

    var buttonBackgroundDrawable: Drawable?
        get() = background
        set(value) {
            background = value
        }

    init {
        isClickable = true
        background = ContextCompat.getDrawable(context, R.drawable.bg_button)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTextColor(color: Int) {
        label.setTextColor(color)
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
        val loading = state.status == RequestState.Status.LOADING
        progress.isVisible = loading
        label.isInvisible = loading
        isEnabled = !loading
    }
}
