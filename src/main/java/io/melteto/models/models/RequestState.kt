package io.melteto.models.models

/**
 * State of one request, posted to a view model's requestLiveData or mainRequestLiveData.
 * API_ERROR carries the server's message in msg. The other states have no message.
 */
class RequestState(val status: Status, val msg: String? = null) {

    enum class Status {
        LOADING,
        SUCCESS,
        EMPTY,
        SERVER_ERROR,
        NETWORK_ERROR,
        API_ERROR
    }

    companion object {
        val LOADING = RequestState(Status.LOADING)
        val SUCCESS = RequestState(Status.SUCCESS)
        val EMPTY = RequestState(Status.EMPTY)
        val SERVER_ERROR = RequestState(Status.SERVER_ERROR)
        val NETWORK_ERROR = RequestState(Status.NETWORK_ERROR)

        fun error(msg: String?): RequestState = RequestState(Status.API_ERROR, msg)
    }
}
