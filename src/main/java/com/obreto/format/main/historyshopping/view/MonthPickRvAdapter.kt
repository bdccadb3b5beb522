/*
 * Shows a row of month choices in a RecyclerView and reports taps back to the caller.
 * onBindViewHolder colours each row by the model's isSelected flag and writes the month text
 * through ItemViewHolder.bind. It then sets the background view to the given width and wires the
 * tap to itemOnClick. The adapter never changes isSelected itself, so the caller must update data
 * and notify the adapter before a new selection shows.
 */
package com.obreto.format.main.historyshopping.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bradevex.base.util.GUIUtilAndroid
import com.obreto.format.R
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.historyshopping.model.MonthPickModel

class MonthPickRvAdapter(
        val data: ArrayList<MonthPickModel>,
        val width: Int,
        val itemOnClick: (MonthPickModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_month_pick, null, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val month = data[position]
        // Both branches set the background and the text colour, so a recycled row that was
        // selected is reset when it is rebound to an unselected month.
        if (month.isSelected) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_month_background)
                    .background = ContextCompat.getDrawable(holder.itemView.context, R.color.dark_primary_text)

            holder.itemView.findViewById<BaseTextView>(R.id.tv_month)
                    .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.light_primary_text))
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_month_background)
                    .background = ContextCompat.getDrawable(holder.itemView.context, R.color.windowBackground)

            holder.itemView.findViewById<BaseTextView>(R.id.tv_month)
                    .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.dark_primary_text))
        }

        if (holder is ItemViewHolder) {
            holder.bind(month, position)
            GUIUtilAndroid.setWidth(holder.itemView.context,holder.itemView.findViewById<RelativeLayout>(R.id.rl_month_background), width)
        }

        // The listener is replaced on every bind, so a tap always hands over the month bound last,
        // not one from an earlier use of this recycled row.
        holder.itemView.setOnClickListener { itemOnClick(month) }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(month : MonthPickModel, position: Int) {
            itemView.findViewById<BaseTextView>(R.id.tv_month).text = month.month.toString()
        }
    }
}
