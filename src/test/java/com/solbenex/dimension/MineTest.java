/*
 * Robolectric tests of the account screens: the mine tab of MainActivity, the profile screens
 * UserActivity and PersonActivity, the edit screen, and the follow and fans lists, all run against
 * the backend that TestSupport starts before the first test of the class. Each test signs in and
 * seeds accounts, works, cards, likes and follows through call(), which sends forms straight to
 * that backend, then builds activities and checks what they show or start. page(), list() and
 * open() work the nested ViewPagers: page() jumps to a tab and finds the page in view, list()
 * picks that page's grid or recycler, and open() taps an item and reports the started screen as
 * "SimpleName id". Tests read the requested URLs from TestSupport.ASKED, override a path's reply
 * through TestSupport.ANSWERS, and use hold() to delay every app request until a latch is counted
 * down, so that answers arrive after the test's own steps.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.CardActivity;
import com.solbenex.dimension.activity.mine_activity.EditDataActivity;
import com.solbenex.dimension.activity.mine_activity.FansActivity;
import com.solbenex.dimension.activity.mine_activity.FocusActivity;
import com.solbenex.dimension.activity.mine_activity.MyCardActivity;
import com.solbenex.dimension.activity.mine_activity.MyLetterActivity;
import com.solbenex.dimension.activity.mine_activity.MyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.activity.mine_activity.MyTicketActivity;
import com.solbenex.dimension.activity.mine_activity.MyWalletActivity;
import com.solbenex.dimension.activity.mine_activity.MyWorksActivity;
import com.solbenex.dimension.activity.mine_activity.NotifyActivity;
import com.solbenex.dimension.activity.mine_activity.PersonActivity;
import com.solbenex.dimension.activity.mine_activity.SettingActivity;
import com.solbenex.dimension.activity.mine_activity.UserActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.ui.DownloadActivity_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import okhttp3.HttpUrl;

import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.pick;
import static com.solbenex.dimension.TestSupport.session;
import static com.solbenex.dimension.TestSupport.share;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.user;
import static com.solbenex.dimension.TestSupport.views;
import static com.solbenex.dimension.TestSupport.waitFor;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner builds the activities inside the JVM, and the tests wait for the app's
 * answers through TestSupport's waitFor, shows, idle and settle helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs once before the first test of the class, so every request that the app or call() makes
     * below has a backend to reach.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** A request of the given session to the backend replacement (a POST when form pairs are given). */
    private static JsonObject call(String[] who, String path, String... form) {
        // Parses the body as a JSON object; Gson's getAsJsonObject throws if the body is an array
        // or a primitive, so an answer that is not an object fails the test here rather than at a
        // later field lookup.
        return JsonParser.parseString(TestSupport.http(who, path, form)).getAsJsonObject();
    }

    /**
     * Reads data.<key> as a string; it serves both for ids returned by add calls (product_id,
     * status_id) and for counters such as fans_count, which the tests compare as strings like "1".
     */
    private static String id(JsonObject answer, String key) {
        return answer.getAsJsonObject("data").get(key).getAsString();
    }

    /** Another account with a profile, a card, ten COS works and one of each other kind, all liked by it: {userid, token, card, cos, drawing, dance, music} (the newest of each). */
    private static String[] busy() {
        // The fresh session fills in every profile field that the UserActivity and PersonActivity
        // tests later assert on: location, intro, height and weight.
        String[] b = session();
        call(b, "/user/setinformation", "UserForm[nickname]", "阿北", "UserForm[sex]", "女", "UserForm[site]", "北京市 朝阳区",
                "UserForm[intro]", "你好", "UserForm[height]", "165", "UserForm[weight]", "50");
        // Slots 0 and 1 copy the session's userid and token, slot 2 holds its card of role "5"
        // (liked on the next line), and the loop below fills slots 3 to 6.
        String[] made = {b[0], b[1], card(b, "5"), null, null, null, null};
        call(b, "/status/praise", "StatusForm[id]", made[2]);
        // Thirteen passes, i = -8..4: classify is max(1, i), so i = -8..1 all give classify 1 (ten
        // works) and i = 2, 3, 4 give classify 2, 3 and 4 once each; each work is liked by its own
        // author right after it is added.
        for (int i = -8; i <= 4; i++) {
            String work = id(call(b, "/product/add", "ProductForm[title]", "作品", "ProductForm[classify]", "" + Math.max(1, i),
                    "ProductForm[video]", "/files/v.mp4", "ProductForm[images]", "[{\"source\":\"/files/w.png\"}]"), "product_id");
            call(b, "/product/praise", "ProductForm[id]", work);
            // Only i = 1..4 are kept, at made[3..6]; for classify 1 the pass i = 1 is the last of
            // the ten, so made[3] is the newest of them, which is what the newest-first profile
            // lists put on top.
            if (i > 0) made[i + 2] = work;
        }
        return made;
    }

    /**
     * Adds a card for who with the given role and fixed money, dates, city and one picture, and
     * returns its status_id.
     */
    private static String card(String[] who, String role) {
        return id(call(who, "/status/add", "StatusForm[status]", role, "StatusForm[money]", "100", "StatusForm[start_dt]", "1000",
                "StatusForm[end_dt]", "2000", "StatusForm[city]", "北京", "StatusForm[images]", "[{\"source\":\"/files/c.png\"}]"), "status_id");
    }

    /** Swipes to page i of the pager and returns the page in view. */
    private static View page(ViewPager pager, int i) {
        // With smoothScroll false the pager jumps straight to the page, and the 100 ms idle gives
        // it time to lay out the page before its children are searched.
        pager.setCurrentItem(i, false);
        TestSupport.idle(100);
        // ViewPager places its pages side by side and scrolls by whole page widths, so the page in
        // view is the child whose left edge equals scrollX; with 1080-pixel pages, page 2 sits at
        // left 2160 when scrollX is 2160. Returns null if no child lines up.
        for (int c = 0; c < pager.getChildCount(); c++) if (pager.getChildAt(c).getLeft() == pager.getScrollX()) return pager.getChildAt(c);
        return null;
    }

    private static ViewGroup list(View page) {
        List<GridView> grids = views(page, GridView.class);
        // Prefers the first GridView in the page and only falls back to the first RecyclerView; a
        // page with neither makes get(0) throw IndexOutOfBoundsException.
        return grids.isEmpty() ? views(page, RecyclerView.class).get(0) : grids.get(0);
    }

    /** Waits for the page's list to fill, taps its given item and returns "screen id" of what it opened. */
    private static String open(Activity activity, View page, final int item) {
        final ViewGroup list = list(page);
        // Polls until the wanted position exists: for a GridView, more than item children must be
        // laid out; for a RecyclerView, a view holder must be bound at that adapter position.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list instanceof GridView ? ((GridView) list).getChildCount() > item
                        : ((RecyclerView) list).findViewHolderForAdapterPosition(item) != null;
            }
        });
        // GridView.performItemClick reaches the adapter view's item click listener with position
        // and id both set to item; a RecyclerView has no such listener, so its row is clicked
        // through itemView instead.
        if (list instanceof GridView) ((GridView) list).performItemClick(null, item, item);
        else ((RecyclerView) list).findViewHolderForAdapterPosition(item).itemView.performClick();
        Intent next = TestSupport.next(activity);
        // TestSupport.next gives the intent the activity started last; the regex drops everything
        // up to the last dot, so a started ...web_view.WebDetailActivity with extra id 42 reads
        // "WebDetailActivity 42".
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("id");
    }

    private static void answer(Activity activity, String tag, int field, String text, int button) {
        // Looks up the DialogFragment shown under tag and works on its Dialog; a field of 0 means
        // there is no text box to fill, as with the sex chooser, so only the button is pressed.
        // The 50 ms idle lets the button's handler update the screen before the caller reads it.
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        if (field != 0) ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
        TestSupport.idle(50);
    }

    @Test
    public void mineTabShowsMySummaryAndRefreshesOnReturn() {
        // loggedIn returns the phone number of the signed-in account; the default nickname is "用户"
        // plus phone.substring(7), which for an eleven-digit number is its last four digits.
        String phone = TestSupport.loggedIn();
        String[] me = user();
        // A fresh session follows me, so the fans counter should read 1 while the attention
        // counter stays 0.
        call(session(), "/user/concern", "ConcernForm[target]", me[0]);
        // Two cards, of roles 5 and 1, give the info counter 2 and put two tags in the flow
        // layout, the first reading "cos".
        card(me, "5");
        card(me, "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.rbMine)).setChecked(true);
        shows(main.get(), R.id.tv_fans_count, "1");
        assertEquals("用户" + phone.substring(7), text(main.get(), R.id.tvName));
        assertEquals("0", text(main.get(), R.id.tv_attention_count));
        assertEquals("2", text(main.get(), R.id.tv_info_count));
        ViewGroup tags = (ViewGroup) main.get().findViewById(R.id.flowlayout);
        assertEquals("2 cos", tags.getChildCount() + " " + ((TextView) tags.getChildAt(0)).getText());
        // The nickname changes on the backend behind the screen's back; pausing and resuming
        // MainActivity must reload the summary, or tvName keeps showing the default name.
        call(me, "/user/setinformation", "UserForm[nickname]", "小米", "UserForm[sex]", "男");
        main.pause().resume();
        shows(main.get(), R.id.tvName, "小米");
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        TestSupport.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbMine)).setChecked(true);
        TestSupport.idle(100);
        // ids and screens are parallel arrays of 13 entries each: tapping ids[i] must start
        // screens[i], and only the personal page entry (i = 0) is also checked for carrying the
        // user's own id.
        int[] ids = {R.id.personPage, R.id.llFocus, R.id.llFans, R.id.llMessage, R.id.rlDimension, R.id.rlIndentity, R.id.rlWallet,
                R.id.rlMessage, R.id.rlOder, R.id.rlWorks, R.id.rlGood, R.id.rlCache, R.id.rlSetting};
        Class<?>[] screens = {UserActivity.class, FocusActivity.class, FansActivity.class, NotifyActivity.class, MyCardActivity.class,
                CardActivity.class, MyWalletActivity.class, MyLetterActivity.class, MyOrderActivity.class, MyWorksActivity.class,
                MyOverPraiseActivity.class, DownloadActivity_WB.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            Intent next = TestSupport.next(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) assertEquals(user()[0], next.getStringExtra("id"));
        }
    }

    @Test
    public void othersPageShowsHeaderAndTabsAndFollows() {
        TestSupport.loggedIn();
        // busy() returns {userid, token, card, cos, drawing, dance, music}, so b[2] is the card,
        // b[3] the newest classify-1 work and b[6] the classify-4 work.
        String[] b = busy();
        Activity user = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("id", b[0])).setup().get();
        shows(user, R.id.tvName, "阿北");
        // The five header fields are joined with spaces and compared at once; "摄影师" is the role
        // line for b, whose card has role 5.
        assertEquals("北京市 朝阳区 你好 165 50 摄影师", text(user, R.id.tvLocation) + " " + text(user, R.id.tvProfile) + " "
                + text(user, R.id.tvStature) + " " + text(user, R.id.tvWeight) + " " + text(user, R.id.tvRole));
        // btnEdit is hidden because the page belongs to someone else; myPageOffersEditAndShare
        // checks the mirror case, where btnLike is hidden instead.
        assertEquals(View.GONE, user.findViewById(R.id.btnEdit).getVisibility());
        ViewPager tabs = (ViewPager) user.findViewById(R.id.viewPager);
        // Tab 0 lists cards and tab 1 works, newest first: item 0 is the classify-4 work b[6],
        // which opens the video screen, and item 3 is the newest classify-1 work b[3], which opens
        // the web detail screen.
        assertEquals("PhotographyOrderActivity " + b[2], open(user, page(tabs, 0), 0));
        assertEquals("VideoActivity_WB " + b[6], open(user, page(tabs, 1), 0));
        assertEquals("WebDetailActivity " + b[3], open(user, page(tabs, 1), 3));
        assertEquals("+关注", text(user, R.id.btnLike));
        click(user, R.id.btnLike);
        shows(user, R.id.btnLike, "已关注");
        // The backend must count one fan for b after the tap, so the label change has to come with
        // a real concern request.
        assertEquals("1", id(call(b, "/user/getinformation?id=" + b[0]), "fans_count"));
        click(user, R.id.btnLike);
        shows(user, R.id.btnLike, "+关注");
    }

    @Test
    public void likeTabListsWhatTheUserLikedAndOpensIt() {
        TestSupport.loggedIn();
        String[] b = busy();
        Activity user = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("id", b[0])).setup().get();
        // Page 2 of the profile pager holds a nested pager with one page per liked kind.
        ViewPager likes = (ViewPager) page((ViewPager) user.findViewById(R.id.viewPager), 2).findViewById(R.id.tabViewPager);
        // Like page i opens, in order, the newest work of classify 1, 2, 3 and 4, then the liked
        // card; classify 1 and 2 go to WebDetailActivity, and 3 and 4 to VideoActivity_WB.
        String[] opens = {"WebDetailActivity " + b[3], "WebDetailActivity " + b[4], "VideoActivity_WB " + b[5], "VideoActivity_WB " + b[6],
                "PhotographyOrderActivity " + b[2]};
        for (int i = 0; i < opens.length; i++) {
            View page = page(likes, i);
            assertEquals(opens[i], open(user, page, 0));
            // The classify-1 page holds all ten liked works and each other page one item; the
            // height check makes sure each list fits inside the like pager.
            assertEquals(i == 0 ? 10 : 1, list(page).getChildCount());
            assertTrue(list(page).getHeight() <= likes.getHeight());
        }
    }

    @Test
    public void myPageOffersEditAndShare() {
        String phone = TestSupport.loggedIn();
        // Opened with the signed-in user's own id, UserActivity shows the owner's layout: the
        // follow button is gone and the edit button leads to EditDataActivity.
        Activity user = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("id", user()[0])).setup().get();
        shows(user, R.id.tvName, "用户" + phone.substring(7));
        assertEquals(View.GONE, user.findViewById(R.id.btnLike).getVisibility());
        click(user, R.id.btnEdit);
        assertEquals(EditDataActivity.class.getName(), TestSupport.next(user).getComponent().getClassName());
        // ivShare must open the share dialog; TestSupport.share then works with its rlQQ entry.
        click(user, R.id.ivShare);
        share(user, R.id.rlQQ);
    }

    @Test
    public void personPageShowsHeaderTabsAndLikesAndFollows() {
        TestSupport.loggedIn();
        String[] b = busy();
        // PersonActivity's header is shorter than UserActivity's (location, height and role only),
        // and its btnEdit acts as the follow button, as the end of this test shows.
        Activity person = Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("id", b[0])).setup().get();
        shows(person, R.id.tvName, "阿北");
        assertEquals("北京市 朝阳区 165 摄影师", text(person, R.id.tvLocation) + " " + text(person, R.id.tvStature) + " " + text(person, R.id.tvRole));
        ViewPager tabs = (ViewPager) person.findViewById(R.id.viewPager);
        assertEquals("PhotographyOrderActivity " + b[2], open(person, page(tabs, 0), 0));
        assertEquals("WebDetailActivity " + b[3], open(person, page(tabs, 1), 3));
        // The works tab holds thirteen items and the cards tab one; going back to tab 0 must
        // shrink the pager, so the pager has to follow the height of the page in view.
        int works = tabs.getHeight();
        page(tabs, 0);
        assertTrue(tabs.getHeight() < works);
        ViewPager likes = (ViewPager) page(tabs, 2).findViewById(R.id.tabViewPager);
        String[] opens = {"WebDetailActivity " + b[3], "WebDetailActivity " + b[4], "VideoActivity_WB " + b[5], "VideoActivity_WB " + b[6],
                "PhotographyOrderActivity " + b[2]};
        for (int i = 0; i < opens.length; i++) assertEquals(opens[i], open(person, page(likes, i), 0));
        shows(person, R.id.btnEdit, "+关注");
        click(person, R.id.btnEdit);
        shows(person, R.id.btnEdit, "已关注");
        click(person, R.id.ivShare);
        share(person, R.id.rlQQ);
    }

    @Test
    public void editedProfileIsSavedOnLeavingAndShown() throws Exception {
        String phone = TestSupport.loggedIn();
        // Built without extras, EditDataActivity loads the signed-in user's own profile.
        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        shows(edit, R.id.tvName, "用户" + phone.substring(7));
        click(edit, R.id.rlName);
        // Name, height and weight share the "editname" dialog with its et_dialog_data field and
        // tv_confirm button; sex uses "selectSex" with no field, and intro its own "editIntro"
        // dialog.
        answer(edit, "editname", R.id.et_dialog_data, "小北", R.id.tv_confirm);
        click(edit, R.id.rlHeight);
        answer(edit, "editname", R.id.et_dialog_data, "170", R.id.tv_confirm);
        click(edit, R.id.rlWeight);
        answer(edit, "editname", R.id.et_dialog_data, "55", R.id.tv_confirm);
        click(edit, R.id.rlSex);
        answer(edit, "selectSex", 0, null, R.id.rl_man);
        click(edit, R.id.rlIntroduction);
        answer(edit, "editIntro", R.id.et_intro, "爱拍照", R.id.tv_save);
        click(edit, R.id.rlAddress);
        // pick() answers the address picker, after which the screen shows province and city joined
        // by a space.
        pick();
        assertEquals("广东省 广州市", text(edit, R.id.tvAddress));
        // pickAvatar hands a small PNG back to the screen; the icon check below shows that it
        // reached the backend as an uploaded file.
        pickAvatar(edit);
        // Leaving the screen asks whether to save; the positive button sends the changes, after
        // which the success toast shows and the activity finishes.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("修改信息成功");
        assertTrue(edit.isFinishing());
        // All six fields and the new icon are read back from the backend, whose uploaded file
        // names are f followed by digits.
        JsonObject saved = call(user(), "/user/getinformation").getAsJsonObject("data");
        assertEquals("小北 170 55 男 爱拍照 广东省 广州市", saved.get("nickname").getAsString() + " " + saved.get("height").getAsString() + " "
                + saved.get("weight").getAsString() + " " + saved.get("sex").getAsString() + " " + saved.get("intro").getAsString() + " "
                + saved.get("site").getAsString());
        assertTrue(saved.get("icon").getAsString().matches(".*/files/f\\d+\\.png"));
        // A fresh MainActivity, and the UserActivity started from its personal page entry, must
        // both show the saved name, height and address.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbMine)).setChecked(true);
        shows(main, R.id.tvName, "小北");
        click(main, R.id.personPage);
        // The intent taken from main is fed into a new UserActivity, so the id used is the one
        // main actually passes.
        Activity user = Robolectric.buildActivity(UserActivity.class, TestSupport.next(main)).setup().get();
        shows(user, R.id.tvStature, "170");
        assertEquals("小北 广东省 广州市", text(user, R.id.tvName) + " " + text(user, R.id.tvLocation));
    }

    @Test
    public void heightTakesNumbersOnlyAndCancelOrRefusedSaveKeepsTheProfile() {
        String phone = TestSupport.loggedIn();
        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        shows(edit, R.id.tvName, "用户" + phone.substring(7));
        click(edit, R.id.rlHeight);
        Dialog dialog = ((DialogFragment) edit.getFragmentManager().findFragmentByTag("editname")).getDialog();
        // The height box accepts digits only; its input type is exactly TYPE_CLASS_NUMBER.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) dialog.findViewById(R.id.et_dialog_data)).getInputType());
        answer(edit, "editname", R.id.et_dialog_data, "170", R.id.tv_confirm);
        // The negative button of the leave dialog drops the change but still closes the screen;
        // reopening then shows an empty height, so nothing was saved.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(50);
        assertTrue(edit.isFinishing());
        edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        shows(edit, R.id.tvName, "用户" + phone.substring(7));
        assertEquals("", text(edit, R.id.tvHeight));
        click(edit, R.id.rlName);
        // An empty nickname saved with the positive button yields the failure toast, and the
        // backend still holds the default name.
        answer(edit, "editname", R.id.et_dialog_data, "", R.id.tv_confirm);
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("修改信息失败");
        assertEquals("用户" + phone.substring(7), id(call(user(), "/user/getinformation"), "nickname"));
    }

    @Test
    public void followingListOpensPeopleAndUnfollowsAndFollowsAgain() {
        TestSupport.loggedIn();
        // me follows b and then c; the list shows c first, so row 0 belongs to the later follow.
        String[] me = user(), b = session(), c = session();
        call(me, "/user/concern", "ConcernForm[target]", b[0]);
        call(me, "/user/concern", "ConcernForm[target]", c[0]);
        // The activity is recovered from the list's context, because only the list was kept from
        // the builder chain.
        final ListView list = (ListView) Robolectric.buildActivity(FocusActivity.class).setup().get().findViewById(R.id.focusList);
        Activity focus = (Activity) list.getContext();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        View row = list.getChildAt(0);
        // performItemClick returns true only when an item click listener ran, and that click must
        // open PersonActivity for c.
        assertTrue(list.performItemClick(row, 0, 0));
        Intent next = TestSupport.next(focus);
        assertEquals(PersonActivity.class.getName() + " " + c[0], next.getComponent().getClassName() + " " + next.getStringExtra("id"));
        // rlFocus is shown for a followed person and rlFans for one not followed: tapping rlFocus
        // unfollows c (count 2 to 1), and tapping rlFans follows c again (back to 2).
        row.findViewById(R.id.rlFocus).performClick();
        visible(row, R.id.rlFans);
        assertEquals("1", id(call(me, "/user/getinformation"), "concernpeople_count"));
        row.findViewById(R.id.rlFans).performClick();
        visible(row, R.id.rlFocus);
        assertEquals("2", id(call(me, "/user/getinformation"), "concernpeople_count"));
    }

    /**
     * Polls until the view inside row is visible, since a row's buttons change only after its
     * concern request is answered.
     */
    private static void visible(final View row, final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void fansListShowsMutualFollowsBackAndOpensPeople() {
        TestSupport.watch();
        TestSupport.loggedIn();
        String[] me = user(), b = session(), c = session();
        call(b, "/user/concern", "ConcernForm[target]", me[0]);
        call(c, "/user/concern", "ConcernForm[target]", me[0]);
        call(me, "/user/concern", "ConcernForm[target]", c[0]);
        final ListView list = (ListView) Robolectric.buildActivity(FansActivity.class).setup().get().findViewById(R.id.fansList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        View mutual = list.getChildAt(0), fan = list.getChildAt(1);
        assertEquals(View.VISIBLE, mutual.findViewById(R.id.rlFocus).getVisibility());
        assertEquals(View.VISIBLE, fan.findViewById(R.id.rlFans).getVisibility());
        // Following b back from the fans list raises my follow count from 1 to 2.
        fan.findViewById(R.id.rlFans).performClick();
        visible(fan, R.id.rlFocus);
        assertEquals("2", id(call(me, "/user/getinformation"), "concernpeople_count"));
        mutual.performClick();
        Intent next = TestSupport.next((Activity) list.getContext());
        assertEquals(PersonActivity.class.getName() + " " + c[0], next.getComponent().getClassName() + " " + next.getStringExtra("id"));
        // Every URL in TestSupport.ASKED must use https; the URL itself is the assertion message,
        // so a failure names the request.
        for (HttpUrl url : TestSupport.ASKED) assertTrue(url.toString(), url.isHttps());
    }

    @Test
    public void emptyListsAndUnknownUsersSaySo() {
        TestSupport.loggedIn();
        // Each screen is only built; the test then waits for the toast it shows when its list
        // comes back empty, or when the id 999999 matches no user.
        Robolectric.buildActivity(FocusActivity.class).setup();
        waitForToast("还没有关注任何人");
        Robolectric.buildActivity(FansActivity.class).setup();
        waitForToast("没有粉丝");
        Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("id", "999999")).setup();
        waitForToast("获取数据失败");
    }

    /** Opens the profile screen of b, then the same screen of c before b's pages loaded, and browses every page and like page
     *  of b, c's like page having been shown between; asserts that b's pages asked for b's lists only, each of them. */
    private static void asksForItsOwnUser(Class<? extends Activity> screen, String b, String c) {
        // The first screen is only created, so its pages have not loaded yet when the second
        // screen, for c, is fully set up; b's pages are browsed only after that.
        ActivityController<? extends Activity> first = Robolectric.buildActivity(screen, new Intent().putExtra("id", b)).create();
        Activity second = Robolectric.buildActivity(screen, new Intent().putExtra("id", c)).setup().get();
        TestSupport.settle();
        // Both screens' first loads are dropped, so only the requests of b's page browsing are
        // checked.
        TestSupport.ASKED.clear();
        // Completes the first screen's lifecycle, then goes to tab 2 and to the last page (4) of
        // its nested like pager.
        ViewPager likes = (ViewPager) page((ViewPager) first.start().postCreate(null).resume().visible().get().findViewById(R.id.viewPager), 2)
                .findViewById(R.id.tabViewPager);
        page(likes, 4);
        TestSupport.settle();
        // b's requests are copied before c's like page is shown; the clear after showing it
        // discards c's requests, so nothing of c is collected.
        List<HttpUrl> asked = new ArrayList<>(TestSupport.ASKED);
        page((ViewPager) second.findViewById(R.id.viewPager), 2);
        TestSupport.settle();
        TestSupport.ASKED.clear();
        // Back on like pages 0 and 3 of b after c's like page was shown, which must still ask for
        // b's lists.
        page(likes, 0);
        page(likes, 3);
        TestSupport.settle();
        asked.addAll(TestSupport.ASKED);
        Set<String> paths = new TreeSet<>();
        // URLs without a user parameter are skipped; every other one must name b, and its path is
        // collected.
        for (HttpUrl url : asked) {
            if (url.queryParameter("user") == null) continue;
            assertEquals(url.toString(), b, url.queryParameter("user"));
            paths.add(url.encodedPath());
        }
        // The TreeSet sorts the paths, so the expected string is in alphabetical order; an extra
        // path, or a page never asked for, fails it.
        assertEquals("[/praise/cos, /praise/dance, /praise/music, /praise/status, /praise/wrawing, /product/ownlist, /user/status]",
                paths.toString());
    }

    @Test
    public void profilePagesListTheirOwnUserAfterAnotherProfileOpened() {
        TestSupport.loggedIn();
        TestSupport.watch();
        // Two fresh sessions with only their userids kept; the same check runs on both profile
        // screens.
        String b = session()[0], c = session()[0];
        asksForItsOwnUser(UserActivity.class, b, c);
        asksForItsOwnUser(PersonActivity.class, b, c);
    }

    /** A card of the session's user with n pictures that the backend serves; its id. */
    private static String pictured(String[] who, int n) {
        StringBuilder images = new StringBuilder();
        // For n = 3 this builds [{"source":"<base>/files/seed-a1.png"}, ... seed-a3.png"}]: the
        // first entry opens the array, the others are joined by commas, and the request below adds
        // the closing bracket. The base is the backend's own URL, so the app can load the
        // pictures.
        for (int i = 1; i <= n; i++) images.append(i == 1 ? "[" : ",").append("{\"source\":\"").append(TestSupport.BACKEND.baseUrl())
                .append("/files/seed-a").append(i).append(".png\"}");
        return id(call(who, "/status/add", "StatusForm[status]", "5", "StatusForm[money]", "100", "StatusForm[start_dt]", "1000",
                "StatusForm[end_dt]", "2000", "StatusForm[city]", "北京", "StatusForm[images]", images + "]"), "status_id");
    }

    /** Waits until a row of the page's list shows its third picture, binds that row again to the other card, as the list does
     *  with a recycled row, and asserts that the second and third picture slots are empty. */
    private static void reboundRowShowsNoOldPictures(View page) {
        final RecyclerView list = views(page, RecyclerView.class).get(0);
        // A one-slot array lets the anonymous Callable hand the found holder out, since locals it
        // captures must be final.
        final RecyclerView.ViewHolder[] full = new RecyclerView.ViewHolder[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only positions 0 and 1 are scanned because the list holds the two cards made by
                // pictured(); the row with a third picture drawn is the 3-picture card.
                for (int p = 0; p < 2; p++) {
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
                    if (row != null && ((ImageView) row.itemView.findViewById(R.id.imageAvatar03)).getDrawable() != null) full[0] = row;
                }
                return full[0] != null;
            }
        });
        // 1 - position swaps 0 and 1, so the 3-picture row is bound to the 1-picture card as a
        // recycled row would be; its second and third slots must then be cleared.
        list.getAdapter().bindViewHolder(full[0], 1 - full[0].getAdapterPosition());
        TestSupport.idle(200);
        assertEquals(null, ((ImageView) full[0].itemView.findViewById(R.id.imageAvatar02)).getDrawable());
        assertEquals(null, ((ImageView) full[0].itemView.findViewById(R.id.imageAvatar03)).getDrawable());
    }

    @Test
    public void recycledStatusRowsShowOnlyTheirOwnPictures() {
        TestSupport.loggedIn();
        String[] b = session();
        // b makes one card with three pictures and one with one and likes both, so tab 0 and like
        // page 4 each list exactly these two.
        for (String card : new String[]{pictured(b, 3), pictured(b, 1)}) call(b, "/status/praise", "StatusForm[id]", card);
        for (Class<? extends Activity> screen : new Class[]{UserActivity.class, PersonActivity.class}) {
            ViewPager tabs = (ViewPager) Robolectric.buildActivity(screen, new Intent().putExtra("id", b[0])).setup().get().findViewById(R.id.viewPager);
            reboundRowShowsNoOldPictures(page(tabs, 0));
            reboundRowShowsNoOldPictures(page((ViewPager) page(tabs, 2).findViewById(R.id.tabViewPager), 4));
        }
    }

    @Test
    public void placeholderCellsOfAUserWithoutLikedWorksOpenNothing() {
        TestSupport.loggedIn();
        // A fresh user with no likes; each of the first two like pages still shows four cells, and
        // tapping one must start nothing.
        String b = session()[0];
        for (Class<? extends Activity> screen : new Class[]{UserActivity.class, PersonActivity.class}) {
            Activity profile = Robolectric.buildActivity(screen, new Intent().putExtra("id", b)).setup().get();
            ViewPager likes = (ViewPager) page((ViewPager) profile.findViewById(R.id.viewPager), 2).findViewById(R.id.tabViewPager);
            for (int i = 0; i < 2; i++) {
                GridView grid = (GridView) list(page(likes, i));
                TestSupport.count(grid, 4);
                grid.performItemClick(null, 0, 0);
                assertEquals(null, TestSupport.next(profile));
            }
        }
    }

    /**
     * A row counts as followed when its rlFocus button is visible.
     */
    private static boolean followed(View row) {
        return row.findViewById(R.id.rlFocus).getVisibility() == View.VISIBLE;
    }

    /** Taps the row's shown follow button; returns the row's follow state as the list then binds it afresh. */
    private static boolean toggle(ListView list, int position) {
        // Taps rlFocus to unfollow or rlFans to follow, whichever the row shows, then reads the
        // state from the row fetched anew, since the list may have bound it again.
        View row = TestSupport.row(list, position);
        row.findViewById(followed(row) ? R.id.rlFocus : R.id.rlFans).performClick();
        TestSupport.settle();
        return followed(TestSupport.row(list, position));
    }

    @Test
    public void followListsKeepEachRowsStateWhenBoundAgainAndIgnoreRefusedToggles() {
        TestSupport.watch();
        TestSupport.loggedIn();
        String[] me = user(), b = session(), c = session();
        // me, b and c all follow each other, so both lists start with two rows, all followed.
        for (String[] other : new String[][]{b, c}) {
            call(me, "/user/concern", "ConcernForm[target]", other[0]);
            call(other, "/user/concern", "ConcernForm[target]", me[0]);
        }
        ListView focus = (ListView) Robolectric.buildActivity(FocusActivity.class).setup().get().findViewById(R.id.focusList);
        TestSupport.count(focus, 2);
        assertEquals(false, toggle(focus, 0));
        // Binding row 0's view to position 1 must show position 1's own followed state, not the
        // unfollowed look left on the recycled view.
        View recycled = TestSupport.row(focus, 0);
        assertEquals(true, followed(focus.getAdapter().getView(1, recycled, focus)));
        ListView fans = (ListView) Robolectric.buildActivity(FansActivity.class).setup().get().findViewById(R.id.fansList);
        TestSupport.count(fans, 2);
        // Fans row 1's state is read, not assumed; toggling flips it, and my follow count, 1 after
        // the unfollow above, becomes 0 if that row was followed and 2 if not.
        boolean was = followed(TestSupport.row(fans, 1));
        assertEquals(!was, toggle(fans, 1));
        assertEquals("" + (was ? 0 : 2), id(call(me, "/user/getinformation"), "concernpeople_count"));
        // With /user/concern answered by a refusal, and then by a body that is not JSON, the
        // toggled rows must keep their last state.
        TestSupport.ANSWERS.put("/user/concern", "{\"code\":400,\"message\":\"不能关注自己\"}");
        assertEquals(true, toggle(focus, 1));
        TestSupport.ANSWERS.put("/user/concern", "<html>502</html>");
        assertEquals(!was, toggle(fans, 1));
    }

    @Test
    public void editScreenSavesNoBlankProfileAndOutlivesLateOrRefusedAnswers() throws Exception {
        String phone = TestSupport.loggedIn();
        String name = "用户" + phone.substring(7);
        TestSupport.watch();
        // Taps the avatar, recreates the activity and delivers a result with request code 1 and an
        // empty intent to the new instance; this part passes if nothing throws.
        ActivityController<EditDataActivity> again = Robolectric.buildActivity(EditDataActivity.class).setup();
        shows(again.get(), R.id.tvName, name);
        click(again.get(), R.id.rlAvatar);
        again.recreate();
        shadowOf(again.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        TestSupport.settle();

        // With the profile load refused, the screen still opens and shows the load error toast.
        TestSupport.ANSWERS.put("/user/getinformation", "{\"code\":404,\"message\":\"用户不存在\"}");
        EditDataActivity edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        waitForToast("获取数据失败");
        click(edit, R.id.rlHeight);
        answer(edit, "editname", R.id.et_dialog_data, "170", R.id.tv_confirm);
        // Saving after a failed load ends with the failure toast and a finished screen, and no
        // setinformation request may appear among the recorded URLs.
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("修改信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        for (HttpUrl url : TestSupport.ASKED) assertTrue(url.toString(), !url.encodedPath().endsWith("/user/setinformation"));
        // The overrides are removed so the next part talks to the backend as usual.
        TestSupport.ANSWERS.clear();

        // Only the image upload is refused this time; the stored icon is read first so it can be
        // compared after the save.
        TestSupport.ANSWERS.put("/image/products", "{\"code\":400,\"message\":\"只能上传图片\"}");
        String icon = call(user(), "/user/getinformation").getAsJsonObject("data").get("icon").getAsString();
        edit = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        shows(edit, R.id.tvName, name);
        click(edit, R.id.rlName);
        answer(edit, "editname", R.id.et_dialog_data, "小南", R.id.tv_confirm);
        pickAvatar(edit);
        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save still succeeds with the new name, the upload error toast was shown, and the
        // stored icon stays the old one.
        waitForToast("修改信息成功");
        assertTrue(ShadowToast.showedToast("图片上传失败"));
        JsonObject saved = call(user(), "/user/getinformation").getAsJsonObject("data");
        assertEquals("小南 " + icon, saved.get("nickname").getAsString() + " " + saved.get("icon").getAsString());
    }

    @Test
    public void personPageSharesOnlyOnceLoadedAndKeepsItsFollowOnARefusal() {
        TestSupport.loggedIn();
        String[] b = session();
        // hold() is in place before the screen is built, so its profile request is held and the
        // share tap comes before the page loaded; no ShareHomeDialog fragment may appear.
        CountDownLatch held = hold();
        Activity person = Robolectric.buildActivity(PersonActivity.class, new Intent().putExtra("id", b[0])).setup().get();
        click(person, R.id.ivShare);
        assertEquals(null, person.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG));
        // Releasing the latch lets the held answer in; the follow label then shows and
        // getCurrentView returns a view.
        held.countDown();
        shows(person, R.id.btnEdit, "+关注");
        assertTrue(PersonActivity.getCurrentView() != null);
        TestSupport.watch();
        // A refused follow leaves "+关注" on the button.
        TestSupport.ANSWERS.put("/user/concern", "{\"code\":400,\"message\":\"不能关注自己\"}");
        click(person, R.id.btnEdit);
        TestSupport.settle();
        assertEquals("+关注", text(person, R.id.btnEdit));
    }

    /** Holds the app's requests from now until the latch is counted down, so that their answers come after what the test does meanwhile. */
    private static CountDownLatch hold() {
        final CountDownLatch held = new CountDownLatch(1);
        // The new client is built from OkHttpUtils' current client and installed with initClient,
        // so the app's later requests pass through the added interceptor; index 0 puts it ahead of
        // any interceptors already there.
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                try {
                    // Waits at most 10 seconds for the latch and then proceeds anyway, so a test
                    // that never counts down is slowed rather than hung; once counted down, await
                    // returns at once for every later request.
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again before the request proceeds.
                    Thread.currentThread().interrupt();
                }
                return chain.proceed(chain.request());
            }
        });
        OkHttpUtils.initClient(client.build());
        return held;
    }

    @Test
    public void pagesLeftBeforeTheirAnswersArriveCloseQuietly() {
        TestSupport.loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's own loads are settled before the hold, so only the mine tab's requests
        // get held.
        TestSupport.settle();
        TestSupport.watch();
        CountDownLatch held = hold();
        // Opening the mine tab starts requests that wait in hold; the activity is then torn down
        // before they are answered.
        main.get().findViewById(R.id.rbMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        Intent me = new Intent().putExtra("id", user()[0]);
        // Each screen is built and destroyed at once with my id, so all its requests are still
        // held when it is gone.
        for (Class<? extends Activity> screen : new Class[]{UserActivity.class, PersonActivity.class, MyCardActivity.class, EditDataActivity.class})
            Robolectric.buildActivity(screen, me).setup().pause().stop().destroy();
        // The ticket list is answered with one order whose picture URL points at the backend.
        TestSupport.ANSWERS.put("/orders/ticketlist", "{\"code\":200,\"message\":\"成功\",\"data\":[{\"order_id\":\"1\",\"img_link\":\""
                + TestSupport.url(null, "/files/none.png") + "\"}]}");
        Robolectric.buildActivity(MyTicketActivity.class, me).setup().pause().stop().destroy();
        // Releasing the latch delivers every held answer to screens that are already destroyed;
        // the test passes as long as settling throws nothing.
        held.countDown();
        TestSupport.settle();
    }

    /** Taps the avatar of the edit screen and hands back a picture chosen in the chooser. */
    private static void pickAvatar(Activity edit) throws IOException {
        click(edit, R.id.rlAvatar);
        // The avatar tap must start an activity for result; its intent is reused so that the
        // result answers that exact request.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        File image = new File(edit.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40x30 ARGB bitmap is written as PNG to me.png in the cache dir (quality 100, which
            // lossless PNG ignores); try-with-resources closes the stream before the file is
            // offered.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file's Uri is delivered as the chooser's answer.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

}
