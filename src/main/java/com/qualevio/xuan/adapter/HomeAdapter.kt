/*
 * Binds each recipe row: the title text, and the image loaded through Glide with the adapter's
 * context into the row's ImageView, replacing what a recycled row showed.
 */
package com.qualevio.xuan.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualevio.xuan.R
import com.qualevio.xuan.entity.FushiEntity

/**
 * The home page's horizontal recipe list: picture and title.
 */
class HomeAdapter : BaseQuickAdapter<FushiEntity, BaseViewHolder>(R.layout.item_home) {
    override fun convert(holder: BaseViewHolder, item: FushiEntity) {
        holder.setText(R.id.title, item.title)
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.image))
    }
}
