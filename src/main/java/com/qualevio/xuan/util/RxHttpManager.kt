package com.qualevio.xuan.util

import com.qualevio.xuan.App
import com.qualevio.xuan.R
import okhttp3.OkHttpClient
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit

class RxHttpManager {

    companion object {

        /**
         * Hands RxHttp its client and the ad-config server's base URL (string resource base_url).
         */
        @JvmStatic
        fun init(app: App) {
            val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build()
            RxHttp.init(client, app.getString(R.string.base_url))
        }
    }
}
