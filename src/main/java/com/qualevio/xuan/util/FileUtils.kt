package com.qualevio.xuan.util

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

class FileUtils {

    companion object {

        /**
         * Tells the media store of a new picture, so that the picture pickers list it.
         */
        fun refreshBitmap2System(context: Context, file: File, fileName: String) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/png"), null)
        }
    }
}
