/*
 * Each column becomes a full-width TextView whose HTML is parsed in compact mode at bind time and
 * whose gravity comes from the column's alignment value.
 */
package io.melteto.layoutview

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.melteto.models.enum_.TextAlignmentType
import io.melteto.models.models.homePageModels.TextLayoutModel

// The columns of a text widget, one page each: the column's HTML content with its alignment.
class TextPagerAdapter : ListAdapter<TextLayoutModel, TextPagerAdapter.ViewHolder>(object : DiffUtil.ItemCallback<TextLayoutModel>() {
    /**
     * Columns match only on full equality, so an edited column is replaced rather than rebound in
     * place.
     */
    override fun areItemsTheSame(oldItem: TextLayoutModel, newItem: TextLayoutModel) = oldItem == newItem
    override fun areContentsTheSame(oldItem: TextLayoutModel, newItem: TextLayoutModel) = oldItem == newItem
}) {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextColor(context.getColor(R.color.midnight))
        /**
         * LinkMovementMethod lets the URL spans that fromHtml produces take taps; without it the
         * links show but do nothing.
         */
        movementMethod = LinkMovementMethod.getInstance()
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val column = getItem(position)
        // A null content renders as empty text.
        holder.text.text = HtmlCompat.fromHtml(column.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Gravity is set on every bind because a recycled view keeps the previous column's
        // alignment.
        holder.text.gravity = TextAlignmentType.findGravityByValue(column.alignment)
    }
}
