package io.melteto.models.utils

import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter

import io.melteto.models.models.RequestState

/**
 * Reports the adapter's first-page load (refresh) to state: LOADING while it runs, then EMPTY when
 * it gave no items, SUCCESS when it gave some, or SERVER_ERROR when it failed. onLoading gets true
 * while the load runs and false once it ends. Returns the listener, for removeLoadStateListener.
 */
fun registerMainLoading(
    adapter: PagingDataAdapter<*, *>,
    state: MutableLiveData<RequestState>,
    onLoading: (Boolean) -> Unit
): (CombinedLoadStates) -> Unit {
    val listener: (CombinedLoadStates) -> Unit = { loadStates ->
        when (loadStates.refresh) {
            is LoadState.Loading -> state.postValue(RequestState.LOADING)
            is LoadState.NotLoading ->
                state.postValue(if (adapter.itemCount == 0) RequestState.EMPTY else RequestState.SUCCESS)
            is LoadState.Error -> state.postValue(RequestState.SERVER_ERROR)
        }
        onLoading(loadStates.refresh is LoadState.Loading)
    }
    adapter.addLoadStateListener(listener)
    return listener
}

/** The same as registerMainLoading(this, state, onLoading), with onLoading optional. */
@JvmName("registerMainLoadingOn")
fun PagingDataAdapter<*, *>.registerMainLoading(
    state: MutableLiveData<RequestState>,
    onLoading: ((Boolean) -> Unit)? = null
): (CombinedLoadStates) -> Unit = registerMainLoading(this, state) { onLoading?.invoke(it) }
