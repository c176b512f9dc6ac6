/*
 * LitePal-persisted record with four string fields, all defaulting to empty.
 */
package com.qualevio.xuan.entity

import org.litepal.crud.LitePalSupport

class JiluEntity(
    var title: String = "",
    var content: String = "",
    var image: String = "",
    var dateString: String = ""
) : LitePalSupport()
