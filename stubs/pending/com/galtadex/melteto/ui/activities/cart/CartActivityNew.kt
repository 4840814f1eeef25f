// Stands in for the first commit's CartActivityNew (src/main/java/.../ui/activities/cart/CartActivityNew.kt), which does
// not compile yet (issue [cart]; it stands in the pom's exclusion list): only its start(context, message), which puts
// the same extra, so the store list's cart button can open the cart. Not in the manifest. Delete this file when
// CartActivityNew.kt leaves the exclusion list (the two would clash).
package com.galtadex.melteto.ui.activities.cart

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

class CartActivityNew : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            message: String? = null
        ) {
            val starter = Intent(context, CartActivityNew::class.java)
            starter.putExtra("not_reordered", message)
            context.startActivity(starter)
        }
    }
}
