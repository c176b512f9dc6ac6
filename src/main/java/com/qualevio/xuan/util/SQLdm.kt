/*
 * Opens the bundled database read-only, first copying it from assets into the databases folder if
 * it is not there yet, and maps its rows into recipe and article entities. Each query opens and
 * closes its own connection, and rows come back in id order.
 */
package com.qualevio.xuan.util

import android.database.sqlite.SQLiteDatabase
import com.qualevio.xuan.App
import com.qualevio.xuan.entity.FushiEntity
import com.qualevio.xuan.entity.ZixunEntity
import java.io.File

/**
 * Reads the recipes and articles of the database bundled in assets, copied into the app's databases folder on
 * first use.
 */
class SQLdm {

    companion object {
        private const val DB_NAME = "xuan.db"

        private fun open(): SQLiteDatabase {
            val context = App.getContext()
            val file = context.getDatabasePath(DB_NAME)
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                // The copy goes to a temporary file and is renamed only once complete. If copying
                // throws, no file sits under the real name, so the next call tries the copy again.
                val tmp = File(file.path + ".tmp")
                context.assets.open(DB_NAME).use { input -> tmp.outputStream().use { input.copyTo(it) } }
                tmp.renameTo(file)
            }
            return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        }

        fun queryFushi(): MutableList<FushiEntity> {
            val list = ArrayList<FushiEntity>()
            open().use { db ->
                db.query("fushientity", arrayOf("title", "content", "image", "renqi"), null, null, null, null, "id").use {
                    while (it.moveToNext()) {
                        // Column indexes follow the projection order: title, content, image,
                        // renqi.
                        list.add(FushiEntity(it.getString(0), it.getString(1), it.getString(2), it.getString(3)))
                    }
                }
            }
            return list
        }

        fun queryZixun(type: String?): MutableList<ZixunEntity> {
            val list = ArrayList<ZixunEntity>()
            open().use { db ->
                db.query("zixunentity", arrayOf("title", "content", "type"), "type = ?", arrayOf(type ?: ""), null, null, "id").use {
                    while (it.moveToNext()) {
                        list.add(ZixunEntity(it.getString(0), it.getString(1), it.getString(2)))
                    }
                }
            }
            return list
        }
    }
}
