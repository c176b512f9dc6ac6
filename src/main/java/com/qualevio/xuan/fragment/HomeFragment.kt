/*
 * Builds the home screen from the rows returned by SQLdm.queryFushi, splitting them between a
 * horizontal list and a one-column grid, and adds four category buttons. Every tap on a row or a
 * button only stores the choice in item or title and calls showVideoAd. When AdFragment calls
 * fragmentAdClose, the stored choice decides where to go: a row opens ZixunDetailActivity with its
 * title and content, and a category opens ZixunListActivity. The stored choice is then cleared, so
 * later ad closes do not navigate again.
 */
package com.qualevio.xuan.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qualevio.xuan.R
import com.qualevio.xuan.activty.ZixunDetailActivity
import com.qualevio.xuan.activty.ZixunListActivity
import com.qualevio.xuan.ad.AdFragment
import com.qualevio.xuan.adapter.HomeAdapter
import com.qualevio.xuan.adapter.HomeAdapter2
import com.qualevio.xuan.decoration.GridSpaceItemDecoration
import com.qualevio.xuan.entity.FushiEntity
import com.qualevio.xuan.util.SQLdm
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : AdFragment() {
    private lateinit var adapter: HomeAdapter
    private lateinit var adapter2: HomeAdapter2
    /**
     * Row waiting to be opened, set by a list click and used once the ad closes; null means none
     * is waiting.
     */
    private var item: FushiEntity? = null
    /**
     * Category name waiting to be opened; an empty string means no category is waiting.
     */
    private var title: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()

        adapter = HomeAdapter()
        requireView().findViewById<RecyclerView>(R.id.list1).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.list1).adapter = adapter
        adapter2 = HomeAdapter2()
        requireView().findViewById<RecyclerView>(R.id.list2).layoutManager = GridLayoutManager(activity, 1)
        // Gives the single column 14 dp of spacing, converted to pixels for this device.
        requireView().findViewById<RecyclerView>(R.id.list2).addItemDecoration(GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(activity, 14), QMUIDisplayHelper.dp2px(activity, 14)))
        requireView().findViewById<RecyclerView>(R.id.list2).adapter = adapter2

        // First ten entries go to the horizontal list, the rest to the grid
        val list = SQLdm.queryFushi()
        // Needs at least ten rows, or subList throws IndexOutOfBoundsException; with 25 rows the
        // first list gets 10 and the grid gets 15.
        adapter.setNewInstance(list.subList(0, 10))
        adapter2.setNewInstance(list.subList(10, list.size))

        adapter.setOnItemClickListener { _, _, position ->
            item = adapter.getItem(position)
            showVideoAd()
        }
        adapter2.setOnItemClickListener { _, _, position ->
            item = adapter2.getItem(position)
            showVideoAd()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.menu1).setOnClickListener {
            title = "科学喂养"
            showVideoAd()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.menu2).setOnClickListener {
            title = "早期发展"
            showVideoAd()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.menu3).setOnClickListener {
            title = "常见疾病"
            showVideoAd()
        }

        requireView().findViewById<QMUIAlphaImageButton>(R.id.menu4).setOnClickListener {
            title = "育儿知识"
            showVideoAd()
        }
    }

    // After the ad, open whatever was chosen before it: an item or a category
    override fun fragmentAdClose() {
        requireView().findViewById<QMUIAlphaImageButton>(R.id.menu1).post {
            // A waiting item wins over a waiting title; if both are set, only the item is opened
            // and title is kept for the next close.
            if (item != null) {
                startActivity<ZixunDetailActivity>("title" to item!!.title, "content" to item!!.content)
                item = null
            } else if (title.isNotEmpty()) {
                startActivity<ZixunListActivity>("title" to title)
                title = ""
            }
        }
    }
}
