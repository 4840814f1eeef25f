package com.galtadex.melteto.utility.data

/**
 * A value to act on once, such as a navigation or a message, posted through LiveData.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    /** The content the first time only; null after that. */
    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }

    /** The content, whether handled or not. */
    fun peekContent(): T = content
}
