/*
 * Robolectric tests cover the recommend tab: the featured article list, the article web page, the
 * month-by-month event list with its region filter, and booking from an event page. The page
 * helper logs in, opens MainActivity's recommend tab, clicks a title and waits for the matching
 * child fragment to have a view. The list helper then waits for the fragment's adapter. get strips
 * the scheme and host from app URLs so the test backend answers their path. Booking tests call the
 * page's JavaScript interface object directly, and some override backend answers through
 * TestSupport.ANSWERS. The last test swaps the OkHttpUtils client to fail one request and restores
 * the original client in a finally block.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.web_view.WebManShowActivity;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.fragment.RecommedFragment;
import com.solbenex.dimension.fragment.reacommed_fragment.TheManShowFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.OrderPayDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static com.solbenex.dimension.TestSupport.BACKEND;
import static com.solbenex.dimension.TestSupport.clickText;
import static com.solbenex.dimension.TestSupport.pick;
import static com.solbenex.dimension.TestSupport.row;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.waitFor;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** Logs in, opens the recommend tab of MainActivity, clicks the page's title and returns the page. */
    private static <T extends Fragment> T page(final Class<T> type, String title) {
        TestSupport.loggedIn();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbRecommend).performClick();
        // The main looper is run so the work posted by the tab switch happens before the fragment
        // is looked up by its tag.
        TestSupport.idle(0);
        final Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.recommedFragmentTag);
        assertTrue(tab instanceof RecommedFragment);
        clickText(tab.getView(), title);
        final List<T> found = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only child fragments that have created their view are taken, so the caller can
                // query the view right away.
                for (Fragment f : tab.getChildFragmentManager().getFragments())
                    if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
                return !found.isEmpty();
            }
        });
        // found may gain the same fragment again on later checks, so only the first entry is
        // returned.
        return found.get(0);
    }

    private static ListView list(Fragment page) {
        final ListView list = (ListView) page.getView().findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is only checked for being set, so the caller waits until the page
                // has filled its list.
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    private static Intent opened(Activity from, View view) {
        // performClick is true only if a listener ran, and the started intent is then taken from
        // the activity's queue.
        assertTrue(view.performClick());
        return shadowOf(from).getNextStartedActivity();
    }

    /** The backend's answer to the path and query of the given URL (its host left out). */
    private static String get(String url) {
        return TestSupport.http(null, url.replaceFirst("^https?://[^/]+", ""));
    }

    @Test
    public void featuredArticlesOpenFromTheirRows() {
        Fragment choice = page(RecommedFragment.ChoiceFragment.class, "精选");
        ListView list = list(choice);
        ListAdapter adapter = list.getAdapter();
        // The first entry is a single article and the second a section that holds its own list of
        // rows.
        assertEquals(2, adapter.getCount());
        View single = adapter.getView(0, null, list);
        assertEquals("这些COS外景地你一定要去", text(single, R.id.tv_name));
        // Tapping the single article must open WebRecommend with the article's id and title as
        // extras.
        Intent article = opened(choice.getActivity(), single.findViewById(R.id.ll_item1));
        assertEquals(WebRecommend.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));
        assertEquals("这些COS外景地你一定要去", article.getStringExtra("title"));

        View section = adapter.getView(1, null, list);
        // The section's head opens its own article, id 2.
        assertEquals("2", opened(choice.getActivity(), section.findViewById(R.id.rl_item2_head)).getStringExtra("id"));
        ListView rows = (ListView) section.findViewById(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        // The second row of the section's inner list opens article 4.
        View row = row(rows, 1);
        assertEquals("数位板选购指南", text(row, R.id.tv_name));
        article = opened(choice.getActivity(), row);
        assertEquals("4", article.getStringExtra("id"));
        assertEquals("数位板选购指南", article.getStringExtra("title"));
    }

    @Test
    public void articlePageWalksBackThroughItsHistoryAndSharesItself() throws Exception {
        TestSupport.loggedIn();
        Intent intent = new Intent(UIUtils.getContext(), WebRecommend.class).putExtra("id", "2")
                .putExtra("title", "画师阿柒：厚涂是慢慢堆出来的").putExtra("icon", BACKEND.baseUrl() + "/files/seed-r2.png");
        WebRecommend activity = Robolectric.buildActivity(WebRecommend.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the article URL followed by "&" and the logged-in user's query, so the
        // backend knows the user.
        assertEquals(GlobalContacts.getRecommendWebUrl("2") + "&" + TestSupport.query(TestSupport.user()), url);
        assertTrue(get(url).contains("画师阿柒：厚涂是慢慢堆出来的"));
        // An unknown id still gets a page, which says the article does not exist.
        assertTrue(get(GlobalContacts.getRecommendWebUrl("99")).contains("文章不存在"));

        TestSupport.click(activity, R.id.ivShare);
        // The shared link is the article URL without the user's query.
        assertEquals(GlobalContacts.getRecommendWebUrl("2"), TestSupport.sharedLink(activity));
        TestSupport.share(activity, R.id.rlQQ);

        // Two history entries are built: the first URL, then article 3, so one back press has
        // somewhere to go.
        shadowOf(web).pushEntryToHistory(url);
        web.loadUrl(GlobalContacts.getRecommendWebUrl("3"));
        shadowOf(web).pushEntryToHistory(GlobalContacts.getRecommendWebUrl("3"));
        // The first back press must return the web view to the first URL and keep the screen open.
        activity.onBackPressed();
        assertEquals(url, web.getUrl());
        assertFalse(activity.isFinishing());
        // With no history left, the second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsOfTheMonthTurnByMonthAndOpenTheirPage() {
        TheManShowFragment shows = page(TheManShowFragment.class, "漫展");
        ListView list = list(shows);
        Calendar c = Calendar.getInstance();
        View root = shows.getView();
        // Calendar.MONTH counts from 0, so January is shown as "/1" after the year.
        assertEquals(c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1), text(root, R.id.tv_date));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("春日同人祭", text(row(list, 0), R.id.tv_title));

        TestSupport.click(shows.getActivity(), R.id.tv_next);
        // The local calendar moves one month too, and rolls over into the next year after December
        // as the screen is expected to.
        c.add(Calendar.MONTH, 1);
        shown(list, 3, "北方同人展");
        assertEquals(c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1), text(root, R.id.tv_date));
        // Tapping the first row must open WebManShowActivity with that event's id and title.
        list.performItemClick(null, 0, 0);
        Intent event = shadowOf(shows.getActivity()).getNextStartedActivity();
        assertEquals(WebManShowActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("4", event.getStringExtra("id"));
        assertEquals("北方同人展", event.getStringExtra("title"));

        // The first tap returns to the current month; the second reaches a month with no events,
        // which must toast and empty the list.
        TestSupport.click(shows.getActivity(), R.id.tv_pre);
        shown(list, 3, "春日同人祭");
        TestSupport.click(shows.getActivity(), R.id.tv_pre);
        waitForToast("没有数据");
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void shown(final ListView list, final int count, final String first) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                // Row views are built fresh from the adapter, so the check does not depend on
                // layout; it passes only when both the count and the first title match.
                return a.getCount() == count && first.equals(text(a.getView(0, null, list), R.id.tv_title));
            }
        });
    }

    /** Opens the region picker, turns its wheels to the province's first row (0 = 全国) and confirms. */
    private static void pickCity(Fragment shows, int province) {
        TestSupport.click(shows.getActivity(), R.id.tv_area);
        // The province index goes to the first wheel and 0 to the second.
        pick(province, 0);
    }

    @Test
    public void regionPickerFiltersEventsByCity() {
        TheManShowFragment shows = page(TheManShowFragment.class, "漫展");
        ListView list = list(shows);
        // The assertion below expects province index 6 to show as 上海, with one event this month
        // and one the next.
        pickCity(shows, 6);
        shown(list, 1, "春日同人祭");
        assertEquals("上海", text(shows.getView(), R.id.tv_area));
        TestSupport.click(shows.getActivity(), R.id.tv_next);
        shown(list, 1, "夏季超级漫展");

        // Index 10 has no events, so the list must be emptied with a toast.
        pickCity(shows, 10);
        waitForToast("没有数据");
        assertEquals(0, list.getAdapter().getCount());
        // Index 0 is 全国 and brings back the full list of three.
        pickCity(shows, 0);
        shown(list, 3, "春日同人祭");
    }

    /** A logged-in user's page of event 4, opened with the extras TheManShowFragment puts. */
    private static WebView eventPage() {
        TestSupport.loggedIn();
        Intent intent = new Intent(UIUtils.getContext(), WebManShowActivity.class).putExtra("id", "4").putExtra("title", "北方同人展");
        // The web view is returned, and its context is the activity, which the share test casts
        // back.
        return (WebView) Robolectric.buildActivity(WebManShowActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void eventPageSharesItsLink() throws Exception {
        Activity page = (Activity) eventPage().getContext();
        TestSupport.click(page, R.id.ivShare);
        assertEquals(GlobalContacts.getManShowWebUrl("4"), TestSupport.sharedLink(page));
        TestSupport.share(page, R.id.rlWeChat);
    }

    @Test
    public void bookingFromTheEventPageSaysItIsUnpaid() throws Exception {
        WebView web = eventPage();
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL must carry the user id after the event URL.
        assertTrue(url.startsWith(GlobalContacts.getManShowWebUrl("4") + "&userid="));
        // The served page calls startYHD2 on the sampleuser2 bridge, which the test then calls
        // directly.
        assertTrue(get(url).contains("sampleuser2.startYHD2('4'"));
        final WebManShowActivity bridge = (WebManShowActivity) shadowOf(web).getJavascriptInterface("sampleuser2");
        // The bridge is called from a separate thread, as a web view calls a JavaScript interface,
        // and the join ensures the call has returned before toasts are checked.
        Thread page = new Thread(new Runnable() {
            public void run() {
                bridge.startYHD2("4", "2");
            }
        });
        page.start();
        page.join();
        waitForToast("支付失败");
        // Booking must succeed before the payment fails, so the order stays on the backend.
        assertTrue(ShadowToast.showedToast("预约成功"));
        String orders = TestSupport.asUser("/orders/statuslist");
        // The order must be stored with quantity 2 and order_status 0, matching the unpaid state
        // the test name describes.
        assertTrue(orders, orders.contains("\"product_id\":4,\"product_type\":2,\"number\":2,\"price\":14000,\"order_status\":0"));
    }

    @Test
    public void bookingRefusedByTheServerShowsItsMessageAndCanBeMadeAgain() {
        WebView web = eventPage();
        WebManShowActivity bridge = (WebManShowActivity) shadowOf(web).getJavascriptInterface("sampleuser2");
        // A quantity of "0" is refused by the server, and the refusal must not leave the pay
        // dialog added.
        bridge.startYHD2("4", "0");
        waitForToast("数量错误");
        TestSupport.settle();
        assertFalse(OrderPayDialog.getInstance().isAdded());
        // The same bridge must accept a new booking after the refusal.
        bridge.startYHD2("4", "1");
        waitForToast("支付失败");
        assertTrue(ShadowToast.showedToast("预约成功"));
    }

    @Test
    public void bookingSpinnerClosesWhenTheOrderOrPaymentAnswerIsRefusedOrUnreadable() {
        WebManShowActivity bridge = (WebManShowActivity) shadowOf(eventPage()).getJavascriptInterface("sampleuser2");
        TestSupport.watch();
        // The three cases are parallel with the toasts: an unreadable order answer, a refused
        // payment and an unreadable payment answer.
        String[][] answers = {{"/orders/create", "<html>"}, {"/orders/pay", "{\"code\":400,\"message\":\"订单已关闭\"}"}, {"/orders/pay", "<html>"}};
        String[] toasts = {"网络异常，请稍后重试", "订单已关闭", "网络异常，请稍后重试"};
        for (int i = 0; i < answers.length; i++) {
            TestSupport.ANSWERS.clear();
            TestSupport.ANSWERS.put(answers[i][0], answers[i][1]);
            // The toasts are reset each round, so the wait only succeeds on this round's toast.
            ShadowToast.reset();
            bridge.startYHD2("4", "1");
            waitForToast(toasts[i]);
            TestSupport.settle();
            // The overridden path is the failure message, so a failure shows which case left the
            // dialog open.
            assertFalse(answers[i][0], OrderPayDialog.getInstance().isAdded());
        }
    }

    @Test
    public void eventsPageWhoseFirstListFailedStillPullsTurnsMonthsAndPicksCities() {
        // the page's first list (asked without a month) fails as an unreachable server does
        OkHttpClient before = OkHttpUtils.getInstance().getOkHttpClient();
        // newBuilder keeps the current client's settings, and the interceptor goes first at index
        // 0 so it runs before any other interceptor.
        OkHttpClient.Builder client = before.newBuilder();
        client.interceptors().add(0, new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                HttpUrl url = chain.request().url();
                // Only the list request without a query fails; month and city requests carry a
                // query and pass through.
                if (url.encodedPath().endsWith("/cartoonshow/list") && url.query() == null) throw new IOException("offline");
                return chain.proceed(chain.request());
            }
        });
        // OkHttpUtils now uses this client for the page's requests, and the finally block puts the
        // original back for later tests.
        OkHttpUtils.initClient(client.build());
        try {
            TheManShowFragment shows = page(TheManShowFragment.class, "漫展");
            TestSupport.settle();
            View root = shows.getView();
            // With the first list failed, no adapter has been set.
            assertEquals(null, ((ListView) root.findViewById(R.id.listview)).getAdapter());
            // A pull to refresh must still work on a page whose first load failed.
            TestSupport.pull(root.findViewById(R.id.ptr_layout), true);
            TestSupport.click(shows.getActivity(), R.id.tv_pre);
            waitForToast("没有数据");
            ShadowToast.reset();
            pickCity(shows, 6);
            // Picking a city after moving to the previous month must also end in the no-data
            // toast.
            waitForToast("没有数据");
        } finally {
            OkHttpUtils.initClient(before);
        }
    }
}
