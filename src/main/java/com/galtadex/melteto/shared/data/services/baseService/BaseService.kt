/*
 * Wraps suspend Retrofit calls so that each one reports its progress through a MutableLiveData of
 * RequestState and returns only the payload, or null. Every method posts LOADING and runs the
 * given request lambda in the caller's context. It then switches to Dispatchers.Main to read the
 * Response, storing the payload in a local variable that is returned afterward. A thrown error
 * becomes SERVER_ERROR or NETWORK_ERROR based on current connectivity, unless the coroutine is no
 * longer active.
 */
package com.galtadex.melteto.shared.data.services.baseService

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.galtadex.melteto.model.baseModel.NewResponseModel
import com.galtadex.melteto.model.baseModel.ResponseModel
import com.galtadex.melteto.shared.data.networking.NetworkAvailable
import io.melteto.models.models.RequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import retrofit2.Response

open class BaseService {

    /**
     * The payload handed to the handler's callback is returned; it is null when the callback is
     * not invoked or a Throwable is caught.
     */
    suspend fun <T>callAsyncReturnResponseModel(requestHandler: MutableLiveData<RequestState>,action: suspend () -> Response<ResponseModel<T>>): ResponseModel<T>?{
        try {
            // postValue is asynchronous, so if a later state is posted before the main thread
            // dispatches this one, observers may only see the later state.
            requestHandler.postValue(RequestState.LOADING)
            val result : Response<ResponseModel<T>> = action()
            var temp : ResponseModel<T>? = null
            withContext(Dispatchers.Main) {
               // temp is read right after withContext, so the callback must run synchronously
               // inside the handler; a deferred call would leave the return value null.
               handleResponseModel(result,{ it, t ->
                   temp = t
               },requestHandler)
            }
            return temp
        } catch (e: Throwable) {

            // A cancelled coroutine also ends up here, since CancellationException is a Throwable;
            // the isActive check keeps it from posting an error state.
            if(currentCoroutineContext().isActive){
                // Connectivity is checked only after the failure: with a network present, a parse
                // or HTTP exception counts as SERVER_ERROR.
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(
                    RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }
        }
        return null
    }

    /**
     * Same flow as callAsyncReturnResponseModel, but the handler receives a bare Response<T>
     * rather than one wrapping ResponseModel.
     */
    suspend fun <T>callAsyncReturnFullResponse(requestHandler: MutableLiveData<RequestState>,action: suspend () -> Response<T>): T?{
        try {
            requestHandler.postValue(RequestState.LOADING)
            val result : Response<T> = action()
            var temp : T? = null

            withContext(Dispatchers.Main) {
                handleFullResponse(result,{ _, t -> temp = t }, requestHandler)
            }

            return temp
        } catch (e: Throwable) {

            if(currentCoroutineContext().isActive){
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(
                    RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }
        }
        return null
    }
    /**
     * The response body type is a nullable ResponseModel subtype, and the payload T is passed back
     * through the callback of handleAsyncResponse.
     */
    suspend fun <T>callAsync(requestHandler: MutableLiveData<RequestState>,action: suspend () -> Response<out ResponseModel<T>?>): T?{
        try {
            requestHandler.postValue(RequestState.LOADING)
            val result = action()
            var temp: T? = null

            withContext(Dispatchers.Main) {
                handleAsyncResponse(result,requestHandler,{ _, t -> temp = t})
            }

            return temp

        } catch (e: Throwable) {
            // Only this variant logs the exception before the error state is chosen.
            Log.e("ParsError", e.toString())

            if(currentCoroutineContext().isActive){
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }

        }
        return null
    }

    /**
     * Unlike the other methods, this one interprets NewResponseModel inline rather than through a
     * handler.
     */
    suspend fun <T>callToGo(requestHandler: MutableLiveData<RequestState>,action: suspend () -> Response<NewResponseModel<T>>): T?{
        try {
            requestHandler.postValue(RequestState.LOADING)
            val result = action()
            var temp: T? = null

            withContext(Dispatchers.Main) {

                val body  =  result.body()

                // A non-2xx HTTP result posts SERVER_ERROR whatever the body contains.
                if(!result.isSuccessful) requestHandler.postValue(RequestState.SERVER_ERROR)
                else{
                    // Success needs both a body and status 200; for example, a 2xx reply with
                    // status 404 and error "x" posts RequestState.error("x"), while the same reply
                    // with a null or empty error posts SERVER_ERROR.
                    if(body != null && body.status == 200 ){
                        temp = body.body
                        requestHandler.postValue(RequestState.SUCCESS)
                    } else if(body?.error.isNullOrEmpty()) requestHandler.postValue(RequestState.SERVER_ERROR)
                    else requestHandler.postValue(RequestState.error(body?.error))
                }
            }

            return temp

        } catch (e: Throwable) {

            if(currentCoroutineContext().isActive){
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }
        }
        return null
    }

    /**
     * The three requests run one after another, not concurrently; if one throws, later ones are
     * never started and null is returned.
     */
    suspend fun <T,E,F>callAsyncThreeRequest(requestHandler: MutableLiveData<RequestState>,
                                             action: suspend () -> Response<ResponseModel<T>>,
                                             action1: suspend () -> Response<ResponseModel<E>>,
                                             action2: suspend () -> Response<ResponseModel<F>>
    ): Triple<T,E,F>?{
        try {
            requestHandler.postValue(RequestState.LOADING)
            val result1 = action()
            val result2 = action1()
            val result3 = action2()

            var temp: Triple<T,E,F>? = null

            withContext(Dispatchers.Main) {
                handleThreeResponse(result1,result2,result3,requestHandler,{
                    _,t ->
                    temp = t
                })
            }
            return temp
        } catch (e: Throwable) {
            if(currentCoroutineContext().isActive){
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(
                    RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }
        }
        return null
    }

    /**
     * Two-request variant of callAsyncThreeRequest: sequential calls, with the combined Pair
     * produced by handleTwoResponse.
     */
    suspend fun <T,E>callAsyncTwoRequest(requestHandler: MutableLiveData<RequestState>,
                                             action: suspend () -> Response<ResponseModel<T>>,
                                             action2: suspend () -> Response<ResponseModel<E>>):
            Pair<T,E>?{
        try {
            requestHandler.postValue(RequestState.LOADING)
            val result1 = action()
            val result2 = action2()

            var temp: Pair<T,E>? = null
            withContext(Dispatchers.Main) {
                handleTwoResponse(result1,result2,requestHandler,{
                    _,t ->
                    temp = t
                })
            }
            return temp
        } catch (e: Throwable) {
            if(currentCoroutineContext().isActive){
                if(NetworkAvailable.isNetworkAvailable()) requestHandler.postValue(
                    RequestState.SERVER_ERROR)
                else requestHandler.postValue(RequestState.NETWORK_ERROR)
            }
        }
        return null
    }

}
