/*
 * Sets the top bar title to 我的 and makes the settings row open SettingActivity. Both steps run in
 * initKotlinWidget, where requireView already returns the inflated layout.
 */
package com.qualevio.xuan.fragment

import android.view.View
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qualevio.xuan.R
import com.qualevio.xuan.activty.SettingActivity
import com.qualevio.xuan.base.BaseFragment

/**
 * The 我的 tab: one row that opens the settings.
 */
class SettingFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("我的")
        requireView().findViewById<View>(R.id.layoutSetting).setOnClickListener {
            SettingActivity.showSetting(requireContext())
        }
    }
}
