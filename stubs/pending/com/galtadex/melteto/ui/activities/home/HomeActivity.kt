// Stands in for the first commit's HomeActivity (src/main/java/.../ui/activities/home/HomeActivity.kt), which does not
// compile yet (issue [home]; it stands in the pom's exclusion list): only its start(context, storeModel, mode), which
// puts the same extras, so the store list can open a store. Not in the manifest. Delete this file when HomeActivity.kt
// leaves the exclusion list (the two would clash).
package com.galtadex.melteto.ui.activities.home

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import io.melteto.models.models.storeModels.StoreModel

class HomeActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, storeModel: StoreModel, selectedMode: String) {
            context.startActivity(
                Intent(context, HomeActivity::class.java).putExtra("storeModel", storeModel)
                    .putExtra("storeId", storeModel.id).putExtra("mode", selectedMode)
            )
        }
    }
}
