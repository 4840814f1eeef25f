package com.galtadex.melteto.data.data_source.base

/**
 * A repository's answer: the value, or the server's error codes / a message.
 */
sealed class ResultOf<out T> {
    data class Success<out T>(val value: T) : ResultOf<T>()
    data class Failure(val errors: List<String>? = null, val error: String? = null) : ResultOf<Nothing>()
}
