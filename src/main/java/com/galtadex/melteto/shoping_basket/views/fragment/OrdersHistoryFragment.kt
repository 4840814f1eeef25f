/*
 * Shows the customer's order history in a ListView, loaded from the API one page at a time as the
 * user scrolls near the end. Paginate drives loading through callbacks that read loadingInProgress
 * and hasLoadedAllItems; onLoadMore sets the flag and calls loadHistory, whose success handler
 * appends the page, advances pageNumber and clears the flag. historyModels is handed to the
 * adapter at creation and again after each page. A start-shopping button leaves for a store list
 * chosen by a resource flag.
 */
package com.galtadex.melteto.shoping_basket.views.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.paginate.Paginate
import com.galtadex.melteto.R
import com.galtadex.melteto.base.net.config.MelteToApiServices
import com.galtadex.melteto.base.net.config.RetrofitConfig
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.econo.storeList.EconoStoresListActivity
import com.galtadex.melteto.model.orderModels.OrderHistoryModel
import com.galtadex.melteto.presentation.store_list.StoresListNewActivity
import com.galtadex.melteto.shoping_basket.views.adapter.OrdersHistoryAdapter

import io.reactivex.functions.Consumer

class OrdersHistoryFragment : Fragment() {
    private val gson: Gson = Gson()
    private var paginate: Paginate? = null
    /**
     * Only a successful response advances this, so a failed request leaves it unchanged and the
     * next load asks for the same page again.
     */
    private var pageNumber = 1
    private var historyModels: ArrayList<OrderHistoryModel?> = ArrayList()
    private var adapterCurrent : OrdersHistoryAdapter? = null
    /**
     * Reported to Paginate through isLoading so that no second page is requested while one is in
     * flight; the success and the error paths both clear it.
     */
    private var loadingInProgress  = false
    private var hasLoadedAllItems = false

    companion object {
        fun newInstance(): OrdersHistoryFragment {
            return OrdersHistoryFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_orders_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.startShoppingButton)?.setBackgroundDrawable(DynamicResources.getGradientDrawable(R.drawable.bg_button,requireActivity()))

        requireView().findViewById<Button>(R.id.startShoppingButton)?.setOnClickListener {
            // The is_econo boolean resource picks which store list activity opens.
            val intent = when (resources.getBoolean(R.bool.is_econo)) {
                true -> Intent(context, EconoStoresListActivity::class.java)
                false -> Intent(context, StoresListNewActivity::class.java)
            }
            // CLEAR_TOP removes activities above the chosen one if it is already in the back
            // stack; the hosting activity is then finished as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent)

            activity?.finish()
        }


        adapterCurrent = OrdersHistoryAdapter(requireActivity(), historyModels)
        requireView().findViewById<ListView>(R.id.listview).adapter = adapterCurrent

        createPaginationMechanism()
    }

    private fun createPaginationMechanism() {
        val callbacks: Paginate.Callbacks = object : Paginate.Callbacks {
            override fun onLoadMore() {
                loadingInProgress = true
                loadHistory()
            }

            override fun isLoading(): Boolean {
                return loadingInProgress
            }

            override fun hasLoadedAllItems(): Boolean {
                return this@OrdersHistoryFragment.hasLoadedAllItems
            }
        }
        // Asks for the next page once the list is scrolled to within 2 items of its end, and shows
        // a loading row while a page loads.
        paginate = Paginate.with(requireView().findViewById<ListView>(R.id.listview), callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .build()
    }


    private fun loadHistory() {
        // Each request asks for 20 orders sorted by id descending; for example, the second call
        // sends page 2 and gets orders 21 to 40 of that order.
        RetrofitConfig.subscribeUntyped(MelteToApiServices.createGetCustomerOrderHistory(mapOf(
                "params[token]" to MelteToPrefs.accessToken,
                "params[sort][0][direction]" to "desc",
                "params[sort][0][column]" to "id",
                "params[confines][page]" to pageNumber,
                "params[confines][perPage]" to 20
        )).doOnError { loadingInProgress = false }, Consumer {
            // The response arrives as an untyped Map, so its data field is turned back into JSON
            // and parsed again as a list of OrderHistoryModel.
            val orderHistory: ArrayList<OrderHistoryModel> = gson.fromJson(gson.toJson((it as Map<*, *>)["data"]),
                    object : TypeToken<ArrayList<OrderHistoryModel>>() {}.type)
            pageNumber++
            loadingInProgress = false
            // An empty page means there is nothing more to load
            if (orderHistory.isEmpty()) {
                // Stops further loads both through the hasLoadedAllItems callback and directly on
                // Paginate; the early return skips the adapter refresh because nothing was added.
                hasLoadedAllItems = true
                paginate?.setHasMoreDataToLoad(false)
                return@Consumer
            }
            historyModels.addAll(orderHistory)
            // After the page is appended, the ListView is redrawn so the new rows appear below the
            // earlier ones.
            adapterCurrent?.updateData(historyModels)
            adapterCurrent?.notifyDataSetChanged()

        },requireActivity())
    }
}
