package com.obreto.format.main.profile.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bradevex.base.util.DateUtil
import com.obreto.format.R
import com.obreto.format.core.view.BaseTextView
import com.obreto.format.main.profile.model.HistoryPointModel

class HistoryPointRvAdapter (
        val data : ArrayList<HistoryPointModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_history_point, null, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]

        if (holder is ItemViewHolder) {
            holder.bind(item,position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: HistoryPointModel, position: Int) {
            itemView.findViewById<BaseTextView>(R.id.tv_code).text = itemView.context.getString(R.string.history_point_code_format, model.code)
            itemView.findViewById<BaseTextView>(R.id.tv_point).text = model.point
            itemView.findViewById<BaseTextView>(R.id.tv_date).text = DateUtil.convertDateStringToAnotherFormat(model.date, "yyyy-MM-dd'T'HH:mm:ss", "HH'h'mm - dd/MM/yyyy")
        }
    }
}
