/*
 * Presents four radio buttons for picking a store fulfilment filter and hands the chosen name back
 * to the caller. The screen is preselected from the "isChecked" intent extra. The result is
 * returned under the same "isChecked" key with RESULT_OK when the apply button is pressed.
 * setupView does the work in order: it tints the buttons, restores the incoming selection,
 * attaches listeners that keep a local variable current, and wires apply and reset. The apply
 * handler reads that captured variable.
 */
package com.galtadex.melteto.econo.storeList

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.appcompat.widget.AppCompatRadioButton
import com.galtadex.melteto.R
import com.galtadex.melteto.base.views.components.DynamicResources
import com.galtadex.melteto.databinding.EconoActivityStoreFiltersBinding
import com.galtadex.melteto.ui.base.BaseActivityNew

class EconoStoresFilterActivity : BaseActivityNew() {

    /**
     * Lazy, so the binding is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: EconoActivityStoreFiltersBinding by lazy {
        EconoActivityStoreFiltersBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupView()
    }

    private fun setupView() {
        binding.toolbar.backImageView.setOnClickListener { onBackPressed() }
        val baseColor = DynamicResources.appBaseColor
        setCheckBoxColor(
            binding.radioButtonAll,
            resources.getColor(R.color.gray),
            baseColor
        )
        setCheckBoxColor(
            binding.radioButtonPickup,
            resources.getColor(R.color.gray),
            baseColor
        )
        setCheckBoxColor(
            binding.radioButtonDelivery,
            resources.getColor(R.color.gray),
            baseColor
        )
        setCheckBoxColor(
            binding.radioButtonShipping,
            resources.getColor(R.color.gray),
            baseColor
        )
        // A null or unrecognised extra checks no button and stays in this variable, so applying
        // without touching the buttons returns that same value unchanged. The preselection runs
        // before the listeners below are attached, so it does not go through them.
        var isCheckedButtonName: String? = intent.getStringExtra("isChecked")
        when (isCheckedButtonName) {
            "pickup" -> binding.radioButtonPickup.isChecked = true
            "shipping" -> binding.radioButtonShipping.isChecked = true
            "all" -> binding.radioButtonAll.isChecked = true
            "delivery" -> binding.radioButtonDelivery.isChecked = true
        }

        // Only the callback for a newly checked button writes; the false callback of a button
        // being unchecked is ignored. The variable therefore holds the name of the most recently
        // checked button.
        binding.radioButtonAll.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isCheckedButtonName = "all"
        }
        binding.radioButtonDelivery.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isCheckedButtonName = "delivery"
        }
        binding.radioButtonPickup.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isCheckedButtonName = "pickup"
        }
        binding.radioButtonShipping.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) isCheckedButtonName = "shipping"
        }
        binding.applyButton.background =
            DynamicResources.getGradientDrawable(R.drawable.bg_button, this)
        binding.applyButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("isChecked", isCheckedButtonName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        binding.resetFiltersButton.background =
            DynamicResources.getShapeDrawable(
                R.drawable.bg_white_button,
                this
            )
        // This only checks "all", whose listener then sets the variable to "all". Nothing is
        // returned until apply is pressed.
        binding.resetFiltersButton.setOnClickListener {
            binding.radioButtonAll.isChecked = true
        }
    }


    /**
     * ColorStateList uses the first state set that matches, so the not-checked entry comes first.
     * For example, an unchecked button gets the gray colour and a checked one gets the app base
     * colour.
     */
    private fun setCheckBoxColor(
        checkBox: AppCompatRadioButton,
        uncheckedColor: Int,
        checkedColor: Int
    ) {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val colorStateList =
            ColorStateList(states, intArrayOf(uncheckedColor, checkedColor))
        checkBox.supportButtonTintList = colorStateList
    }
}
