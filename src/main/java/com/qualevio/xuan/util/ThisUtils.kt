/*
 * Queries the media store for image file paths, newest added first, and hands them to the callback
 * on the calling thread once the cursor has been read.
 */
package com.qualevio.xuan.util

import android.content.Context
import android.provider.MediaStore
import com.qualevio.xuan.entity.PictureModel

class ThisUtils {

    companion object {

        /**
         * Hands the callback the paths of the device's pictures, newest first.
         */
        fun loadPictures(context: Context, callback: (ArrayList<PictureModel>) -> Unit) {
            val pictures = ArrayList<PictureModel>()
            // A null cursor skips the loop, so the callback gets an empty list.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA),
                null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use {
                while (it.moveToNext()) {
                    pictures.add(PictureModel(it.getString(0)))
                }
            }
            callback(pictures)
        }
    }
}
