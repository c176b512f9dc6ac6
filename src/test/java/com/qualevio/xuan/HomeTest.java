/*
 * Robolectric tests of the main screen's tabs, the recipe and article screens, and SQLdm's queries
 * on the bundled database. Each test builds MainActivity directly and follows the started intents
 * with Flow. Ads start off; adsOn turns them on with a fresh video budget. The tests then check
 * which video path AdManager took by looking at the first line logged under its tag.
 */
package com.qualevio.xuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qualevio.xuan.activty.SettingActivity;
import com.qualevio.xuan.activty.ZixunDetailActivity;
import com.qualevio.xuan.activty.ZixunListActivity;
import com.qualevio.xuan.ad.AdConfig;
import com.qualevio.xuan.entity.ZixunEntity;
import com.qualevio.xuan.util.SQLdm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before each test. It drops EventBus subscribers left over from earlier tests' screens
     * and turns ads off, so ads stay out of the flow unless a test calls adsOn.
     */
    @Before
    public void reset() throws Exception {
        Flow.reset();
        AdConfig.adDisable = true;
    }

    /**
     * Taps the row at the given adapter position and lets the main looper run, so the activity
     * started by the click can be read.
     */
    private static void tapItem(Activity activity, int listId, int position) {
        Flow.tap(((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Waits for the next activity started from the given one, starts it, and fails unless it has
     * the expected class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        T next = Flow.open(Flow.awaitStarted(from));
        assertEquals(expected, next.getClass());
        return next;
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabSegment);
        QMUIViewPager pages = main.findViewById(R.id.viewPager);
        tabs.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        // In a fresh run the records page shows its empty view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutEmpty).getVisibility());
        tabs.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getCurrentItem());
        main.findViewById(R.id.layoutSetting).performClick();
        next(main, SettingActivity.class);
    }

    @Test
    public void aTappedRecipeOpensWithAdsOffAndOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapItem(main, R.id.list1, 0);
        ZixunDetailActivity recipe = next(main, ZixunDetailActivity.class);
        assertEquals("南瓜小米粥", Flow.title(recipe, R.id.topbar));
        assertTrue(((TextView) recipe.findViewById(R.id.tvContent)).getText().toString().contains("小米淘净后与南瓜同煮至软烂"));

        // With ads on and vacation 1, the tap in the second list goes through the reward video.
        // The log line checked below starts like AdManager's reward-video load-failure message.
        adsOn(1);
        tapItem(main, R.id.list2, 0);
        assertEquals("牛肉土豆泥", Flow.title(next(main, ZixunDetailActivity.class), R.id.topbar));
        assertTrue(ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).get(0).msg.startsWith("激励视频"));
    }

    /**
     * Turns ads on and resets the shared video count below rewardAmount 10, so canShowVideo holds
     * and AdManager sends a real video request.
     */
    private static void adsOn(int vacation) {
        AdConfig.adDisable = false;
        AdConfig.vacation = vacation;
        AdConfig.showVideoCount = 0;
        AdConfig.rewardAmount = 10;
    }

    @Test
    public void aMenuButtonListsItsCategoryAndATapOpensTheArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With vacation 0, the menu button goes the full-screen video path instead, as the first
        // logged line shows.
        adsOn(0);
        main.findViewById(R.id.menu3).performClick();
        ZixunListActivity list = next(main, ZixunListActivity.class);
        assertTrue(ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).get(0).msg.startsWith("全屏视频"));
        assertEquals("常见疾病", Flow.title(list, R.id.topbar));
        // The 常见疾病 category holds three articles in the bundled database, and position 1 is
        // 腹泻时的饮食.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
        tapItem(list, R.id.list, 1);
        ZixunDetailActivity article = next(list, ZixunDetailActivity.class);
        assertEquals("腹泻时的饮食", Flow.title(article, R.id.topbar));
    }

    @Test
    public void sqldmReturnsOnlyTheAskedType() {
        // Reads the bundled database directly: all three 早期发展 rows come back with that type, and
        // the recipe table holds 13 rows.
        List<ZixunEntity> articles = SQLdm.Companion.queryZixun("早期发展");
        assertEquals(3, articles.size());
        for (ZixunEntity article : articles) {
            assertEquals("早期发展", article.getType());
        }
        assertEquals(13, SQLdm.Companion.queryFushi().size());
    }
}
