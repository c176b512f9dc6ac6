/*
 * LitePal-persisted record with three string fields, all defaulting to empty.
 */
package com.qualevio.xuan.entity

import org.litepal.crud.LitePalSupport

class ZixunEntity(
    var title: String = "",
    var content: String = "",
    var type: String = ""
) : LitePalSupport()
