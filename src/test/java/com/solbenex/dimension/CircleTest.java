/*
 * Robolectric end-to-end tests of the circle screens. They cover the circle tab of the main
 * screen, the topic lists, circle activities, circle type lists and a circle's own page, plus the
 * web pages these open. Each test logs in or marks a user as logged in through TestSupport, builds
 * the activity, taps views and compares row texts and started Intents with answers read fresh from
 * the backend through api. Lists fill asynchronously, so checks poll through waitFor with small
 * Callable helpers. Some tests put REFUSED replies into TestSupport.ANSWERS by path or read
 * requested URLs back from TestSupport.ASKED.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.friend_activity.HotTopicActivity;
import com.solbenex.dimension.activity.home_activity.CircleActivityActivity;
import com.solbenex.dimension.activity.home_activity.CircleSendActivity;
import com.solbenex.dimension.activity.home_activity.CosFriendActivity;
import com.solbenex.dimension.activity.home_activity.SreachActivity;
import com.solbenex.dimension.activity.web_view.WebActivityActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.activity.web_view.WebHotTopicActivity;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.fragment.friend_fragment.DiscussDetailFragment;
import com.solbenex.dimension.fragment.friend_fragment.HotDetailFragment;
import com.solbenex.dimension.fragment.friend_fragment.WorkDetailFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static com.solbenex.dimension.TestSupport.cardPage;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.clickText;
import static com.solbenex.dimension.TestSupport.next;
import static com.solbenex.dimension.TestSupport.row;
import static com.solbenex.dimension.TestSupport.share;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    @Test
    public void hotPageShowsBannerTopicsActivitiesCirclesAndOpensThem() throws Exception {
        Activity main = circleTab(TestSupport.login(TestSupport.newAccount("secret1"), "secret1"));
        final ListView list = (ListView) main.findViewById(R.id.lvFriend);
        // At least two entries are needed, because the entry at position 1 is compared with the
        // first hot topic below.
        waitFor(rows(list, 2));
        // The circle name compared further down must have arrived before the checks start.
        waitFor(shown(list, R.id.tvCircle1));
        TestSupport.settle();
        View row = row(list, 1);
        String poster = text(row, R.id.tvName);
        assertEquals(api("/order/hothuati").getJSONArray("data").getJSONObject(0).getString("title"), text(row, R.id.tvTitle));

        // tv1 must open the same topic as a tap on row 1: both Intents carry the same id, and the
        // topic's poster travels as the name extra.
        Intent topic = open(main, list.findViewById(R.id.tv1));
        assertEquals(WebHotTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(poster, topic.getStringExtra("name"));
        // Position 1 with id 1 acts as a tap on that row; next(main) then gives the Intent it
        // started.
        list.performItemClick(row, 1, 1);
        assertEquals(topic.getStringExtra("id"), next(main).getStringExtra("id"));
        topicPage(topic, poster);

        JSONObject act = api("/index/activity?type=3").getJSONArray("data").getJSONObject(0);
        // The activity tile passes the activity's url field as the id extra.
        assertEquals(act.getString("url"), open(main, list.findViewById(R.id.iv_activity)).getStringExtra("id"));
        assertEquals(CircleActivityActivity.class.getName(), open(main, list.findViewById(R.id.rlFriendActivity)).getComponent().getClassName());

        JSONObject circle = api("/index/circle?type=3").getJSONArray("data").getJSONObject(0);
        assertEquals(circle.getString("name"), text(list, R.id.tvCircle1));
        Intent detail = open(main, list.findViewById(R.id.iv1_hot_circle));
        assertEquals(CosFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(circle.getString("label_id"), detail.getStringExtra("id"));
        Intent more = open(main, list.findViewById(R.id.rlHotFriend));
        assertEquals(CosFriendActivity.class.getName(), more.getComponent().getClassName());
        // The more link must pass type "3", the same value the api calls here use for circles.
        assertEquals("3", more.getStringExtra("type"));
        assertEquals(HotTopicActivity.class.getName(), open(main, list.findViewById(R.id.rlHotTopic)).getComponent().getClassName());
        assertEquals(HotTopicActivity.class.getName(), open(main, list.findViewById(R.id.rlHotTopic2)).getComponent().getClassName());

        // Banner pages are the children of the embedded ViewPager. Page 0 opens a web page and
        // page 1 an order list, each with its banner's url as id.
        Intent web = open(main, ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(0));
        assertEquals(WebRecommend.class.getName(), web.getComponent().getClassName());
        assertEquals(api("/index/banner?type=5").getJSONArray("data").getJSONObject(0).getString("url"), web.getStringExtra("id"));
        Intent y = open(main, ((ViewPager) list.findViewById(R.id.viewPager)).getChildAt(1));
        assertEquals(PhotographyOrderActivity.class.getName(), y.getComponent().getClassName());
        assertEquals(api("/index/banner?type=5").getJSONArray("data").getJSONObject(1).getString("url"), y.getStringExtra("id"));
        // The order list that page 1 opens must mark its first row 摄影师.
        ListView card = (ListView) cardPage(y).findViewById(R.id.lvPhotoOrder);
        assertEquals("摄影师", text(row(card, 0), R.id.tvStatus));
    }

    @Test
    public void hotTopicListLoadsMoreOnPullUpAndStartsAgainOnPullDown() throws Exception {
        Intent intent = TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        // Five more posts make sure the hot topics run past one page.
        for (int i = 0; i < 5; i++) api("/circle/add", "CircleForm[title]", "闲聊" + i, "CircleForm[content]", "今天也要开心", "CircleForm[label]", "[]");
        // Capped at 20 because that is the page size asked for. After one pull up the list must
        // hold that many topics plus the one extra entry counted by rows(list, 11).
        final int total = Math.min(20, api("/order/hothuati?pagesize=20").getJSONArray("data").length());
        final ListView list = (ListView) circleTab(intent).findViewById(R.id.lvFriend);
        waitFor(rows(list, 11));
        // The list is scrolled to the end and idled first, so the pull happens at the bottom.
        list.setSelection(10);
        TestSupport.idle(100);
        TestSupport.pull((View) list.getParent(), false);
        waitFor(rows(list, total + 1));
        list.setSelection(0);
        TestSupport.idle(100);
        TestSupport.pull((View) list.getParent(), true);
        // A pull down reloads from the start, so the count must drop back to exactly 11 and not
        // keep growing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 11;
            }
        });
    }

    @Test
    public void followTabSubscribesToACategoryCircleAndListsItUnderMyFollows() {
        Activity main = circleTab(TestSupport.login(TestSupport.newAccount("secret1"), "secret1"));
        View pages = main.findViewById(R.id.viewpager);
        clickText(main.findViewById(R.id.tabIndicator), "关注");
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tablayout);
        // tablayout child 1 shows the follow list and child 0 the categories, as the ids awaited
        // after each click confirm.
        tabs.getChildAt(1).performClick();
        waitFor(found(pages, R.id.listview));
        TestSupport.settle();
        // This fresh account must follow nothing yet.
        assertEquals(0, ((ListView) pages.findViewById(R.id.listview)).getCount());
        tabs.getChildAt(0).performClick();
        waitFor(found(pages, R.id.list));
        final ExpandableListView categories = (ExpandableListView) pages.findViewById(R.id.list);
        waitFor(rows(categories, 2));
        // Child 0 is the COS group row and child 1 the first circle under it; its title is kept so
        // the follow list can be checked later.
        assertEquals("COS", ((TextView) ((ViewGroup) categories.getChildAt(0)).getChildAt(0)).getText().toString());
        String name = text(categories.getChildAt(1), R.id.tvTitle);
        categories.getChildAt(1).findViewById(R.id.llFollow).performClick();
        // The follow tap must, once the backend answers, show tvFollowed on that same row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getChildAt(1).findViewById(R.id.tvFollowed).getVisibility() == View.VISIBLE;
            }
        });
        // The circle id this tap opens is kept to compare with what the follow list's row opens.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        String id = next(main).getStringExtra("id");

        tabs.getChildAt(1).performClick();
        ListView mine = (ListView) pages.findViewById(R.id.listview);
        waitFor(rows(mine, 1));
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(name, text(mine.getChildAt(0), R.id.tvTitle));
        Intent detail = open(main, mine.getChildAt(0));
        assertEquals(CosFriendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
    }

    @Test
    public void topicsScreenSwitchesFromHotToNewestAndOpensATopic() throws Exception {
        TestSupport.loggedIn();
        final Activity screen = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        waitFor(rows(list, 1));
        assertEquals("热门话题", text(screen, R.id.tvTitle));
        assertEquals(api("/order/hothuati").getJSONArray("data").getJSONObject(0).getString("title"), text(list.getChildAt(0), R.id.tvTitle));

        // Posted before the switch, so the newest list has to lead with it.
        api("/circle/add", "CircleForm[title]", "刚刚发的话题", "CircleForm[content]", "最新的一条", "CircleForm[label]", "[]");
        click(screen, R.id.btnPop);
        // The popup is taken from the application shadow as the latest one shown, and item 1 of
        // its list picks 最新话题.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        shows(screen, R.id.tvTitle, "最新话题");
        waitFor(firstRow(list, R.id.tvTitle, "刚刚发的话题"));
        api("/circle/add", "CircleForm[title]", "下拉才看到的话题", "CircleForm[content]", "又一条", "CircleForm[label]", "[]");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
        // Turning refreshing on by hand and calling onRefresh acts like a swipe. When the reload
        // ends, the spinner must be off again.
        swipe.setRefreshing(true);
        ((HotTopicActivity) screen).onRefresh();
        waitFor(firstRow(list, R.id.tvTitle, "下拉才看到的话题"));
        assertFalse(swipe.isRefreshing());

        String poster = text(list.getChildAt(0), R.id.tvName);
        Intent topic = open(screen, list.getChildAt(0));
        // The list now shows newest topics, so the id must be the first circle_id of
        // /order/newhuati.
        assertEquals(api("/order/newhuati").getJSONArray("data").getJSONObject(0).getString("circle_id"), topic.getStringExtra("id"));
        topicPage(topic, poster);
    }

    @Test
    public void circleActivityOpensItsPageWhichShares() throws Exception {
        TestSupport.loggedIn();
        Activity screen = Robolectric.buildActivity(CircleActivityActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lvCircleActivity);
        waitFor(rows(list, 1));
        JSONArray acts = api("/index/activity?type=3&pagesize=20").getJSONArray("data");
        assertEquals(acts.length(), list.getAdapter().getCount());
        assertEquals(acts.getJSONObject(0).getString("name"), text(list.getChildAt(0), R.id.tvActivityName));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = next(screen);
        assertEquals(acts.getJSONObject(0).getString("url"), intent.getStringExtra("id"));

        Activity page = Robolectric.buildActivity(WebActivityActivity.class, intent).setup().get();
        shows(page, R.id.tvTitle, "活动");
        // The web view's last URL must be the activity URL built from the id extra, followed by
        // the suffix from auth().
        assertEquals(GlobalContacts.getActivityWebUrl(intent.getStringExtra("id")) + auth(),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The share icon is tapped and idled before share() is given the rlWeChat entry.
        click(page, R.id.ivShare);
        TestSupport.idle(100);
        share(page, R.id.rlWeChat);
    }

    @Test
    public void circlesOfATypeFollowUnfollowAndReload() throws Exception {
        TestSupport.loggedIn();
        Intent intent = new Intent(UIUtils.getContext(), CosFriendActivity.class).putExtra("title", "圈子").putExtra("type", "3");
        Activity screen = Robolectric.buildActivity(CosFriendActivity.class, intent).setup().get();
        assertEquals("圈子", text(screen, R.id.textTitle));
        final ListView list = (ListView) screen.findViewById(R.id.lvCosFriend);
        JSONArray circles = api("/index/circle?type=3&pagesize=10").getJSONArray("data");
        waitFor(rows(list, circles.length()));
        View row = list.getChildAt(0);
        // The label flips before the backend answers, so it is checked right away, and followed(1)
        // then waits for the server side.
        row.findViewById(R.id.llFollow).performClick();
        assertEquals("已关注", text(row, R.id.tvFollow));
        waitFor(followed(1));
        row.findViewById(R.id.llFollow).performClick();
        assertEquals("关注", text(row, R.id.tvFollow));
        waitFor(followed(0));
        // After the follow and the unfollow, the same row still opens its circle by label_id.
        list.performItemClick(row, 0, 0);
        assertEquals(circles.getJSONObject(0).getString("label_id"), next(screen).getStringExtra("id"));

        // Followed through the api behind the screen's back. Only the pull-down reload can show
        // it, and the row count must stay the same.
        api("/circle/concern", "ConcernForm[target]", circles.getJSONObject(0).getString("label_id"));
        TestSupport.pull(screen.findViewById(R.id.ptr_layout), true);
        waitFor(firstRow(list, R.id.tvFollow, "已关注"));
        assertEquals(circles.length(), list.getAdapter().getCount());
    }

    @Test
    public void circlePageShowsHeaderFollowsAndOpensWorksAndPosts() throws Exception {
        TestSupport.loggedIn();
        // The work and the post are both tagged 宅舞, the label of circle 11 as the title check
        // below confirms, so they appear on its tabs.
        String work = api("/product/add", "ProductForm[title]", "宅舞翻跳", "ProductForm[content]", "练了一周", "ProductForm[classify]", "2",
                "ProductForm[images]", "[{\"thumb\":\"/files/seed-c11.png\",\"source\":\"/files/seed-c11.png\"}]",
                "ProductForm[label]", "[\"宅舞\"]").getJSONObject("data").getString("product_id");
        String post = api("/circle/add", "CircleForm[title]", "今晚一起练舞", "CircleForm[content]", "老地方见", "CircleForm[label]", "[\"宅舞\"]")
                .getJSONObject("data").getString("circle_id");
        Intent intent = new Intent(UIUtils.getContext(), CosFriendDetailActivity.class).putExtra("id", "11");
        Activity screen = Robolectric.buildActivity(CosFriendDetailActivity.class, intent).setup().get();
        shows(screen, R.id.tvTitle, "宅舞");
        assertEquals(api("/label/pageinformation?id=11").getJSONObject("data").getString("des"), text(screen, R.id.tvDescription));
        assertEquals("+关注", text(screen, R.id.tvLike));
        // Each tap on tvLike toggles between +关注 and 已关注.
        click(screen, R.id.tvLike);
        shows(screen, R.id.tvLike, "已关注");
        click(screen, R.id.tvLike);
        shows(screen, R.id.tvLike, "+关注");
        assertEquals(CircleSendActivity.class.getName(), open(screen, screen.findViewById(R.id.btnAdd)).getComponent().getClassName());
        assertEquals(SreachActivity.class.getName(), open(screen, screen.findViewById(R.id.btnSearch)).getComponent().getClassName());

        RecyclerView works = page(screen, WorkDetailFragment.class);
        waitFor(firstRow(works, R.id.textDescription, "练了一周"));
        // Two taps on the like icon: the shown count and the backend's praise_number must go to 1,
        // then back to 0.
        for (String n : new String[]{"1", "0"}) {
            works.getChildAt(0).findViewById(R.id.imageLike).performClick();
            shows(works.getChildAt(0), R.id.tv_zan, n);
            assertEquals(n, api("/circle/productlist?id=11").getJSONArray("data").getJSONObject(0).getString("praise_number"));
        }
        Intent open = open(screen, works.getChildAt(0));
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(work, open.getStringExtra("id"));
        // Tabs on magicIndicator are picked by their text. page() then finds the subRecyclerView
        // of that tab's fragment.
        clickText(screen.findViewById(R.id.magicIndicator), "讨论");
        RecyclerView posts = page(screen, DiscussDetailFragment.class);
        waitFor(firstRow(posts, R.id.textTitle, "今晚一起练舞"));
        open = open(screen, posts.getChildAt(0));
        assertEquals(WebHotTopicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getStringExtra("id"));
        clickText(screen.findViewById(R.id.magicIndicator), "热门");
        RecyclerView hot = page(screen, HotDetailFragment.class);
        waitFor(rows(hot, 2));
        // The first hot row must open the first circle_id of the backend's hot list.
        assertEquals(api("/circle/circlelisthot?id=11").getJSONArray("data").getJSONObject(0).getString("circle_id"),
                open(screen, hot.getChildAt(0)).getStringExtra("id"));
    }

    @Test
    public void emptyCircleShowsOnePlaceholderRowPerTab() {
        TestSupport.loggedIn();
        Intent intent = new Intent(UIUtils.getContext(), CosFriendDetailActivity.class).putExtra("id", "10");
        Activity screen = Robolectric.buildActivity(CosFriendDetailActivity.class, intent).setup().get();
        shows(screen, R.id.tvTitle, "Q版头像");
        for (Class<?> tab : new Class<?>[]{WorkDetailFragment.class, DiscussDetailFragment.class}) {
            RecyclerView list = page(screen, tab);
            waitFor(rows(list, 1));
            assertEquals(1, list.getAdapter().getItemCount());
            // The two tabs use different ids for the message icon, chosen by the fragment class.
            assertEquals(View.GONE, list.getChildAt(0).findViewById(tab == WorkDetailFragment.class ? R.id.ivMessage : R.id.imageMessage).getVisibility());
        }
    }

    private static Activity circleTab(Intent intent) {
        // Builds MainActivity from the login Intent, switches to the circle tab by its radio
        // button and idles 100 ms before the caller looks for lists.
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.rbFriend).performClick();
        TestSupport.idle(100);
        return main;
    }

    private static void topicPage(Intent intent, String poster) {
        // Opens the topic web page from the given Intent. It must show the poster's name and load
        // the topic URL followed by the auth suffix.
        Activity page = Robolectric.buildActivity(WebHotTopicActivity.class, intent).setup().get();
        assertEquals(poster, text(page, R.id.tvName));
        assertEquals(GlobalContacts.getHotTopicWebUrl(intent.getStringExtra("id")) + auth(),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    private static String auth() {
        // "&" followed by TestSupport.query for the current user, the suffix every web page test
        // expects after the page URL.
        return "&" + TestSupport.query(TestSupport.user());
    }

    private static RecyclerView page(Activity activity, Class<?> tab) {
        return (RecyclerView) TestSupport.page(activity, tab).findViewById(R.id.subRecyclerView);
    }

    private static Intent open(Activity activity, View view) {
        // Fails unless the view handled the click. After a 50 ms idle, returns whatever next
        // reports as started.
        assertTrue(view.performClick());
        TestSupport.idle(50);
        return next(activity);
    }

    private static Callable<Boolean> followed(final int n) {
        // Reads the user's followed circles fresh from the backend on every poll and compares the
        // count with n.
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return api("/user/concerncircle").optJSONArray("data").length() == n;
            }
        };
    }

    private static Callable<Boolean> found(final View root, final int id) {
        // True once the view with that id exists under root, which for pages and fragments means
        // they have been created.
        return new Callable<Boolean>() {
            public Boolean call() {
                return root.findViewById(id) != null;
            }
        };
    }

    private static Callable<Boolean> rows(final View list, final int n) {
        // Handles both list kinds: an AdapterView counts its adapter entries, and a RecyclerView
        // counts its adapter's items, or 0 with no adapter. At least one attached child is also
        // required, so a list that has loaded 2 items but not laid them out yet still gives false.
        return new Callable<Boolean>() {
            public Boolean call() {
                int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                        : ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount();
                return count >= n && ((ViewGroup) list).getChildCount() > 0;
            }
        };
    }

    private static Callable<Boolean> shown(final View root, final int id) {
        // True once the view with that id shows non-empty text.
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(root, id).length() > 0;
            }
        };
    }

    /** True once the first row of the list shows the text. */
    private static Callable<Boolean> firstRow(final ViewGroup list, final int id, final String want) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0 && want.equals(text(list.getChildAt(0), id));
            }
        };
    }

    /** Calls the backend replacement as the logged-in user of the app. */
    private static JSONObject api(String path, String... form) throws Exception {
        return TestSupport.json(TestSupport.user(), path, form);
    }

    @Test
    public void hotPageTeasersWithoutTheirAnswerOpenNothingAndTheBannerStopsWithThePage() {
        Intent intent = TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        TestSupport.watch();
        // Each of these paths gets the code 400 reply, so the tiles have no data behind them.
        for (String path : new String[]{"/recommend/hottopic", "/index/activity", "/index/circle"}) TestSupport.ANSWERS.put(path, REFUSED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity main = controller.get();
        main.findViewById(R.id.rbFriend).performClick();
        TestSupport.idle(100);
        final ListView list = (ListView) main.findViewById(R.id.lvFriend);
        waitFor(found(list, R.id.viewPager));
        final ViewPager banner = (ViewPager) list.findViewById(R.id.viewPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getAdapter() != null;
            }
        });
        TestSupport.settle();
        // performClick returning true shows each tile has a listener; next(main) being null shows
        // none of them started anything.
        for (int id : new int[]{R.id.tv1, R.id.tv4, R.id.iv_activity, R.id.iv_activity2, R.id.iv1_hot_circle, R.id.iv4_hot_circle})
            assertTrue(list.findViewById(id).performClick());
        assertNull(next(main));

        int page = banner.getCurrentItem();
        // 3.5 s of looper time must move the banner at least once. After destroy, 7 s must leave
        // it on the same page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(page != banner.getCurrentItem());
        page = banner.getCurrentItem();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(page, banner.getCurrentItem());
    }

    @Test
    public void circlePageReturnedToAfterAnotherCircleStillShowsItsOwnCircle() {
        TestSupport.loggedIn();
        TestSupport.watch();
        ActivityController<CosFriendDetailActivity> first = Robolectric.buildActivity(CosFriendDetailActivity.class,
                new Intent(UIUtils.getContext(), CosFriendDetailActivity.class).putExtra("id", "11")).setup();
        TestSupport.settle();
        // The first page is paused and stopped but not destroyed while the page for circle 10 runs
        // through setup and destroy.
        first.pause().stop();
        Robolectric.buildActivity(CosFriendDetailActivity.class,
                new Intent(UIUtils.getContext(), CosFriendDetailActivity.class).putExtra("id", "10")).setup().pause().stop().destroy();
        TestSupport.settle();
        first.restart().start().resume();
        // Only requests made after returning are counted.
        TestSupport.ASKED.clear();
        Activity screen = first.get();
        // Three switches with 讨论 visited twice must give exactly two list requests in total, each
        // for id 11 and none for 10.
        for (String tab : new String[]{"讨论", "热门", "讨论"}) {
            clickText(screen.findViewById(R.id.magicIndicator), tab);
            TestSupport.settle();
        }
        int asked = 0;
        for (HttpUrl url : TestSupport.ASKED)
            if (url.encodedPath().matches(".*/circle/(productlist|circlelist|circlelisthot)")) {
                assertEquals(url.toString(), "11", url.queryParameter("id"));
                asked++;
            }
        assertEquals(2, asked);
    }

    @Test
    public void reboundCircleRowsShowOnlyTheirOwnImagesAndTags() throws Exception {
        TestSupport.loggedIn();
        // The same image file three times and once, as the JSON images arrays of the multi-image
        // and single-image items.
        String three = "[{\"source\":\"/files/seed-c11.png\"},{\"source\":\"/files/seed-c11.png\"},{\"source\":\"/files/seed-c11.png\"}]";
        String one = "[{\"source\":\"/files/seed-c11.png\"}]";
        api("/product/add", "ProductForm[title]", "三张", "ProductForm[content]", "三张图的作品", "ProductForm[classify]", "2",
                "ProductForm[images]", three, "ProductForm[label]", "[\"宅舞\",\"翻跳\",\"练习\"]");
        api("/product/add", "ProductForm[title]", "一张", "ProductForm[content]", "一张图的作品", "ProductForm[classify]", "2",
                "ProductForm[images]", one, "ProductForm[label]", "[\"宅舞\"]");
        api("/circle/add", "CircleForm[title]", "三张图的讨论", "CircleForm[content]", "三张", "CircleForm[images]", three, "CircleForm[label]", "[\"宅舞\"]");
        api("/circle/add", "CircleForm[title]", "一张图的讨论", "CircleForm[content]", "一张", "CircleForm[images]", one, "CircleForm[label]", "[\"宅舞\"]");
        Activity screen = Robolectric.buildActivity(CosFriendDetailActivity.class,
                new Intent(UIUtils.getContext(), CosFriendDetailActivity.class).putExtra("id", "11")).setup().get();
        RecyclerView works = page(screen, WorkDetailFragment.class);
        waitFor(rows(works, 2));
        RecyclerView.ViewHolder row = rebound(works, "/circle/productlist?id=11&pagesize=20", "content", "三张图的作品", "一张图的作品");
        RecyclerView tags = (RecyclerView) row.itemView.findViewById(R.id.tagRecyclerView);
        // The one-image work has one tag, and rebinding must not add a second item decoration to
        // the tag list.
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(1, tags.getItemDecorationCount());

        clickText(screen.findViewById(R.id.magicIndicator), "讨论");
        RecyclerView posts = page(screen, DiscussDetailFragment.class);
        waitFor(rows(posts, 2));
        // The same check for the posts tab, where items are found by title.
        rebound(posts, "/circle/circlelist?id=11&pagesize=20", "title", "三张图的讨论", "一张图的讨论");
    }

    @Test
    public void webPagesTappedWhileTheirAnswerIsRefusedOpenNothing() {
        TestSupport.loggedIn();
        TestSupport.watch();
        TestSupport.ANSWERS.put("/index/activityinfo", REFUSED);
        TestSupport.ANSWERS.put("/index/workes", REFUSED);
        Activity event = Robolectric.buildActivity(WebActivityActivity.class,
                new Intent(UIUtils.getContext(), WebActivityActivity.class).putExtra("id", "1")).setup().get();
        Activity work = Robolectric.buildActivity(WebDetailActivity.class,
                new Intent(UIUtils.getContext(), WebDetailActivity.class).putExtra("id", "1")).setup().get();
        TestSupport.settle();
        click(event, R.id.ivShare);
        click(work, R.id.ivShare);
        click(work, R.id.ivLogo);
        assertNull(event.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG));
        assertNull(work.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG));
        assertNull(next(work));
    }

    @Test
    public void screensLeftBeforeTheirAnswersArriveLoadNoImages() throws Exception {
        Intent main = TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        String work = api("/product/add", "ProductForm[title]", "晚到的作品", "ProductForm[content]", "答复晚到", "ProductForm[classify]", "2",
                "ProductForm[images]", "[{\"source\":\"/files/seed-c11.png\"}]", "ProductForm[label]", "[\"宅舞\"]")
                .getJSONObject("data").getString("product_id");
        // Both screens run through their whole life first, before the client is changed.
        Robolectric.buildActivity(CosFriendDetailActivity.class, new Intent(UIUtils.getContext(), CosFriendDetailActivity.class)
                .putExtra("id", "11")).create().start().resume().pause().stop().destroy();
        Robolectric.buildActivity(WebDetailActivity.class, new Intent(UIUtils.getContext(), WebDetailActivity.class)
                .putExtra("id", work)).create().start().resume().pause().stop().destroy();
        // the circle tab's banner, activities and circles answer only once the home screen is gone
        OkHttpClient before = OkHttpUtils.getInstance().getOkHttpClient();
        final CountDownLatch gone = new CountDownLatch(1);
        OkHttpClient.Builder client = before.newBuilder();
        // Put at index 0, so it runs before the client's other interceptors. It holds matching
        // requests on OkHttp's own thread until the latch opens.
        client.interceptors().add(0, new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                HttpUrl url = chain.request().url();
                // Example: /index/circle?type=3 and /index/banner?type=5 wait, while type=1 passes
                // at once. A missing type becomes the string "null" and passes too.
                if (url.encodedPath().matches(".*/index/(banner|activity|circle)") && String.valueOf(url.queryParameter("type")).matches("[35]")) {
                    try {
                        gone.await();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        });
        OkHttpUtils.initClient(client.build());
        try {
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
            TestSupport.settle();
            home.get().findViewById(R.id.rbFriend).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The answers are still held, so no circle name can have been shown.
            assertEquals("", text(home.get(), R.id.tvCircle1));
            home.pause().stop().destroy();
            // Released only after destroy, so the answers reach a screen that is gone, and settle
            // must finish quietly.
            gone.countDown();
            TestSupport.settle();
        } finally {
            // Counted down again in finally so a failed assertion cannot leave requests blocked;
            // countDown on an open latch does nothing. The earlier client is put back for the
            // tests that follow.
            gone.countDown();
            OkHttpUtils.initClient(before);
        }
    }

    /**
     * A code 400 reply, put into TestSupport.ANSWERS for paths a test wants refused.
     */
    private static final String REFUSED = "{\"code\":400,\"message\":\"稍后再试\"}";

    /** Binds one new row of the list to the item with three images, then to the one with one image (found by the field in
     *  the backend's list at the path); the row's unused image slots must then be empty. Returns the row. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder rebound(RecyclerView list, String path, String field, String three, String one) throws Exception {
        JSONArray items = api(path).getJSONArray("data");
        // Positions in the backend list; if a value occurs twice, the later match is kept.
        int first = -1, second = -1;
        for (int i = 0; i < items.length(); i++) {
            if (three.equals(items.getJSONObject(i).getString(field))) first = i;
            if (one.equals(items.getJSONObject(i).getString(field))) second = i;
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is asked for directly. The row is never attached to the list, so it is
        // measured to the list's width and laid out by hand.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.createViewHolder(list, 0); // a later row, as scrolling makes them
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, list.getWidth(), row.itemView.getMeasuredHeight());
        adapter.bindViewHolder(row, first);
        final ImageView slot = (ImageView) row.itemView.findViewById(R.id.imageAvatar03);
        // The third slot must first hold a drawable from the three-image item, so the rebind
        // starts from a filled row.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return slot.getDrawable() != null;
            }
        });
        adapter.bindViewHolder(row, second);
        TestSupport.idle(100);
        // After the rebind to the one-image item, the second and third slots must both be empty.
        assertNull(slot.getDrawable());
        assertNull(((ImageView) row.itemView.findViewById(R.id.imageAvatar02)).getDrawable());
        return row;
    }
}
