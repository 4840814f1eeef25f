package com.galtadex.melteto.shared.data.services.baseService

import androidx.lifecycle.MutableLiveData

import com.galtadex.melteto.model.baseModel.ResponseModel

import io.melteto.models.models.RequestState

import retrofit2.Response

// BaseService's verdicts, run on the main thread. An envelope succeeds when the HTTP call did and
// its result is 1: SUCCESS is posted and the callback gets (true, value). Otherwise the callback
// gets false and the state is API_ERROR with the server's error, or SERVER_ERROR when there is
// none (or no body).

/** The state of a failed envelope. */
private fun failureState(body: ResponseModel<*>?): RequestState =
    if (body?.error.isNullOrEmpty()) RequestState.SERVER_ERROR else RequestState.error(body?.error)

private fun <T> Response<out ResponseModel<T>?>.succeeded(): Boolean = isSuccessful && body()?.result == 1

/** Unwraps data. */
fun <T> handleAsyncResponse(
    result: Response<out ResponseModel<T>?>,
    requestHandler: MutableLiveData<RequestState>,
    callback: (Boolean, T?) -> Unit
) {
    if (result.succeeded()) {
        requestHandler.postValue(RequestState.SUCCESS)
        callback(true, result.body()?.data)
    } else {
        requestHandler.postValue(failureState(result.body()))
        callback(false, null)
    }
}

/** Hands back the envelope itself, the failed ones too, so the caller can read result and error. */
fun <T> handleResponseModel(
    result: Response<ResponseModel<T>>,
    callback: (Boolean, ResponseModel<T>?) -> Unit,
    requestHandler: MutableLiveData<RequestState>
) {
    val succeeded = result.succeeded()
    requestHandler.postValue(if (succeeded) RequestState.SUCCESS else failureState(result.body()))
    callback(succeeded, result.body())
}

/** The body is of any shape, so only the HTTP status decides. */
fun <T> handleFullResponse(
    result: Response<T>,
    callback: (Boolean, T?) -> Unit,
    requestHandler: MutableLiveData<RequestState>
) {
    if (result.isSuccessful) {
        requestHandler.postValue(RequestState.SUCCESS)
        callback(true, result.body())
    } else {
        requestHandler.postValue(RequestState.SERVER_ERROR)
        callback(false, null)
    }
}

/** Both must succeed with data; otherwise the first failure decides the state. */
fun <T, E> handleTwoResponse(
    result1: Response<ResponseModel<T>>,
    result2: Response<ResponseModel<E>>,
    requestHandler: MutableLiveData<RequestState>,
    callback: (Boolean, Pair<T, E>?) -> Unit
) {
    val data1 = result1.body()?.data
    val data2 = result2.body()?.data
    val failed = listOf(result1, result2).firstOrNull { !it.succeeded() }
    if (failed == null && data1 != null && data2 != null) {
        requestHandler.postValue(RequestState.SUCCESS)
        callback(true, Pair(data1, data2))
    } else {
        requestHandler.postValue(failureState(failed?.body()))
        callback(false, null)
    }
}

/** All three must succeed with data; otherwise the first failure decides the state. */
fun <T, E, F> handleThreeResponse(
    result1: Response<ResponseModel<T>>,
    result2: Response<ResponseModel<E>>,
    result3: Response<ResponseModel<F>>,
    requestHandler: MutableLiveData<RequestState>,
    callback: (Boolean, Triple<T, E, F>?) -> Unit
) {
    val data1 = result1.body()?.data
    val data2 = result2.body()?.data
    val data3 = result3.body()?.data
    val failed = listOf(result1, result2, result3).firstOrNull { !it.succeeded() }
    if (failed == null && data1 != null && data2 != null && data3 != null) {
        requestHandler.postValue(RequestState.SUCCESS)
        callback(true, Triple(data1, data2, data3))
    } else {
        requestHandler.postValue(failureState(failed?.body()))
        callback(false, null)
    }
}
