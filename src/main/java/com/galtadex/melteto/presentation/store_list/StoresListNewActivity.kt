package com.galtadex.melteto.presentation.store_list

import android.os.Bundle

import com.galtadex.melteto.econo.storeList.EconoStoresListActivity
import com.galtadex.melteto.ui.base.BaseActivityNew

/**
 * The store list of the non-econo build (R.bool.is_econo false). That build's own list is not
 * here, so it opens the econo store list in its place.
 */
class StoresListNewActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EconoStoresListActivity.start(this)
        finish()
    }
}
