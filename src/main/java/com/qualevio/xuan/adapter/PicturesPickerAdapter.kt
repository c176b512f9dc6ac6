/*
 * Draws each picture with a tick taken from checkList, which holds data positions without the
 * header offset.
 */
package com.qualevio.xuan.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualevio.xuan.R
import com.qualevio.xuan.entity.PictureModel

/**
 * The device's pictures; checkList holds the ticked positions in the order they were tapped.
 */
class PicturesPickerAdapter(pictures: ArrayList<PictureModel>) :
    BaseQuickAdapter<PictureModel, BaseViewHolder>(R.layout.item_picture, pictures) {

    val checkList = ArrayList<Int>()

    /**
     * Callers change checkList first and then call this. The header count is added back to get the
     * adapter position, e.g. data position 0 with one header redraws row 1.
     */
    fun updateCheck(position: Int) {
        notifyItemChanged(position + headerLayoutCount)
    }

    override fun convert(holder: BaseViewHolder, item: PictureModel) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.image))
        val checked = checkList.contains(holder.layoutPosition - headerLayoutCount)
        holder.setImageResource(R.id.check, if (checked) R.mipmap.tab1_select else R.mipmap.tab1_normal)
    }
}
