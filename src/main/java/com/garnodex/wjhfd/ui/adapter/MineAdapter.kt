/*
 * Holds a list of PublicBean rows and one click listener; each bound row forwards its click to
 * that listener.
 */
package com.garnodex.wjhfd.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnodex.wjhfd.R
import com.garnodex.wjhfd.bean.PublicBean

/** Menu rows of an icon and a label. */
class MineAdapter : RecyclerView.Adapter<MineAdapter.Holder>() {

    private var list: List<PublicBean> = emptyList()
    /**
     * Null until setOnItemClickListener is called; until then, clicks are ignored.
     */
    private var listener: ((MineAdapter, View, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val content: TextView = view.findViewById(R.id.tv_content)
    }

    fun setList(list: List<PublicBean>) {
        // The caller's list is kept as is, and notifyDataSetChanged rebinds every row.
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: MineAdapter, view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.icon.setImageResource(list[position].icon)
        holder.content.text = list[position].content
        // The position is read at click time, not bind time, so a moved row reports its current
        // position, or NO_POSITION (-1) while that is unknown.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
