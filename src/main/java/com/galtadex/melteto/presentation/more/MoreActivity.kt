package com.galtadex.melteto.presentation.more

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.ToolbarLayoutBackBinding
import com.galtadex.melteto.ui.base.BaseActivityNew

/**
 * The signed-in customer's "More" screen, opened from the store list. It has only its back
 * toolbar for now.
 */
class MoreActivity : BaseActivityNew() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MoreActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        val toolbar = ToolbarLayoutBackBinding.bind(findViewById(R.id.toolbar))
        toolbar.pageLabelToolbarTextView.text = getString(R.string.more)
        toolbar.backImageView.setOnClickListener { onBackPressed() }
    }
}
