package io.melteto.product

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import io.melteto.models.enum_.PriceUnitType

/**
 * A two-way switch between selling a weighed product by the piece ("Each") or by weight ("lb").
 * The selected side gets the selected text colour and background.
 */
class EachLbSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val _each = createItem(R.string.each, PriceUnitType.Each)
    private val _lb = createItem(R.string.lb, PriceUnitType.LB)
    private var _selectedTextColor = Color.WHITE
    private var _unselectedTextColor = Color.BLACK
    private var _selectedItemBackground: Drawable? = null
    private var _selected = PriceUnitType.Each

    // Told the unit the user picked; ProductCountingHelper sets it.
    var onUnitSelected: ((PriceUnitType) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        addView(_each, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(_lb, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        select(_selected)
    }

    private fun createItem(title: Int, unit: PriceUnitType) = TextView(context).apply {
        setText(title)
        gravity = Gravity.CENTER
        setPadding(8, 8, 8, 8)
        setOnClickListener {
            select(unit)
            onUnitSelected?.invoke(unit)
        }
    }

    // Shows unit as the selected side without telling onUnitSelected.
    fun select(unit: PriceUnitType) {
        _selected = unit
        for ((item, itemUnit) in listOf(_each to PriceUnitType.Each, _lb to PriceUnitType.LB)) {
            item.setTextColor(if (itemUnit == unit) _selectedTextColor else _unselectedTextColor)
            item.background = if (itemUnit == unit) _selectedItemBackground else null
        }
    }

    fun setSelectedTextColor(color: Int) {
        _selectedTextColor = color
        select(_selected)
    }

    fun setUnselectedTextColor(color: Int) {
        _unselectedTextColor = color
        select(_selected)
    }

    fun setSelectedItemBackground(drawable: Drawable) {
        _selectedItemBackground = drawable
        select(_selected)
    }
}
