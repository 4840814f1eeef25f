package com.galtadex.melteto.utility.data

/**
 * A screen state: data and message are one-shot events; loading says whether work is running.
 */
data class DataState<T>(
    val message: Event<String>? = null,
    val loading: Boolean = false,
    val data: Event<T>? = null
) {
    companion object {

        fun <T> error(message: String): DataState<T> = DataState(message = Event(message))

        fun <T> data(data: T? = null): DataState<T> = DataState(data = data?.let { Event(it) })
    }
}
