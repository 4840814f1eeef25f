// Stands in for the first commit's OrderShippingActivity (src/main/java/.../presentation/order_shipping/), which does not
// compile yet (issue [checkout]; it stands in the pom's exclusion list): only its start(context), so the cart's
// "shipping" can open it. Not in the manifest. Delete this file when OrderShippingActivity.kt leaves the exclusion list
// (the two would clash).
package com.galtadex.melteto.presentation.order_shipping

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

class OrderShippingActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrderShippingActivity::class.java))
        }
    }
}
