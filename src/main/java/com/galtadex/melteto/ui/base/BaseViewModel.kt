package com.galtadex.melteto.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.melteto.models.models.RequestState

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

/**
 * A view model whose coroutines (launch { }) end with it. Its calls report to requestLiveData, or
 * to mainRequestLiveData for the call that fills the screen.
 */
open class BaseViewModel : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val requestLiveData = MutableLiveData<RequestState>()

    val mainRequestLiveData = MutableLiveData<RequestState>()
}
