// Stands in for the first commit's ProductDetailsActivity (src/main/java/.../ui/activities/details/productDetails/
// ProductDetailsActivity.kt), which does not compile yet (issue [details]: its toolbar binding
// LayoutStoreDetailsToolbarBinding is missing; it stands in the pom's exclusion list): only its start(...), which puts
// the same extras, so the discount dialog's grid can open it. Not in the manifest. Delete this file when
// ProductDetailsActivity.kt leaves the exclusion list (the two would clash).
package com.galtadex.melteto.ui.activities.details.productDetails

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

class ProductDetailsActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, product: RecognizeProductModel, storeModel: StoreModel?, storeSettings: StoreSettingsModel? = null) {
            context.startActivity(Intent(context, ProductDetailsActivity::class.java).apply {
                putExtra("ProductId", product.id)
                putExtra("StoreModel", storeModel?.copy())
                putExtra("StoreSettingsModel", storeSettings)
            })
        }
    }
}
