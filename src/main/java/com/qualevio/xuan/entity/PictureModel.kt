package com.qualevio.xuan.entity

/**
 * A picture on the device, by its file path.
 */
class PictureModel(var path: String = "")
