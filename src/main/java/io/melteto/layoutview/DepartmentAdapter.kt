package io.melteto.layoutview

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.melteto.models.enum_.BannerColumnsType
import io.melteto.models.enum_.WidgetStyleType
import io.melteto.models.models.departmentModels.DepartmentModel

/**
 * The department tiles of a departments widget; a tap hands the department to the listener. In a
 * SLIDER row the tiles keep their own width, otherwise they fill their column. WidgetStyleType
 * defines no styles yet, so _style changes nothing.
 */
class DepartmentAdapter(
    private val _style: WidgetStyleType?,
    private val _type: BannerColumnsType?,
    private val _listener: EventListener?
) : ListAdapter<DepartmentModel, DepartmentAdapter.ViewHolder>(object : DiffUtil.ItemCallback<DepartmentModel>() {
    override fun areItemsTheSame(oldItem: DepartmentModel, newItem: DepartmentModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: DepartmentModel, newItem: DepartmentModel) = oldItem == newItem
}) {

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
        val width = if (_type == BannerColumnsType.SLIDER) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(8, 8, 8, 8) }
        gravity = Gravity.CENTER
        setPadding(24, 32, 24, 32)
        setBackgroundResource(R.color.solitude)
        setTextColor(context.getColor(R.color.midnight))
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val department = getItem(position)
        holder.title.text = department.title
        holder.title.setOnClickListener { _listener?.onItemClicked(department) }
    }

    interface EventListener {
        fun onItemClicked(model: DepartmentModel)
    }
}
