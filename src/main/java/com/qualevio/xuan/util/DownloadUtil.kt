/*
 * Downloads remote files into the directory returned by App.getContext().getImgPath(), creating
 * that directory when it is missing. downloadMp3 names the file after the URL's last path segment
 * and skips the request when that file already exists. downloadFile first asks for storage read
 * and write permissions, then saves under a timestamped .png name and reports the outcome to a
 * DownloadListener on the UI thread. Both enqueue an OkHttp call, stream the body to disk in
 * 2048-byte chunks on OkHttp's callback thread, and delete the file when an error status or a
 * write error occurs.
 */
package com.qualevio.xuan.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qualevio.xuan.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Only companion functions are declared, so callers use DownloadUtil.downloadMp3 and
 * DownloadUtil.downloadFile without creating an instance.
 */
class DownloadUtil {

    companion object {

        /**
         * Downloads with no caller callback: success is only logged, a request failure shows a
         * Toast, and an error status or a write error is only printed and leaves no file.
         */
        fun downloadMp3(url: String) {
            val path = App.getContext().getImgPath()
            val dir = File(path)
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories.
                dir.mkdirs()
            }
            val fileName = url.substring(url.lastIndexOf("/")+1)
            val destAddr = dir.path + "/" + fileName

            val existFile = File(destAddr)
            // A file already present under this name counts as downloaded, so a repeated call for
            // the same URL makes no request.
            if (existFile.exists()) {
                return
            }

            val request: Request = Request.Builder().url(url).build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Toasts must be shown from the main thread
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(App.getContext(), "下载失败", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    var `is`: InputStream? = null
                    val bufArr = ByteArray(2048)
                    var fos: FileOutputStream? = null
                    val file = File(destAddr)
                    try {
                        `is` = response.body?.byteStream()
                        // The status is checked after the stream is obtained so the finally block
                        // still closes it, and before the output file is opened so an error status
                        // creates no file.
                        if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                        fos = FileOutputStream(file)
                        var len = `is`?.read(bufArr)
                        // read returns -1 at end of stream, which ends the copy loop.
                        while (len != -1) {
                            fos.write(bufArr, 0, len ?: 0)
                            len = `is`?.read(bufArr)
                        }
                        fos.flush()
                        Log.i("下载音频","下载成功 : ${fileName}")

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Removes a partly written file, so an interrupted download does not later
                        // pass the existence check as complete.
                        file.delete()
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        try {
                            `is`?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            fos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

        /**
         * Every outcome below reaches the listener through activity.runOnUiThread, because the
         * OkHttp callbacks run off the main thread.
         */
        fun downloadFile(activity: Activity, sourceUrl: String, listener: DownloadListener) {
            XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {

                    override fun onGranted(granted: List<String>, all: Boolean) {
                        // all is false when only some of the requested permissions were granted;
                        // that case is treated like a denial.
                        if (all) {
                            val path = App.getContext().getImgPath()
                            val dir = File(path)
                            if (!dir.exists()) {
                                dir.mkdirs()
                            }
                            // The file name is the current time in milliseconds, for example
                            // 1234567890123.png, whatever format the source URL serves.
                            val fileName = "${System.currentTimeMillis()}.png"
                            val destAddr = dir.path + "/" + fileName

                            val destFile = File(destAddr)
                            // When a file with this name exists, success is reported with its path
                            // and no request is sent.
                            if (destFile.exists()) {
                                activity.runOnUiThread {
                                    listener.success(destAddr)
                                }
                                return
                            }

                            val request: Request = Request.Builder().url(sourceUrl).build()
                            val client = OkHttpClient()
                            client.newCall(request).enqueue(object : Callback {
                                // Network-level failure, such as no connection: the listener gets
                                // fail and a failure Toast is shown.
                                override fun onFailure(call: Call, e: IOException) {
                                    activity.runOnUiThread {
                                        listener.fail()
                                        Toast.makeText(App.getContext(), "下载失败", Toast.LENGTH_LONG).show()
                                    }
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    var `is`: InputStream? = null
                                    val bufArr = ByteArray(2048)
                                    var fos: FileOutputStream? = null
                                    val file = File(destAddr)
                                    try {
                                        `is` = response.body?.byteStream()
                                        // Throwing here routes an HTTP error status to the catch
                                        // block, which reports fail to the listener.
                                        if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                                        fos = FileOutputStream(file)
                                        var len = `is`?.read(bufArr)
                                        while (len != -1) {
                                            fos.write(bufArr, 0, len ?: 0)
                                            len = `is`?.read(bufArr)
                                        }
                                        fos.flush()

                                        // Runs inside the try, so an exception thrown here deletes
                                        // the file and reports fail instead of success.
                                        FileUtils.refreshBitmap2System(activity, destFile, fileName)

                                        // success is called only after the bytes are flushed and
                                        // refreshBitmap2System has returned.
                                        activity.runOnUiThread {
                                            listener.success(destAddr)
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // Removes a partial file before reporting fail, so the
                                        // listener never receives a path to an incomplete
                                        // download.
                                        file.delete()
                                        activity.runOnUiThread {
                                            listener.fail()
                                            Toast.makeText(App.getContext(), "下载失败", Toast.LENGTH_LONG).show()
                                        }
                                    } finally {
                                        try {
                                            `is`?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        try {
                                            fos?.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            })
                        } else {
                            activity.runOnUiThread {
                                listener.fail()
                                Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                    // Reports the same failure and Toast as a partial grant.
                    override fun onDenied(denied: List<String>, never: Boolean) {
                        activity.runOnUiThread {
                            listener.fail()
                            Toast.makeText(App.getContext(), "无法访问本地文件夹", Toast.LENGTH_LONG).show()
                        }
                    }
                })
        }
    }
}
