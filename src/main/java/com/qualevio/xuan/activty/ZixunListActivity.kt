/*
 * Lists the saved articles whose category matches the title passed in the launching intent, and
 * opens a detail screen for a tapped item. The same extra sets the top bar text and is the key for
 * SQLdm.queryZixun, so the caller's title must equal a stored category label.
 */
package com.qualevio.xuan.activty

import androidx.recyclerview.widget.LinearLayoutManager
import com.qualevio.xuan.R
import com.qualevio.xuan.ad.AdActivity
import com.qualevio.xuan.adapter.ZixunAdapter
import com.qualevio.xuan.util.SQLdm
import kotlinx.android.synthetic.main.activity_zixun_list.*
import org.jetbrains.anko.startActivity

class ZixunListActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_zixun_list
    }

    private lateinit var adapter: ZixunAdapter

    override fun init() {
        val title = intent.getStringExtra("title")
        topbar.setTitle(title)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = ZixunAdapter()
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // The adapter's data is loaded once here; rows saved later do not appear until the
        // activity is recreated.
        adapter.setNewInstance(SQLdm.queryZixun(title))
        // The detail screen gets the title and HTML content as extras instead of re-querying the
        // database.
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            startActivity<ZixunDetailActivity>(
                "title" to entity.title,
                "content" to entity.content
            )
        }
        showSecondPage_SmallBanner(bannerView)
    }
}
