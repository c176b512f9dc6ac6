/*
 * Binds each saved record to its row and sends the row's delete button to the listener given at
 * construction.
 */
package com.qualevio.xuan.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualevio.xuan.R
import com.qualevio.xuan.entity.JiluEntity
import com.qualevio.xuan.util.JiluDelListener

/**
 * The saved records: picture (when there is one), title, content, date and a delete button.
 */
class Tab2SingleAdapter(private val listener: JiluDelListener) :
    BaseQuickAdapter<JiluEntity, BaseViewHolder>(R.layout.item_jilu) {

    override fun convert(holder: BaseViewHolder, item: JiluEntity) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.content, item.content)
        holder.setText(R.id.date, item.dateString)
        val image = holder.getView<ImageView>(R.id.image)
        // Visibility is set on every bind because rows are recycled; an empty image path hides the
        // picture and skips loading it.
        image.visibility = if (item.image.isEmpty()) View.GONE else View.VISIBLE
        if (item.image.isNotEmpty()) {
            Glide.with(context).load(item.image).into(image)
        }
        // The click listener is replaced on each bind, so a recycled row deletes the item it now
        // shows.
        holder.getView<View>(R.id.btnDel).setOnClickListener { listener.onItemDel(item) }
    }
}
