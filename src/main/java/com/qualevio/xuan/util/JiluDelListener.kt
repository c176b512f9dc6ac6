/*
 * Single-method callback interface that hands a JiluEntity to its implementer through onItemDel.
 */
package com.qualevio.xuan.util

import com.qualevio.xuan.entity.JiluEntity

interface JiluDelListener {
    fun onItemDel(item: JiluEntity)
}
