/*
 * Callback pair through which DownloadUtil.downloadFile reports a failure or the saved file's
 * path.
 */
package com.qualevio.xuan.util

interface DownloadListener {
    fun fail()
    fun success(destAddr: String)
}
