package com.qualevio.xuan.activty

import androidx.core.text.HtmlCompat
import com.qualevio.xuan.R
import com.qualevio.xuan.ad.AdActivity
import kotlinx.android.synthetic.main.activity_zixun_detail.*

/**
 * A recipe or an article: the "title" extra on the top bar, the "content" extra's HTML as text.
 */
class ZixunDetailActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_zixun_detail
    }

    override fun init() {
        topbar.setTitle(intent.getStringExtra("title"))
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        tvContent.text = HtmlCompat.fromHtml(intent.getStringExtra("content") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        showSecondPage_SmallBanner(bannerView)
    }
}
