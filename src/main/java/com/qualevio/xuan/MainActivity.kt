/*
 * Sets up the main screen: it plays the fade transition, creates the image directory on a worker
 * thread, builds three tabs and three pages, binds them together, then shows ads unless they are
 * disabled. Tabs and pages are matched by position, so the order of addTab calls in initTabs must
 * follow the order of fragments in initPages. setupWithViewPager is called with its refresh flag
 * off, so the hand-built tabs are kept rather than rebuilt from the adapter.
 */
package com.qualevio.xuan

import android.graphics.Color
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qualevio.xuan.ad.AdActivity
import com.qualevio.xuan.ad.AdConfig
import com.qualevio.xuan.ad.AdManager
import com.qualevio.xuan.adapter.FragmentAdapter
import com.qualevio.xuan.fragment.HomeFragment
import com.qualevio.xuan.fragment.SettingFragment
import com.qualevio.xuan.fragment.Tab2Fragment
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

class MainActivity : AdActivity() {

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initDir();
        initTabs();
        initPages();

        showDialogAd();
    }

    private fun showDialogAd() {
        // With ads disabled, neither the full video ad nor the banner is loaded.
        if (AdConfig.adDisable) {
            return;
        }

        AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        showSecondPage_SmallBanner(findViewById(R.id.bannerView));
    }

    private fun getTab(title: String, normal: Int, select: Int): QMUITab {
        val builder = tabSegment.tabBuilder()
        builder.setTypeface(null, Typeface.DEFAULT_BOLD)
        // The normal and selected text sizes are both 13sp and the icon scale is 1, so selecting a
        // tab changes only its colour and icon.
        builder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(activity, 13), QMUIDisplayHelper.sp2px(activity, 13))
                .setDynamicChangeIconColor(false)
        return builder
                .setNormalDrawable(ContextCompat.getDrawable(this, normal))
                .setSelectedDrawable(ContextCompat.getDrawable(this, select))
                .setText(title)
                .setColor(Color.parseColor("#7C7B7B"), Color.parseColor("#ED7E6A"))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(activity)
    }

    private fun initTabs() {
        // Swiping is turned off, so pages change only through the tab bar.
        viewPager.setSwipeable(false)
        tabSegment.addTab(getTab("首页", R.mipmap.tab1_normal, R.mipmap.tab1_select))
        tabSegment.addTab(getTab("记录", R.mipmap.tab2_normal, R.mipmap.tab2_select))
        tabSegment.addTab(getTab("我的", R.mipmap.tabme_normal, R.mipmap.tabme_select))
        // Redraws the tab bar after the three tabs have been added.
        tabSegment.notifyDataChanged()
    }

    private fun initPages() {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(HomeFragment())
        fragments.add(Tab2Fragment())
        fragments.add(SettingFragment())
        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments)
        tabSegment.setupWithViewPager(viewPager, false)
    }

    private fun initDir() {
        // The directory is only created when it is missing, and mkdirs also creates any missing
        // parent folders.
        Thread {
            val file = File(App.getContext().imgPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }.start()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }
}
