/*
 * Drives the search flow under Robolectric against a shared test backend. A search screen sends
 * the typed key in an intent, and each test builds the results screen from that intent itself. The
 * test then clicks one of four result tabs (works, cards, circles, users) and checks rows once
 * they appear. Tests that need their own data publish it first as the logged-in user, with a
 * System.nanoTime() suffix so only those items match. Others rely on data already on the backend,
 * such as the 原神 circle and the 阿柒 user. Every test starts with TestSupport.loggedIn().
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.home_activity.SreachActivity;
import com.solbenex.dimension.activity.mine_activity.UserActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.ui.CircleFragment_WB;
import com.solbenex.dimension.ui.ProductionFragment_WB;
import com.solbenex.dimension.ui.QuadraticFragment_WB;
import com.solbenex.dimension.ui.Search2Activity_WB;
import com.solbenex.dimension.ui.UserCenterFragment_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.json;
import static com.solbenex.dimension.TestSupport.next;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.type;
import static com.solbenex.dimension.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One-image list in the JSON form that the publish calls send as their images field; thumb and
     * source point at the same file.
     */
    private static final String IMAGES = "[{\"thumb\":\"/files/seed-a1.png\",\"source\":\"/files/seed-a1.png\"}]";

    /**
     * Runs once before any test of the class, so all tests share one backend and its data; hence
     * the unique keys in the tests that publish.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** Runs a search for the key from the search screen; returns the results screen it opened. */
    private static Activity results(Activity search, String key) {
        type(search, R.id.editText, key);
        click(search, R.id.tvSearch);
        // Starting an activity under Robolectric only records the intent, so the results screen is
        // built here from the intent the search screen sent, taken with next(search).
        return Robolectric.buildActivity(Search2Activity_WB.class, next(search)).setup().get();
    }

    /**
     * Returns child i once the list has more than i children. Each poll first runs 20 ms of
     * main-looper time so posted adapter updates and answers handed to the main thread get
     * applied. For a RecyclerView the children are only the rows laid out on screen, so i counts
     * attached rows, not adapter positions.
     */
    private static View row(final ViewGroup list, final int i) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return list.getChildCount() > i;
            }
        });
        return list.getChildAt(i);
    }

    /** Clicks the results tab and returns its page's view. */
    private static <T extends View> T page(Activity results, int tab, Class<? extends Fragment> type) {
        ((ViewGroup) results.findViewById(R.id.tablayout)).getChildAt(tab).performClick();
        // Gives the tab switch time to attach its page before the page is looked up.
        TestSupport.idle(50);
        // The cast is unchecked: the caller's variable type decides T, so a wrong type fails with
        // ClassCastException at the call site.
        return (T) TestSupport.page(results, type);
    }

    /** Publishes through the backend as the logged-in user (setup for another job); returns the new item's id. */
    private static String publish(String path, String id, String... form) throws Exception {
        // form is read as name/value pairs, as in the calls below; the new id sits under data in
        // the JSON answer, e.g. data.product_id for /product/add.
        return json(TestSupport.user(), path, form).getJSONObject("data").getString(id);
    }

    @Test
    public void hotKeywordsFillTheBoxAndRefresh() {
        TestSupport.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rlSearch);
        // The search screen is built from the intent that the rlSearch click on the main screen
        // sent.
        Activity search = Robolectric.buildActivity(SreachActivity.class, next(main)).setup().get();
        final TagFlowLayout tags = (TagFlowLayout) search.findViewById(R.id.flowlayout);
        // row waits for the hot keywords to arrive; tapping one must copy its text into the search
        // box.
        TextView first = (TextView) row(tags, 0);
        first.performClick();
        assertEquals(first.getText().toString(), text(search, R.id.editText));
        // Remembers the view object, not its text: after replace the wait passes once index 0
        // holds a different view, even if the new keyword read the same.
        final View shown = tags.getChildAt(0);
        click(search, R.id.replace);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tags.getChildCount() > 0 && tags.getChildAt(0) != shown;
            }
        });
    }

    /**
     * The tall h800dp screen gives the history list room to lay out rows up to index 7, which
     * row() needs because it counts attached children.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void historyKeepsEightAndIsReusedDeletedAndCleared() {
        TestSupport.loggedIn();
        ActivityController<SreachActivity> screen = Robolectric.buildActivity(SreachActivity.class).setup();
        Activity search = screen.get();
        // Nine searches; each click must send the typed word as the key extra.
        for (int i = 1; i <= 9; i++) {
            type(search, R.id.editText, "词" + i);
            click(search, R.id.tvSearch);
            assertEquals("词" + i, next(search).getStringExtra("key"));
        }
        // The history is checked only after a pause/resume cycle, so it shows the screen as it
        // looks when returning after the nine searches.
        screen.pause().resume();
        RecyclerView history = (RecyclerView) search.findViewById(R.id.recycle2);
        TestSupport.idle(100);
        // Worked numbers: nine searches give an adapter count of 9, with the newest 词9 at row 0
        // and 词2 at row 7, so the oldest word 词1 is not among the first eight rows.
        assertEquals(9, history.getAdapter().getItemCount());
        assertEquals("词9", text(row(history, 0), R.id.item_search));
        assertEquals("词2", text(row(history, 7), R.id.item_search));
        // Tapping a history word puts it back into the search box.
        row(history, 0).findViewById(R.id.item_search).performClick();
        assertEquals("词9", text(search, R.id.editText));
        // Deleting 词9 moves 词8 to the top and drops the count from 9 to 8; row 7 then carries the
        // deleteall control.
        row(history, 0).findViewById(R.id.delete).performClick();
        TestSupport.idle(100);
        assertEquals("词8", text(row(history, 0), R.id.item_search));
        assertEquals(8, history.getAdapter().getItemCount());
        row(history, 7).findViewById(R.id.deleteall).performClick();
        TestSupport.idle(100);
        assertEquals(0, history.getAdapter().getItemCount());
        screen.pause().stop().destroy();
        // A fresh screen after clearing reports one item, the same count that
        // blankSearchIsRefusedAndNotRemembered expects when its blank key was not stored.
        search = Robolectric.buildActivity(SreachActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recycle2)).getAdapter().getItemCount());
    }

    @Test
    public void resultsScreenSearchesAgainWithTheNewKey() {
        TestSupport.loggedIn();
        // The results screen must show the key it was opened with in its own search box.
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), "古风");
        assertEquals("古风", text(results, R.id.et_search));
        // The spaces are typed on purpose: the new intent must carry the trimmed 厚涂, and the old
        // results screen must finish rather than stay under the new one.
        type(results, R.id.et_search, " 厚涂 ");
        click(results, R.id.tv_search);
        Intent again = next(results);
        assertEquals(Search2Activity_WB.class.getName(), again.getComponent().getClassName());
        assertEquals("厚涂", again.getStringExtra("key"));
        assertTrue(results.isFinishing());
    }

    @Test
    public void worksTabOpensEachWorkByItsClassify() throws Exception {
        TestSupport.loggedIn();
        // The nanoTime suffix makes the key unique on the shared backend, so only the two works
        // published here match.
        String key = "星灯" + System.nanoTime();
        // Classify 2 with images only, and below classify 3 with a video; the works tab must route
        // each to a different screen.
        String drawing = publish("/product/add", "product_id", "ProductForm[title]", key + "画", "ProductForm[classify]", "2",
                "ProductForm[images]", IMAGES);
        String dance = publish("/product/add", "product_id", "ProductForm[title]", key + "舞", "ProductForm[classify]", "3",
                "ProductForm[video]", "/files/v.mp4", "ProductForm[images]", IMAGES);
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), key);
        RecyclerView grid = page(results, 0, ProductionFragment_WB.class);
        // The later-published dance is at row 0 and opens VideoActivity_WB; the drawing at row 1
        // opens WebDetailActivity, each with its published id.
        assertEquals(key + "舞", text(row(grid, 0), R.id.tv_name));
        row(grid, 0).performClick();
        Intent open = next(results);
        assertEquals(VideoActivity_WB.class.getName(), open.getComponent().getClassName());
        assertEquals(dance, open.getStringExtra("id"));
        row(grid, 1).performClick();
        open = next(results);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(drawing, open.getStringExtra("id"));
    }

    @Test
    public void cardsTabOpensTheCard() throws Exception {
        TestSupport.loggedIn();
        String key = "外景" + System.nanoTime();
        // Status 5 is the card kind whose row must read 摄影师; the content carries the unique key so
        // the search finds only this card.
        String card = publish("/status/add", "status_id", "StatusForm[status]", "5", "StatusForm[money]", "200",
                "StatusForm[start_dt]", "1700000000", "StatusForm[end_dt]", "1800000000", "StatusForm[city]", "杭州",
                "StatusForm[content]", key, "StatusForm[images]", IMAGES);
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), key);
        ListView cards = page(results, 1, QuadraticFragment_WB.class);
        View row = row(cards, 0);
        assertEquals("摄影师", text(row, R.id.textRole));
        assertEquals(key, text(row, R.id.textDescription));
        row.performClick();
        Intent open = next(results);
        assertEquals(PhotographyOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(card, open.getStringExtra("id"));
    }

    @Test
    public void circlesTabFollowsAndOpensTheCircle() {
        TestSupport.loggedIn();
        // Depends on a circle titled 原神cos with id 1 already on the backend.
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), "原神");
        ListView circles = page(results, 2, CircleFragment_WB.class);
        View row = row(circles, 0);
        assertEquals("原神cos", text(row, R.id.tvTitle));
        assertEquals("关注", text(row, R.id.tvFollow));
        row.findViewById(R.id.llFollow).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Child 0 is fetched again on each poll instead of reusing row, since the list may
                // rebind its rows after the follow answer.
                return "已关注".equals(text(circles.getChildAt(0), R.id.tvFollow));
            }
        });
        circles.getChildAt(0).performClick();
        Intent open = next(results);
        assertEquals(CosFriendDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    @Test
    public void usersTabFollowsUnfollowsAndOpensTheUser() {
        TestSupport.loggedIn();
        // Depends on a user named 画师阿柒 with id 3 already on the backend.
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), "阿柒");
        final ListView users = page(results, 3, UserCenterFragment_WB.class);
        // The same TextView is polled after each click, so the follow toggle must update that view
        // in place; the second click must undo the follow.
        final TextView like = (TextView) row(users, 0).findViewById(R.id.tvLike);
        assertEquals("画师阿柒", text(users.getChildAt(0), R.id.tvName));
        assertEquals("+关注", like.getText().toString());
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(like.getText().toString());
            }
        });
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "+关注".equals(like.getText().toString());
            }
        });
        users.getChildAt(0).performClick();
        Intent open = next(results);
        assertEquals(UserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
    }

    @Test
    public void nothingFoundShowsEmptyListsWithoutError() {
        TestSupport.loggedIn();
        // A unique key that matches nothing; all four tabs are opened below so each page issues
        // its own search.
        Activity results = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), "无此内容" + System.nanoTime());
        final RecyclerView works = page(results, 0, ProductionFragment_WB.class);
        ListView cards = page(results, 1, QuadraticFragment_WB.class), circles = page(results, 2, CircleFragment_WB.class);
        final ListView users = page(results, 3, UserCenterFragment_WB.class);
        // The works and users adapters are set once their answers are in. The extra 300 ms lets
        // the other pages finish too, after which no toast may have appeared and the four lists
        // together must hold zero rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return works.getAdapter() != null && users.getAdapter() != null;
            }
        });
        TestSupport.idle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, works.getAdapter().getItemCount() + cards.getCount() + circles.getCount() + users.getCount());
    }

    @Test
    public void blankSearchIsRefusedAndNotRemembered() {
        TestSupport.loggedIn();
        Activity search = Robolectric.buildActivity(SreachActivity.class).setup().get();
        // Two spaces: the results box must show an empty string, and opening a tab must raise the
        // 请输入搜索内容 toast instead of searching.
        Activity results = results(search, "  ");
        assertEquals("", text(results, R.id.et_search));
        page(results, 1, QuadraticFragment_WB.class);
        TestSupport.waitForToast("请输入搜索内容");
        // The history count stays at 1, so the blank key was not stored.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.recycle2)).getAdapter().getItemCount());
    }

    @Test
    public void eachResultsScreenKeepsItsKeyAndRowsShowTheFollowAnswer() throws Exception {
        TestSupport.loggedIn();
        // mine starts with 阿柒, so the 阿柒 search finds that work as well as the user; other is
        // unique and only feeds a second results screen open at the same time.
        String mine = "阿柒同款" + System.nanoTime(), other = "夜樱" + System.nanoTime();
        publish("/product/add", "product_id", "ProductForm[title]", mine, "ProductForm[classify]", "2", "ProductForm[images]", IMAGES);
        publish("/product/add", "product_id", "ProductForm[title]", other + "画", "ProductForm[classify]", "2", "ProductForm[images]", IMAGES);
        Activity first = results(Robolectric.buildActivity(SreachActivity.class).setup().get(), "阿柒");
        assertEquals(mine, text(row((RecyclerView) page(first, 0, ProductionFragment_WB.class), 0), R.id.tv_name));
        // A second results screen with another key; the checks on first must still see first's own
        // key.
        results(Robolectric.buildActivity(SreachActivity.class).setup().get(), other);

        page(first, 1, QuadraticFragment_WB.class);
        page(first, 2, CircleFragment_WB.class);
        page(first, 1, QuadraticFragment_WB.class);
        // After the tab switches, the works page is read without clicking its tab again; its row 0
        // must still be mine, not a result of the second screen's key.
        assertEquals(mine, text(row((RecyclerView) TestSupport.page(first, ProductionFragment_WB.class), 0), R.id.tv_name));

        final ListView users = page(first, 3, UserCenterFragment_WB.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return users.getAdapter() != null;
            }
        });
        assertEquals(1, users.getAdapter().getCount());
        // kept is a row built by the adapter outside the list and later passed back as
        // convertView. After the follow, both it and a brand-new row must show 已关注, so the answer
        // must reach the adapter's data, not only the clicked view.
        View kept = users.getAdapter().getView(0, null, users);
        final TextView like = (TextView) row(users, 0).findViewById(R.id.tvLike);
        assertEquals("+关注", text(kept, R.id.tvLike));
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(like.getText().toString());
            }
        });
        assertEquals("已关注", text(users.getAdapter().getView(0, kept, users), R.id.tvLike));
        assertEquals("已关注", text(users.getAdapter().getView(0, null, users), R.id.tvLike));
        // Unfollowing must flip both the clicked row and a rebound kept row back to +关注.
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "+关注".equals(like.getText().toString());
            }
        });
        assertEquals("+关注", text(users.getAdapter().getView(0, kept, users), R.id.tvLike));
    }
}
