/*
 * Robolectric tests for the main screen's bottom tabs and its home pages (feed, COS grid, drawing
 * grid, dance, music), plus the ranking, dance and activity-list screens they open. Works are
 * seeded through HTTP calls to the test backend started once per class. The app is then driven by
 * taps, pulls and item clicks, and each result is checked against the backend's own answers or
 * against the intent of the next started activity. Fragments and dialogs are cached in static
 * fields, so they are reset before every test. Tests that hold or fail requests swap the global
 * OkHttp client in try/finally and restore the previous one.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.home_activity.CosActivityActivity;
import com.solbenex.dimension.activity.home_activity.CosRankActivity;
import com.solbenex.dimension.activity.home_activity.DrawActivityActivity;
import com.solbenex.dimension.activity.home_activity.DrawRankActivity;
import com.solbenex.dimension.activity.home_activity.PublishActivity;
import com.solbenex.dimension.activity.home_activity.SreachActivity;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.bean.mybean.DynamicData;
import com.solbenex.dimension.fragment.FragmentFactory;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.ui.DanceActivity_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.CacheUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.SettingsDialog;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static com.solbenex.dimension.TestSupport.asUser;
import static com.solbenex.dimension.TestSupport.count;
import static com.solbenex.dimension.TestSupport.row;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.tap;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.views;
import static com.solbenex.dimension.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tabs and the home pages: feed, COS, drawing, dance, music, rankings and activity lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The activity under test. It is set by home() or by tests that build a screen directly, and
     * opened() reads the next started intent from it.
     */
    private Activity main;

    /**
     * Starts the backend replacement once for the whole class; the per-test setup below resets
     * only app-side statics, not backend data.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /**
     * Reflection reset run before each test. For each of the three classes, the map field named
     * sSaveFragment is cleared and every field whose type is the class itself is set to null. Both
     * steps pass null as the receiver, so they rely on those fields being static. Without this,
     * page(i) and getInstance() would hand back fragments and dialogs bound to an earlier test's
     * destroyed activity.
     */
    @Before
    public void newPages() throws Exception {
        // The home pages and the two dialogs are kept in static fields; earlier tests leave their activities alive.
        for (Class<?> c : new Class<?>[]{FragmentFactory.class, SettingsDialog.class, ShareHomeDialog.class}) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals("sSaveFragment")) ((Map<?, ?>) f.get(null)).clear();
                else if (f.getType() == c) f.set(null, null);
            }
        }
    }

    // ---- setup through plain HTTP calls to the backend replacement ----

    private static String publish(String[] s, String classify, String type, String title) throws Exception {
        // Publishes with exactly one image.
        return publish(s, classify, type, title, 1);
    }

    /**
     * Builds the images JSON array from `images` copies of the same thumb/source object joined by
     * commas; for example, images = 3 gives three objects inside one pair of brackets. It posts
     * the form as session `s` and returns data.product_id from the answer. A reply without that
     * object makes getJSONObject throw, which fails the test at setup.
     */
    private static String publish(String[] s, String classify, String type, String title, int images) throws Exception {
        String img = "[" + String.join(",", Collections.nCopies(images, "{\"thumb\":\"/files/seed-b1.png\",\"source\":\"/files/seed-b1.png\"}")) + "]";
        return new JSONObject(TestSupport.http(s, "/product/add", "ProductForm[title]", title, "ProductForm[classify]", classify,
                "ProductForm[type]", type, "ProductForm[images]", img, "ProductForm[label]", "[\"原神cos\"]",
                "ProductForm[video]", "/files/v.mp4")).getJSONObject("data").getString("product_id");
    }

    /** The ids (product_id, or url) of a list answer, as the logged-in user. */
    private static List<String> ids(String path, String... kv) throws Exception {
        // optJSONArray yields null when data is absent or not an array, so the loop's null check
        // turns such an answer into an empty list instead of an exception.
        JSONArray a = new JSONObject(asUser(path, kv)).optJSONArray("data");
        List<String> l = new ArrayList<>();
        // Each entry contributes product_id when present; otherwise it contributes its url, as
        // banner entries need.
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i).optString("product_id", a.getJSONObject(i).optString("url")));
        return l;
    }

    // ---- the app ----

    private View home() {
        // setup() drives create, start, resume and visible, so the home fragments exist once this
        // returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.findViewById(R.id.flContent);
    }

    private static View page(int i) {
        // Reads the fragment from FragmentFactory's static cache, which newPages empties; it only
        // has a view after home() has created the pages.
        return FragmentFactory.getFragment(i).getView();
    }

    private static void tapItem(AdapterView<?> list, int i) {
        // Position and id are both i and no row view is passed. Idling the main looper afterwards
        // runs any work the click posted before assertions look at the result.
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the refresh frame down (refresh) or, with its content scrolled to the end, up (load more), then waits out its
     *  delay; the touch is beside the content, so that no child (a banner pager) takes it. */
    private static void pull(View frame, boolean down) {
        // Lets pending layout and posted work finish before the list's scroll state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View content = ((ViewGroup) frame).getChildAt(0);
        // Scrolls at most 100 × 300 px toward the edge being pulled, stopping once
        // canScrollVertically reports the edge. Direction -1 means the top (needed for refresh),
        // and 1 means the bottom (needed for load more).
        for (int i = 0; i < 100 && content.canScrollVertically(down ? -1 : 1); i++) {
            if (content instanceof AbsListView) ((AbsListView) content).scrollListBy(down ? -300 : 300);
            else content.scrollBy(0, down ? -300 : 300);
        }
        long t = SystemClock.uptimeMillis();
        // A down pull drags from y 10 through 100 to 3000, and an up pull goes the reverse way.
        // The x of -1 keeps the touch outside every child, and the frame still receives the events
        // because they are dispatched to it directly.
        int[] ys = down ? new int[]{10, 100, 3000} : new int[]{3000, 2900, 10};
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -1, ys[0], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -1, ys[1], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -1, ys[2], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -1, ys[2], 0));
        // Advances the clock 2.5 s so the refresh frame's delay and the resulting request
        // callbacks complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private void opened(Class<?> screen, String id) {
        // Takes the next started intent that targets `screen`; a null id skips the extra check for
        // screens opened without one.
        Intent next = TestSupport.opened(main, screen);
        if (id != null) assertEquals(id, next.getStringExtra("id"));
    }

    // ---- MainActivity and HomeFragment ----

    @Test
    public void bottomTabsSwitchAndBackWarnsOnce() {
        // Clicks the tabs in order and ends on home. After each click, exactly the fragment whose
        // tag matches that tab must be visible, while the others are either absent from the
        // manager or hidden.
        TestSupport.loggedIn();
        home();
        String[] tags = {MainActivity.dimensionFragmentTag, MainActivity.recommedFragmentTag, MainActivity.friendFragmentTag,
                MainActivity.mineFragmentTag, MainActivity.homeFragmentTag};
        int[] tabs = {R.id.rbDimension, R.id.rbRecommend, R.id.rbFriend, R.id.rbMine, R.id.rbHome};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : tags) {
                Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
            }
        }
        // The first back press returns false and shows the exit hint, and the activity must not be
        // finishing: a single press only warns.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeHasFivePagesAndOpensPublishAndSearch() {
        TestSupport.loggedIn();
        View home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // The pager and the indicator both hold five entries, and the indicator's titles must
        // follow the string array in the same order.
        assertEquals(5, pager.getAdapter().getCount());
        List<TextView> titles = views(home.findViewById(R.id.magic_indicator), TextView.class);
        for (int i = 0; i < 5; i++) assertEquals(UIUtils.getStringArray(R.array.home_fragment)[i], titles.get(i).getText().toString());
        assertEquals(5, titles.size());
        // Tapping the fourth title (index 3) must select pager item 3. Pages 3 and 4 share the
        // rank label id, but each shows its own text.
        tap(titles.get(3));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("舞蹈排行", text(page(3), R.id.tvRank));
        assertEquals("音乐排行", text(page(4), R.id.tvRank));
        TestSupport.click(main, R.id.release);
        opened(PublishActivity.class, null);
        TestSupport.click(main, R.id.rlSearch);
        opened(SreachActivity.class, null);
    }

    @Test
    public void recommendedUsersAreFollowedAndUnfollowedBySwitch() throws Exception {
        TestSupport.loggedIn();
        home();
        // Opens the settings dialog, whose recommendation list loads asynchronously; the wait on
        // the fourth name shows that the list has been filled.
        TestSupport.click(main, R.id.ivSetting);
        final View dialog = SettingsDialog.getInstance().getDialog().getWindow().getDecorView();
        final TextView first = (TextView) dialog.findViewById(R.id.textHisSuggest_1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) dialog.findViewById(R.id.textHisSuggest_4)).length() > 0;
            }
        });
        final CompoundButton sb1 = (CompoundButton) dialog.findViewById(R.id.sb1);
        assertFalse(sb1.isChecked());
        // Toggles the first switch twice. After each tap the switch state must match `follow`, and
        // the backend's follow list must come to contain, or stop containing, the first suggested
        // name.
        for (final boolean follow : new boolean[]{true, false}) {
            tap(sb1);
            assertEquals(follow, sb1.isChecked());
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return asUser("/user/concernpeople").contains(first.getText().toString()) == follow;
                }
            });
        }
    }

    // ---- the feed ----

    @Test
    public void feedPagesRefreshesAndOpensWorksByClassify() throws Exception {
        // Seeds 12 works from one followed author: the classify-3 video comes first, then 图0
        // through 图10.
        String[] author = TestSupport.session();
        String video = publish(author, "3", "1", "舞蹈作品");
        for (int i = 0; i < 11; i++) publish(author, "1", "1", "图" + i);
        TestSupport.loggedIn();
        asUser("/user/concern", "ConcernForm[target]", author[0]);
        home();
        View feed = page(0);
        ListView list = (ListView) feed.findViewById(R.id.lvDynamic);
        // The first page holds 10 works and load more brings the total to 12. Since the newest
        // comes first, index 0 is 图10 and index 11 is the video published first.
        count(list, 10);
        pull(feed.findViewById(R.id.ptr_layout), false);
        count(list, 12);
        assertEquals(video, ((DynamicData.DataBeanX.DataBean) list.getAdapter().getItem(11)).product_id);
        // The video row opens the video player with its id, while the image row opens the detail
        // page carrying its title.
        tapItem(list, 11);
        opened(VideoActivity_WB.class, video);
        tapItem(list, 0);
        Intent detail = TestSupport.next(main);
        assertEquals(WebDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("图10", detail.getStringExtra("title"));
        // A refresh must drop back to the first page of 10.
        pull(feed.findViewById(R.id.ptr_layout), true);
        count(list, 10);
    }

    @Test
    public void feedStartsFromItsFirstPageAtEachStartAndForEachUser() throws Exception {
        // Two authors, with the logged-in user following only the first.
        String[] first = TestSupport.session(), second = TestSupport.session();
        publish(first, "1", "1", "甲一");
        publish(first, "1", "1", "甲二");
        String other = publish(second, "1", "1", "乙一");
        TestSupport.loggedIn();
        asUser("/user/concern", "ConcernForm[target]", first[0]);
        // Two full start-and-destroy cycles, both within one test. FragmentFactory's cache is not
        // cleared between them, so each start must still show exactly the first author's two
        // works.
        for (int start = 0; start < 2; start++) {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.settle();
            assertEquals(2, ((ListView) page(0).findViewById(R.id.lvDynamic)).getCount());
            app.pause().stop().destroy();
        }
        // After a new login that follows the second author, the feed must show only that author's
        // single work, not the previous user's list.
        TestSupport.loggedIn();
        asUser("/user/concern", "ConcernForm[target]", second[0]);
        home();
        TestSupport.settle();
        ListView list = (ListView) page(0).findViewById(R.id.lvDynamic);
        assertEquals(1, list.getCount());
        assertEquals(other, ((DynamicData.DataBeanX.DataBean) list.getAdapter().getItem(0)).product_id);
    }

    @Test
    public void feedLikesSharesAndOpensLabels() throws Exception {
        String[] author = TestSupport.session();
        String id = publish(author, "1", "1", "外景");
        // Seeds three works with different classify values and image counts. In newest-first order
        // the rows are the video (index 0), the drawing (1) and the single-image work (2).
        String drawing = publish(author, "2", "1", "三联画", 3), video = publish(author, "4", "1", "翻唱", 2);
        TestSupport.loggedIn();
        asUser("/user/concern", "ConcernForm[target]", author[0]);
        home();
        ListView list = (ListView) page(0).findViewById(R.id.lvDynamic);
        count(list, 3);
        // Row 0's share must carry the video web link and row 1's the COS web link, matching the
        // row order above.
        String[] links = {GlobalContacts.getVideoWebUrl(video), GlobalContacts.getCosWebUrl(drawing)};
        for (int i = 0; i < 2; i++) {
            tap(row(list, i).findViewById(R.id.rlShare));
            assertEquals(links[i], TestSupport.sharedLink(main));
            TestSupport.share(main, R.id.rlWeChat);
        }
        final View row = row(list, 2);
        // Two taps on the like button must show 1 and then 0, leaving the work unliked.
        for (final String n : new String[]{"1", "0"}) {
            tap(row.findViewById(R.id.llLike));
            shows(row, R.id.tvLike, n);
        }
        // The UI left the work unliked, so a direct praise call by the same user is expected to
        // answer state 1. The grid tests below, which end liked, expect 0 instead.
        assertTrue(asUser("/product/praise", "ProductForm[id]", id).contains("\"state\":1"));
        tap(row.findViewById(R.id.rlShare));
        tap(ShareHomeDialog.getInstance().getDialog().findViewById(R.id.rlQQ));
        TestSupport.waitForToast("成功了");
        // The first label in the row's flow layout opens the detail page for that work.
        tap(((ViewGroup) row.findViewById(R.id.flowlayout)).getChildAt(0));
        opened(WebDetailActivity.class, id);
    }

    @Test
    public void emptyListsShowNothingAndNoToast() {
        // The user follows nobody, so after 1.5 s the feed stays empty and no toast has appeared.
        TestSupport.loggedIn();
        home();
        TestSupport.idle(1500);
        assertEquals(0, ((ListView) page(0).findViewById(R.id.lvDynamic)).getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- COS and drawing pages ----

    @Test
    public void cosPageOpensBannersRankingsActivitiesCirclesAndPagesTheHotGrid() throws Exception {
        // One work of type 4 plus 20 ordinary ones, all with classify 1 as the COS page reads.
        String[] author = TestSupport.session();
        publish(author, "1", "4", "预告");
        for (int i = 0; i < 20; i++) publish(author, "1", "1", "cos" + i);
        TestSupport.loggedIn();
        home();
        View cos = page(1);
        AdapterView<?> grid = (AdapterView<?>) cos.findViewById(R.id.gvCos);
        count(grid, 20);
        // Three dots in the container means the banner pager was filled with three banners.
        count(cos.findViewById(R.id.llDotContainer), 3);
        TestSupport.settle();
        // Banner 0 opens a recommendation page titled "活动". Banner 1 opens the detail page of the
        // second entry of the type 1 banner answer.
        tap(((ViewGroup) cos.findViewById(R.id.cosViewPager)).getChildAt(0));
        Intent banner = TestSupport.next(main);
        assertEquals(WebRecommend.class.getName(), banner.getComponent().getClassName());
        assertEquals("活动", banner.getStringExtra("title"));
        tap(((ViewGroup) cos.findViewById(R.id.cosViewPager)).getChildAt(1));
        opened(WebDetailActivity.class, ids("/index/banner", "type", "1").get(1));
        // Each ranking and trailer image opens the first entry of the list its data key names.
        tap(cos.findViewById(R.id.ivDay1));
        opened(WebDetailActivity.class, ids("/order/get", "data", "cosday").get(0));
        tap(cos.findViewById(R.id.ivTrailer));
        opened(WebDetailActivity.class, ids("/order/get", "data", "cosforesee").get(0));
        tap(cos.findViewById(R.id.ivCosActivity1));
        opened(WebActivityActivity.class, "1");
        tap(cos.findViewById(R.id.rlCosActivity));
        opened(CosActivityActivity.class, null);
        tap(cos.findViewById(R.id.ivCosCircle1));
        opened(CosFriendDetailActivity.class, "1");
        tap(cos.findViewById(R.id.rlCosFriend));
        Intent circles = TestSupport.next(main);
        assertEquals("Cos圈子", circles.getStringExtra("title"));
        assertEquals("1", circles.getStringExtra("type"));
        tap(cos.findViewById(R.id.rlCosRank));
        opened(CosRankActivity.class, null);
        tapItem(grid, 0);
        opened(WebDetailActivity.class, ids("/order/hot", "classify", "1").get(0));
        // Load more must show the second page of 20, capped by the total hot list. For example, 25
        // hot works give min(25, 40) = 25 cells.
        int all = ids("/order/hot", "classify", "1", "pagesize", "1000").size();
        pull(cos.findViewById(R.id.ptr_layout), false);
        count(grid, Math.min(all, 40));
        pull(cos.findViewById(R.id.ptr_layout), true);
        count(grid, 20);
        List<String> hot = ids("/order/hot", "classify", "1", "pagesize", "20");
        // Liking either of the first two cells raises its count by one. A direct praise call
        // afterwards then answers state 0 for that cell's work.
        for (int i = 0; i < 2; i++) {
            View cell = row(grid, i);
            int likes = Integer.parseInt(text(cell, R.id.tvLikeNum));
            tap(cell.findViewById(R.id.llLike));
            shows(cell, R.id.tvLikeNum, String.valueOf(likes + 1));
            assertTrue(asUser("/product/praise", "ProductForm[id]", hot.get(i)).contains("\"state\":0"));
        }
    }

    @Test
    public void drawPageOpensItsScreensAndLikesInTheGrid() throws Exception {
        String[] author = TestSupport.session();
        // One drawing of type 3; the grid count is taken from the backend's hot list rather than
        // fixed.
        publish(author, "2", "3", "原创");
        TestSupport.loggedIn();
        home();
        View draw = page(2);
        final AdapterView<?> grid = (AdapterView<?>) draw.findViewById(R.id.gvDraw);
        final List<String> hot = ids("/order/hot", "classify", "2", "pagesize", "20");
        count(grid, hot.size());
        count(draw.findViewById(R.id.llDotContainer), 3);
        TestSupport.settle();
        ViewGroup banners = (ViewGroup) draw.findViewById(R.id.cosViewPager);
        tap(banners.getChildAt(0));
        opened(WebDetailActivity.class, ids("/index/banner", "type", "2").get(0));
        // On the drawing page the second banner opens the video player, unlike the COS page, where
        // it opens the detail page.
        tap(banners.getChildAt(1));
        opened(VideoActivity_WB.class, ids("/index/banner", "type", "2").get(1));
        tap(draw.findViewById(R.id.ivDay1));
        opened(WebDetailActivity.class, ids("/order/get", "data", "drawingday").get(0));
        tap(draw.findViewById(R.id.drawActivity1));
        opened(WebActivityActivity.class, "4");
        tap(draw.findViewById(R.id.rlDrawActivity));
        opened(DrawActivityActivity.class, null);
        tap(draw.findViewById(R.id.rlDrawFriend));
        // The circles entry passes type 2 here, against type 1 on the COS page.
        assertEquals("2", TestSupport.next(main).getStringExtra("type"));
        tap(draw.findViewById(R.id.rlDrawRank));
        opened(DrawRankActivity.class, null);
        final View cell = row(grid, 0);
        final int likes = Integer.parseInt(text(cell, R.id.tvLikeNum));
        tap(cell.findViewById(R.id.llLike));
        shows(cell, R.id.tvLikeNum, String.valueOf(likes + 1));
        assertTrue(asUser("/product/praise", "ProductForm[id]", hot.get(0)).contains("\"state\":0"));
    }

    @Test
    public void rankingPagesListEachTabAndOpenWorks() throws Exception {
        String[] author = TestSupport.session();
        publish(author, "1", "4", "预告cos");
        publish(author, "2", "3", "原创画");
        TestSupport.loggedIn();
        // Built directly, with no main screen. `main` is reassigned so that opened() reads this
        // screen's intents.
        main = Robolectric.buildActivity(CosRankActivity.class).setup().get();
        TestSupport.settle();
        ListView list = (ListView) main.findViewById(R.id.lvList);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.llTabs);
        // The five tabs map in order to these requests. Each tab must list the first page of 20 of
        // its request and open the first entry.
        String[][] asked = {{"/order/day", "classify", "1"}, {"/order/week", "classify", "1"}, {"/order/newpeople", "classify", "1"},
                {"/order/get", "data", "cosforesee"}, {"/order/new", "classify", "1"}};
        for (int i = 0; i < asked.length; i++) {
            tap(tabs.getChildAt(i));
            List<String> want = ids(asked[i][0], asked[i][1], asked[i][2], "pagesize", "20");
            count(list, want.size());
            tapItem(list, 0);
            opened(WebDetailActivity.class, want.get(0));
        }
        main = Robolectric.buildActivity(DrawRankActivity.class).setup().get();
        assertEquals("绘画排行榜", text(main, R.id.textTitle));
        // On the drawing rankings, tab index 3 reads the drawingoriginal key instead of the COS
        // trailer key.
        tap(((ViewGroup) main.findViewById(R.id.llTabs)).getChildAt(3));
        count((ListView) main.findViewById(R.id.lvList), ids("/order/get", "data", "drawingoriginal", "pagesize", "20").size());
    }

    // ---- dance and music ----

    @Test
    public void dancePageRecommendsAndOpensHotAndLatest() throws Exception {
        String[] author = TestSupport.session();
        String dance = publish(author, "3", "1", "宅舞");
        publish(author, "4", "1", "翻唱");
        TestSupport.loggedIn();
        home();
        ListView recommended = (ListView) page(3).findViewById(R.id.lvRecommend);
        // The dance and music pages each list exactly what their recommend request answers.
        count(recommended, ids("/recommend/dance").size());
        count((ListView) page(4).findViewById(R.id.lvRecommend), ids("/recommend/music").size());
        // The position of the seeded dance is looked up in the recommend answer, so the tap does
        // not depend on where the backend places it.
        tapItem(recommended, ids("/recommend/dance").indexOf(dance));
        opened(VideoActivity_WB.class, dance);
        tap(page(3).findViewById(R.id.rlRank));
        Intent rank = TestSupport.next(main);
        assertEquals(DanceActivity_WB.class.getName(), rank.getComponent().getClassName());
        // Builds the dance screen from the very intent the rank button produced. Both of its lists
        // ask for pages of 10, and the latest list is read from /order/new with classify 3.
        main = Robolectric.buildActivity(DanceActivity_WB.class, rank).setup().get();
        ListView hot = (ListView) main.findViewById(R.id.lv_hot), latest = (ListView) main.findViewById(R.id.lv_lastest);
        count(hot, ids("/order/get", "data", "dancehot", "pagesize", "10").size());
        count(latest, ids("/order/new", "classify", "3", "pagesize", "10").size());
        // The seeded dance is the only classify-3 work, so it heads the latest list.
        tapItem(latest, 0);
        opened(VideoActivity_WB.class, dance);
    }

    // ---- activity lists ----

    @Test
    public void activityListsOfCosAndDrawingOpenActivityPages() {
        TestSupport.loggedIn();
        // The first entry of each activity list must open the same activity ids that
        // ivCosActivity1 and drawActivity1 open in the page tests.
        String[] first = {"1", "4"};
        Class<?>[] screens = {CosActivityActivity.class, DrawActivityActivity.class};
        for (int i = 0; i < 2; i++) {
            main = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            ListView list = (ListView) main.findViewById(R.id.lvCosActivity);
            count(list, 3);
            tapItem(list, 0);
            opened(WebActivityActivity.class, first[i]);
        }
    }

    // ---- rows bound from their own data, taps before answers, leaving the home pages ----

    private static int at(ListView list, String id) {
        // Linear search over the adapter's items by product_id; an absent id fails with that id as
        // the message.
        for (int i = 0; i < list.getCount(); i++)
            if (id.equals(((DynamicData.DataBeanX.DataBean) list.getAdapter().getItem(i)).product_id)) return i;
        throw new AssertionError(id);
    }

    private static int icon(View row, int id) {
        // The resource id the image's drawable was created from, as recorded by Robolectric's
        // shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedAsksForItsFirstPageAndRebindsRowsFromTheirOwnData() throws Exception {
        String[] author = TestSupport.session();
        String three = publish(author, "2", "1", "三联", 3), two = publish(author, "2", "1", "双联", 2);
        String first = publish(author, "1", "1", "单图一"), second = publish(author, "1", "1", "单图二");
        TestSupport.loggedIn();
        asUser("/user/concern", "ConcernForm[target]", author[0]);
        // Starts recording requested URLs in ASKED before the app starts, so the feed's first
        // request is captured.
        TestSupport.watch();
        home();
        ListView list = (ListView) page(0).findViewById(R.id.lvDynamic);
        count(list, 4);
        // Only the first concernlist request is examined: its product parameter must be empty.
        for (HttpUrl url : TestSupport.ASKED)
            if (url.encodedPath().endsWith("/user/concernlist")) {
                assertEquals("", url.queryParameter("product"));
                break;
            }
        View row = row(list, at(list, first));
        tap(row.findViewById(R.id.llLike));
        shows(row, R.id.tvLike, "1");
        // Rebinds the liked row's view with a different, unliked work. Both count and icon must
        // then come from that work's data and not from the view's previous state.
        list.getAdapter().getView(at(list, second), row, list);
        assertEquals("0", text(row, R.id.tvLike));
        assertEquals(R.drawable.zannor, icon(row, R.id.imageLike));
        // Fetching the first work's row again must show its like kept, so the like lives in the
        // data rather than in the view.
        View again = row(list, at(list, first));
        assertEquals("1", text(again, R.id.tvLike));
        assertEquals(R.drawable.zan, icon(again, R.id.imageLike));

        final View multi = row(list, at(list, three));
        // Gives the row a fixed 1080 px width and a laid-out size, so its image views have
        // dimensions to load into.
        multi.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        multi.layout(0, 0, 1080, multi.getMeasuredHeight());
        list.getAdapter().getView(at(list, three), multi, list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) multi.findViewById(R.id.ivAvatar03)).getDrawable() != null;
            }
        });
        // Rebinding the three-image row with the two-image work must leave the third image empty,
        // even 300 ms after a load for the previous binding could finish.
        list.getAdapter().getView(at(list, two), multi, list);
        TestSupport.idle(300);
        assertNull(((ImageView) multi.findViewById(R.id.ivAvatar03)).getDrawable());
    }

    @Test
    public void drawGridRebindsLikeIconsFromTheirOwnData() throws Exception {
        String[] author = TestSupport.session();
        publish(author, "2", "1", "甲画");
        publish(author, "2", "1", "乙画");
        TestSupport.loggedIn();
        home();
        AdapterView<?> grid = (AdapterView<?>) page(2).findViewById(R.id.gvDraw);
        List<String> hot = ids("/order/hot", "classify", "2", "pagesize", "20");
        count(grid, hot.size());
        View cell = row(grid, 0);
        int likes = Integer.parseInt(text(cell, R.id.tvLikeNum));
        tap(cell.findViewById(R.id.llLike));
        shows(cell, R.id.tvLikeNum, String.valueOf(likes + 1));
        assertEquals(R.drawable.icon_like_clicked, icon(cell, R.id.ivLike));
        grid.getAdapter().getView(1, cell, grid);
        assertEquals(R.drawable.icon_like, icon(cell, R.id.ivLike));
        View again = row(grid, 0);
        assertEquals(String.valueOf(likes + 1), text(again, R.id.tvLikeNum));
        assertEquals(R.drawable.icon_like_clicked, icon(again, R.id.ivLike));
    }

    @Test
    public void cosGridShowsTheCachedHotListOnceTheNetworkPageArrives() throws Exception {
        String[] author = TestSupport.session();
        for (int i = 0; i < 3; i++) publish(author, "1", "1", "缓存" + i);
        TestSupport.loggedIn();
        // Stores the first hot page as cached data before the app starts. After the network answer
        // settles, the grid must show the hot list's full size, not only the cached copy.
        CacheUtils.setCache(UIUtils.getContext(), asUser("/order/hot?classify=1&pagesize=20&page=1"), "https://api.app.example/order/hot");
        List<String> hot = ids("/order/hot", "classify", "1", "pagesize", "20");
        home();
        TestSupport.settle();
        AdapterView<?> grid = (AdapterView<?>) page(1).findViewById(R.id.gvCos);
        assertEquals(hot.size(), grid.getCount());
    }

    /** Taps every image of the rankings, activities and circles on the COS and drawing pages. */
    private void tapImages() {
        // The same ranking slots exist on both pages, while the activity and circle ids differ per
        // page. p = 0 and 1 map to pages 1 and 2.
        int[][] images = {{R.id.ivDay1, R.id.ivDay2, R.id.ivWeek, R.id.ivTrailer, R.id.ivNew, R.id.ivCosActivity1, R.id.ivCosActivity2,
                R.id.ivCosCircle1, R.id.ivCosCircle2, R.id.ivCosCircle3, R.id.ivCosCircle4},
                {R.id.ivDay1, R.id.ivDay2, R.id.ivWeek, R.id.ivTrailer, R.id.ivNew, R.id.drawActivity1, R.id.drawActivity2,
                        R.id.ivDrawCircle1, R.id.ivDrawCircle2, R.id.ivDrawCircle3, R.id.ivDrawCircle4}};
        for (int p = 0; p < 2; p++) for (int id : images[p]) tap(page(p + 1).findViewById(id));
        // No screen may open, which holds both before any entries arrive and when their lists are
        // empty.
        assertNull(TestSupport.next(main));
    }

    /** Puts the interceptor in front of the app's others; returns the client that was in use. */
    private static OkHttpClient intercept(Interceptor extra) {
        // OkHttpUtils holds one global client, so everything the app sends from here on uses the
        // rebuilt one.
        OkHttpClient before = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpClient.Builder client = before.newBuilder();
        // Index 0 makes the extra interceptor run before any the app already added.
        client.interceptors().add(0, extra);
        OkHttpUtils.initClient(client.build());
        return before;
    }

    /** Holds every request of the app until the gate opens. */
    private static Interceptor held(final CountDownLatch gate) {
        // Every request thread blocks on the latch. An interrupt is rethrown as IOException, so
        // the call fails instead of proceeding.
        return new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return chain.proceed(chain.request());
            }
        };
    }

    @Test
    public void homeImagesWaitForTheirEntriesAndEmptyRankingsShowNothing() {
        TestSupport.loggedIn();
        TestSupport.watch();
        // Empty data for the ranking, activity and circle entries, so even after the gate opens no
        // image gains a target.
        for (String path : new String[]{"/order/get", "/index/activity", "/index/circle"})
            TestSupport.ANSWERS.put(path, "{\"code\":200,\"message\":\"ok\",\"data\":[]}");
        CountDownLatch gate = new CountDownLatch(1);
        OkHttpClient before = intercept(held(gate));
        try {
            home();
            // Taps while every request is still held, so no entry has arrived yet.
            tapImages();
            gate.countDown();
            TestSupport.settle();
        } finally {
            // Restores the previous client even if a tap fails, so later tests are not left with
            // blocked requests.
            OkHttpUtils.initClient(before);
        }
        tapImages();
        // With an empty answer the drawing page's weekly image must stay without a drawable.
        assertNull(((ImageView) page(2).findViewById(R.id.ivWeek)).getDrawable());
    }

    @Test
    public void leavingHomeStopsItsBannersAndLateAnswers() {
        TestSupport.loggedIn();
        CountDownLatch gate = new CountDownLatch(1);
        OkHttpClient before = intercept(held(gate));
        try {
            // The activity is destroyed while its requests are still held, then they are released.
            // The test goes on only if the late answers reach the dead pages without throwing.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            gate.countDown();
            TestSupport.settle();
        } finally {
            OkHttpUtils.initClient(before);
        }
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        ViewPager[] banners = new ViewPager[2];
        // Three dots on each page shows its banners are filled before the pager is captured.
        for (int p = 0; p < 2; p++) {
            count(page(p + 1).findViewById(R.id.llDotContainer), 3);
            banners[p] = (ViewPager) page(p + 1).findViewById(R.id.cosViewPager);
        }
        TestSupport.settle();
        app.pause().stop().destroy();
        // Records the banner positions right after destroy. Seven seconds of idle time must not
        // move either pager, so auto-scrolling stops when the activity is left.
        int cos = banners[0].getCurrentItem(), draw = banners[1].getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(cos, banners[0].getCurrentItem());
        assertEquals(draw, banners[1].getCurrentItem());
    }

    @Test
    public void recommendationSwitchesWaitForTheirUsers() throws Exception {
        String[] other = TestSupport.session();
        TestSupport.loggedIn();
        TestSupport.watch();
        // Fails only the recommendation request with an IOException; every other request goes
        // through. The returned `watched` is the previous client, restored in finally.
        OkHttpClient watched = intercept(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().url().encodedPath().endsWith("/index/recommendconcern")) throw new IOException("offline");
                return chain.proceed(chain.request());
            }
        });
        try {
            home();
            TestSupport.click(main, R.id.ivSetting);
            View dialog = SettingsDialog.getInstance().getDialog().getWindow().getDecorView();
            // Tapping a switch while the list failed to load must toast the network error. Then
            // sb4 is tapped and the dialog closed, and none of these may send a follow request.
            tap(dialog.findViewById(R.id.sb1));
            TestSupport.settle();
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            tap(dialog.findViewById(R.id.sb4));
            tap(dialog.findViewById(R.id.ivClose));
        } finally {
            OkHttpUtils.initClient(watched);
        }
        // Serves a single recommended user, so only the first slot has a user.
        TestSupport.ANSWERS.put("/index/recommendconcern",
                "{\"code\":200,\"message\":\"ok\",\"data\":[{\"user_id\":\"" + other[0] + "\",\"name\":\"独一位\",\"concern\":\"0\"}]}");
        TestSupport.click(main, R.id.ivSetting);
        TestSupport.settle();
        View dialog = SettingsDialog.getInstance().getDialog().getWindow().getDecorView();
        assertEquals("独一位", text(dialog, R.id.textHisSuggest_1));
        // sb2 has no user behind it and sb1 has one.
        tap(dialog.findViewById(R.id.sb2));
        tap(dialog.findViewById(R.id.sb1));
        TestSupport.settle();
        // Counts every recorded /user/concern request since watch(). Exactly one means the offline
        // taps and the empty sb2 slot sent none, and the backend must list the served user as
        // followed.
        int follows = 0;
        for (HttpUrl url : TestSupport.ASKED) if (url.encodedPath().endsWith("/user/concern")) follows++;
        assertEquals(1, follows);
        assertTrue(asUser("/user/concernpeople").contains(other[0]));
    }
}
