package com.galtadex.melteto.shoping_basket.views.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtadex.melteto.R
import com.galtadex.melteto.model.orderModels.SavedAddressModel

/**
 * Shows saved addresses in one of two modes fixed by isEditMode: when true each row offers edit
 * and delete and a tap edits; when false a tap selects the address. The list is read at bind and
 * click time.
 */
class SavedAddressesAdapter(val context: Context,
                            private val savedAddressesList: ArrayList<SavedAddressModel>,
                            private val isEditMode: Boolean,
                            val listener: ClickListener) : RecyclerView.Adapter<SavedAddressesAdapter.ViewHolder>() {

    interface ClickListener {
        fun onClick(item: SavedAddressModel)
        fun onEditClick(item: SavedAddressModel)
        fun onDeleteClick(item: SavedAddressModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_saved_address, parent, false))
    }

    override fun getItemCount(): Int {
        return savedAddressesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = savedAddressesList[position]
        // Index 0 is the left compound drawable. The item layout must give the title one, or this
        // call fails on null.
        holder.addressTitleTextView.compoundDrawables[0]
                .setColorFilter(context.resources.getColor(R.color.app_base_color),
                        PorterDuff.Mode.SRC_IN)
        // Without an alias the address is titled by its position in the list
        holder.addressTitleTextView.text = (model.alias.takeIf { !it.isNullOrEmpty() }
                ?: "${context.getString(R.string.address)} ${position + 1}")
        // A missing line becomes an empty string, so "12 High St" with no second line shows as "12
        // High St " with a trailing space.
        holder.addressTextView.text = String.format("%s %s", model.firstLine ?: "", model.secondLine
                ?: "")
        holder.emailTextView.text = String.format("%s %s", context.resources.getString(R.string.e_mail__), model.email)
        holder.phoneTextView.text = String.format("%s %s", context.resources.getString(R.string.phone_), model.phone)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addressTitleTextView: TextView
        var addressTextView: TextView
        var emailTextView: TextView
        var phoneTextView: TextView
        private var editTextView: TextView
        private var deleteTextView: TextView

        init {
            // In edit mode tapping the item opens the editor, otherwise it selects the address
            itemView.setOnClickListener {
                when (isEditMode) {
                    // The position is read at click time, so the listener gets the item now at
                    // that row, not the one bound earlier; a row being removed or re-laid out has
                    // none, and its tap does nothing.
                    true -> savedAddressesList.getOrNull(absoluteAdapterPosition)?.let { listener.onEditClick(it) }
                    false -> savedAddressesList.getOrNull(absoluteAdapterPosition)?.let { listener.onClick(it) }
                }

            }
            addressTitleTextView = itemView.findViewById(R.id.addressTitleTextView)
            addressTextView = itemView.findViewById(R.id.addressTextView)
            emailTextView = itemView.findViewById(R.id.emailTextView)
            phoneTextView = itemView.findViewById(R.id.phoneTextView)
            editTextView = itemView.findViewById(R.id.editTextView)
            // Visibility is set once per holder rather than in onBindViewHolder. This holds
            // because isEditMode never changes for this adapter.
            editTextView.visibility = when (isEditMode) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            editTextView.setOnClickListener {
                savedAddressesList.getOrNull(absoluteAdapterPosition)?.let { listener.onEditClick(it) }
            }
            deleteTextView = itemView.findViewById(R.id.deleteTextView)
            deleteTextView.visibility = when (isEditMode) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            deleteTextView.setOnClickListener {
                savedAddressesList.getOrNull(absoluteAdapterPosition)?.let { listener.onDeleteClick(it) }
            }
        }
    }


}
