/*
 * Shows the saved Jilu records, or an empty placeholder when there are none, and reloads them on
 * every resume. Deleting a row through the adapter's listener removes it from the LitePal database
 * and redraws the list. Tapping the placeholder plays a video ad, and closing the ad opens
 * JiluActivity.
 */
package com.qualevio.xuan.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualevio.xuan.R
import com.qualevio.xuan.activty.JiluActivity
import com.qualevio.xuan.ad.AdFragment
import com.qualevio.xuan.adapter.Tab2SingleAdapter
import com.qualevio.xuan.entity.JiluEntity
import com.qualevio.xuan.util.JiluDelListener
import org.jetbrains.anko.support.v4.startActivity
import org.litepal.LitePal

class Tab2Fragment : AdFragment() {
    private lateinit var adapter: Tab2SingleAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("记录")

        // The delete callback reloads from the database instead of removing one row from the
        // adapter, so the list and the empty state stay in step with what is stored.
        adapter = Tab2SingleAdapter(object : JiluDelListener {
            override fun onItemDel(item: JiluEntity) {
                item.delete()
                showRecords()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
    }

    override fun fragmentAdClose() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).post {
            startActivity<JiluActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up records added while JiluActivity was in front.
        showRecords()
    }

    // Shows the empty placeholder or the saved records, newest first
    private fun showRecords() {
        val list = LitePal.order("id desc").find(JiluEntity::class.java)
        if (list.isEmpty()) {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.list).visibility = View.GONE
            // The ad, and so the jump to JiluActivity, can only be reached from the placeholder.
            requireView().findViewById<View>(R.id.layoutEmpty).setOnClickListener {
                showVideoAd()
            }
        } else {
            requireView().findViewById<View>(R.id.layoutEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.list).visibility = View.VISIBLE
            adapter.setNewInstance(list)
        }
    }
}
