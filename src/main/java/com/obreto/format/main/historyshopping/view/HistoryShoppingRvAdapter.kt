/*
 * Turns each HistoryShoppingModel in the activity-owned list into a row showing the branch name,
 * an online or offline icon, the formatted amount and the reformatted invoice date. A row tap
 * passes that row's model to itemOnClick. The activity refills the list and calls
 * notifyDataSetChanged, and this adapter only reads it.
 */
package com.obreto.format.main.historyshopping.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bradevex.base.util.DateUtil
import com.obreto.format.R
import com.obreto.format.core.util.TextUtility
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.historyshopping.model.HistoryShoppingModel

class HistoryShoppingRvAdapter(
    val data: ArrayList<HistoryShoppingModel>,
    val itemOnClick: (HistoryShoppingModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_history_shopping, null, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        if(holder is ItemViewHolder){
            holder.bind(item,position)
        }
        // Reset on every bind so a recycled view reports the item now at its position, not the one
        // it showed before.
        holder.itemView.setOnClickListener {
            itemOnClick.invoke(item)
        }
    }

    override fun getItemCount(): Int = data.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: HistoryShoppingModel, position : Int) {
            itemView.findViewById<BaseTextView>(R.id.tv_name_branch).text = model.nameBranch
            if (model.nameBranch != null) {
                // Only the exact, case-sensitive name "ONLINE" gets the online icon. A null name
                // clears the image so a recycled row keeps no old icon.
                if (model.nameBranch.equals("ONLINE")) {
                    itemView.findViewById<AppCompatImageView>(R.id.iv_type).setImageResource(R.drawable.ic_shopping_online)
                }else{
                    itemView.findViewById<AppCompatImageView>(R.id.iv_type).setImageResource(R.drawable.ic_shopping_offline)
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_type).setImageDrawable(null)
            }
            // A null amount clears the text rather than leaving a recycled row's old value.
            itemView.findViewById<BaseTextView>(R.id.tv_amount).text = if (model.amount != null) TextUtility.formatCurrency(model.amount!!, " \u0111 ") else null
            // The server's ISO-style timestamp becomes hour'h'minute then day/month/year, e.g. a
            // time of 14:30:00 shows as 14h30 followed by the date.
            itemView.findViewById<BaseTextView>(R.id.tv_date).text = DateUtil.convertDateStringToAnotherFormat(
                model.date, "yyyy-MM-dd'T'HH:mm:ss", "HH'h'mm - dd/MM/yyyy")
        }
    }

}
