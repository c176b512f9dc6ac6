package com.qualevio.xuan.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualevio.xuan.R
import com.qualevio.xuan.entity.FushiEntity

/**
 * The home page's recipe grid: picture, title and how many have seen it.
 */
class HomeAdapter2 : BaseQuickAdapter<FushiEntity, BaseViewHolder>(R.layout.item_home2) {
    override fun convert(holder: BaseViewHolder, item: FushiEntity) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.renqi, item.renqi)
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.image))
    }
}
