// Stands in for the first commit's NewOrderDeliveryActivity (src/main/java/.../presentation/order_delivery/), which does
// not compile yet (issue [checkout]; it stands in the pom's exclusion list): only its start(context), so the cart's
// "delivery" can open it. Not in the manifest. Delete this file when NewOrderDeliveryActivity.kt leaves the exclusion
// list (the two would clash).
package com.galtadex.melteto.presentation.order_delivery

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

class NewOrderDeliveryActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NewOrderDeliveryActivity::class.java))
        }
    }
}
