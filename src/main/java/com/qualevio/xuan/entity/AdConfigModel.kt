package com.qualevio.xuan.entity

/**
 * The answer of api/queryConfigByKey; obj holds the ad ids and rules as strings.
 */
class AdConfigModel(
    var code: Int = 0,
    var obj: Map<String, String>? = null,
    var closeAd: Int = 0,
    var vacation: Int = 0
)
