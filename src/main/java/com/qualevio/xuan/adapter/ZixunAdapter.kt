/*
 * Binds each article row to its title only; the entity's other fields are not shown in the list.
 */
package com.qualevio.xuan.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualevio.xuan.R
import com.qualevio.xuan.entity.ZixunEntity

class ZixunAdapter : BaseQuickAdapter<ZixunEntity, BaseViewHolder>(R.layout.item_zixun) {
    override fun convert(holder: BaseViewHolder, item: ZixunEntity) {
        holder.setText(R.id.title, item.title)
    }
}
