package com.galtadex.melteto.shoping_basket.views.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.galtadex.melteto.R
import com.galtadex.melteto.model.orderModels.CurrentOrderModel
import com.galtadex.melteto.model.orderModels.OrderHistoryModel
import com.galtadex.melteto.model.storesModels.gson
import com.galtadex.melteto.presentation.order_history_details.OrderHistoryDetailsActivity
import com.galtadex.melteto.shared.enums.OrderStatusEnum

/**
 * The rows of the order history list: "Order #id" and the total, the delivery date and the status. A tapped row
 * opens the order's details with the order under "data", as a CurrentOrderModel while the order is under way.
 */
class OrdersHistoryAdapter(
    private val activity: Activity,
    private var orders: ArrayList<OrderHistoryModel?>
) : BaseAdapter() {

    /** Takes the list as it is (the fragment passes the list it appends every page to). */
    fun updateData(orders: ArrayList<OrderHistoryModel?>) {
        this.orders = orders
    }

    override fun getCount() = orders.size

    override fun getItem(position: Int) = orders[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.item_orders_history, parent, false)
        val order = orders[position]
        view.findViewById<TextView>(R.id.orderHistoryNumberTextView).text = "${activity.getString(R.string.order)} #${order?.id}"
        view.findViewById<TextView>(R.id.orderHistoryTotalTextView).text = "${order?.currencySymbol ?: ""}${order?.total ?: ""}"
        view.findViewById<TextView>(R.id.orderHistoryDateTextView).text = order?.deliveryDate ?: ""
        view.findViewById<TextView>(R.id.orderHistoryStatusTextView).text = order?.status ?: ""
        view.setOnClickListener {
            // An order still under way by the details' steps opens as the current order (which can take more products).
            val underWay = OrderHistoryDetailsActivity.getOrderStatusEnum(order?.status?.lowercase()) !in
                setOf(OrderStatusEnum.canceled, OrderStatusEnum.delivered)
            activity.startActivity(Intent(activity, OrderHistoryDetailsActivity::class.java).putExtra("isCurrentOrder", underWay)
                .putExtra("data", if (!underWay) order else gson.fromJson(gson.toJson(order), CurrentOrderModel::class.java).copy(
                    customerPhoneNumber = order?.customerPhone, address = order?.deliveryAddressFirstLine,
                    address2 = order?.deliveryAddressSecondLine, lat = order?.deliveryAddressLatitude?.toDoubleOrNull(),
                    lon = order?.deliveryAddressLongitude?.toDoubleOrNull())))
        }
        return view
    }
}
