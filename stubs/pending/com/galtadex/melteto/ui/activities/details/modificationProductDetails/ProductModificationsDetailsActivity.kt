// Stands in for the first commit's ProductModificationsDetailsActivity (src/main/java/.../ui/activities/details/
// modificationProductDetails/ProductModificationsDetailsActivity.kt), which does not compile yet (issue [details]; it
// stands in the pom's exclusion list): only its start(...), which puts the same extras, so the discount dialog's grid
// can open it. Not in the manifest. Delete this file when ProductModificationsDetailsActivity.kt leaves the exclusion
// list (the two would clash).
package com.galtadex.melteto.ui.activities.details.modificationProductDetails

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel

class ProductModificationsDetailsActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, product: RecognizeProductModel, storeModel: StoreModel?, storeSettings: StoreSettingsModel?) {
            Intent(context, ProductModificationsDetailsActivity::class.java).apply {
                putExtra("ProductId", product.id)
                putExtra("StoreModel", storeModel)
                putExtra("StoreSettingsModel", storeSettings)
            }.also(context::startActivity)
        }
    }
}
