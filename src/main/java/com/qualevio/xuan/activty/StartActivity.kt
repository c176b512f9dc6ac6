/*
 * Decides at start-up whether to show the privacy dialog before opening LauncherActivity, and
 * finishes itself once the user leaves. It also defines two background loaders. Each fetches up to
 * three listing pages per category with Jsoup, follows every list item's link to its article,
 * drops some blocks, rewrites tag prefixes in the remaining HTML and saves one entity per item.
 * All network work runs on a new thread. A single try block wraps all of each loader's loops, so
 * the first failure stops the rest of that loader.
 */
package com.qualevio.xuan.activty

import android.util.Log
import com.qualevio.xuan.R
import com.qualevio.xuan.base.BaseActivity
import com.qualevio.xuan.entity.FushiEntity
import com.qualevio.xuan.entity.ZixunEntity
import com.qualevio.xuan.view.PrivacyDialog
import org.jetbrains.anko.startActivity
import org.jsoup.Jsoup
import java.util.Random

class StartActivity : BaseActivity() {

    /**
     * Whatever the path, the activity finishes after navigating, so Back from LauncherActivity
     * does not return here.
     */
    override fun init() {
        // A false result from showPrivacy means the launcher opens at once; on true, navigation
        // waits for one of the listener's callbacks.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                // Declining closes this screen without starting LauncherActivity.
                override fun onNegtiveClick() {
                    finish()
                }

            })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }

    /**
     * Scrapes four article categories into ZixunEntity rows tagged with a fixed category label.
     * Each category makes 3 listing requests plus one request per list item, all in sequence.
     */
    private fun loadZixun() {
        val runnable = Runnable {
            try {
                for (j in 1..3) {
                    // Page 1 is the bare category path; for j = 2 the URL ends in index_2.html,
                    // and for j = 3 it ends in index_3.html.
                    val url =
                        if (j == 1) "https://www.kids001.com/baby/wy/" else "https://www.kids001.com/baby/wy/index_$j.html"
                    val doc = Jsoup.connect(url).get()
                    // Items are the li elements inside div.yxli8 containers; a page without that
                    // container yields no items and no requests.
                    val divArr = doc.select("div.yxli8")
                    val zixunArr = divArr.select("li")
                    for (element in zixunArr) {
                        val entity = ZixunEntity()
                        entity.title = element.select("a").attr("title")
                        entity.type = "科学喂养"
                        // The item href is relative, so it is prefixed with the site origin before
                        // fetching the article.
                        val content =
                            Jsoup.connect("https://www.kids001.com" + element.select("a").attr("href"))
                                .get()
                                .select("div.yxli").select("ul")
                        // Removing p.box_p from the selected elements before serialising keeps
                        // those blocks out of the saved content.
                        content.select("p.box_p").remove()
                        // Plain string replacement rewrites every "<a" and "<u" prefix, so "<ul>"
                        // becomes "<pl>"; any tag name starting with a or u is affected.
                        entity.content = content.toString().replace("<a", "<p").replace("a/>", "p/>")
                            .replace("<u", "<p").replace("u/>", "p/>")
                        entity.save()
                    }
                }
                // Same pipeline as the first loop, for the second category path and label.
                for (j in 1..3) {
                    val url =
                        if (j == 1) "https://www.kids001.com/baby/zj/" else "https://www.kids001.com/baby/zj/index_$j.html"
                    val doc = Jsoup.connect(url).get()
                    val divArr = doc.select("div.yxli8")
                    val zixunArr = divArr.select("li")
                    for (element in zixunArr) {
                        val entity = ZixunEntity()
                        entity.title = element.select("a").attr("title")
                        entity.type = "早期发展"
                        val content =
                            Jsoup.connect("https://www.kids001.com" + element.select("a").attr("href"))
                                .get()
                                .select("div.yxli").select("ul")
                        content.select("p.box_p").remove()
                        entity.content = content.toString().replace("<a", "<p").replace("a/>", "p/>")
                            .replace("<u", "<p").replace("u/>", "p/>")
                        entity.save()
                    }
                }
                // Third category, under a different top-level path than the first two.
                for (j in 1..3) {
                    val url =
                        if (j == 1) "https://www.kids001.com/love/cj/" else "https://www.kids001.com/love/cj/index_$j.html"
                    val doc = Jsoup.connect(url).get()
                    val divArr = doc.select("div.yxli8")
                    val zixunArr = divArr.select("li")
                    for (element in zixunArr) {
                        val entity = ZixunEntity()
                        entity.title = element.select("a").attr("title")
                        entity.type = "常见疾病"
                        val content =
                            Jsoup.connect("https://www.kids001.com" + element.select("a").attr("href"))
                                .get()
                                .select("div.yxli").select("ul")
                        content.select("p.box_p").remove()
                        entity.content = content.toString().replace("<a", "<p").replace("a/>", "p/>")
                            .replace("<u", "<p").replace("u/>", "p/>")
                        entity.save()
                    }
                }
                // Fourth and last category; the completion log below runs only if all four loops
                // finish without throwing.
                for (j in 1..3) {
                    val url =
                        if (j == 1) "https://www.kids001.com/kids/ye/" else "https://www.kids001.com/kids/ye/index_$j.html"
                    val doc = Jsoup.connect(url).get()
                    val divArr = doc.select("div.yxli8")
                    val zixunArr = divArr.select("li")
                    for (element in zixunArr) {
                        val entity = ZixunEntity()
                        entity.title = element.select("a").attr("title")
                        entity.type = "育儿知识"
                        val content =
                            Jsoup.connect("https://www.kids001.com" + element.select("a").attr("href"))
                                .get()
                                .select("div.yxli").select("ul")
                        content.select("p.box_p").remove()
                        entity.content = content.toString().replace("<a", "<p").replace("a/>", "p/>")
                            .replace("<u", "<p").replace("u/>", "p/>")
                        entity.save()
                    }
                }
                Log.i("JsoupLoad", "咨询加载完成")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Jsoup's get() blocks on network I/O, which Android rejects on the main thread, so the
        // work runs on a plain background thread.
        Thread(runnable).start()
    }

    /**
     * Scrapes recipe listings into FushiEntity rows with title, image, a view-count string and
     * step HTML.
     */
    private fun loadData() {
        val runnable = Runnable {
            try {
                for (j in 1..3) {
                    val url =
                        if (j == 1) "https://www.meishij.net/chufang/diy/baobaocaipu/" else "https://www.meishij.net/chufang/diy/baobaocaipu/?&page=$j/"
                    val doc = Jsoup.connect(url).get()
                    val divArr = doc.select("div.listtyle1_list")
                    val zixunArr = divArr.select("div.listtyle1")
                    for (element in zixunArr) {
                        val entity = FushiEntity()
                        entity.title = element.select("a").attr("title")
                        // nextInt(5000) returns 0..4999, so the count is between 1000 and 5999; a
                        // result of 234 gives 1234 plus the suffix.
                        entity.renqi = "${Random().nextInt(5000) + 1000}人已看过"
                        entity.image = element.select("img").attr("src")
                        val content =
                            Jsoup.connect(element.select("a").attr("href")).get()
                        content.select("div.article_copyright").remove()
                        val contentDoc = content.select("div.recipe_step_box")
                        entity.content = contentDoc.toString().replace("<a", "<p").replace("a/>", "p/>")
                            .replace("<u", "<p").replace("u/>", "p/>")
                        entity.save()
                    }
                }
                Log.i("JsoupLoad", "攻略加载完成")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Thread(runnable).start()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }
}
