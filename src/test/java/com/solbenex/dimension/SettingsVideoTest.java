/*
 * Exercises the video screen, the work web page, the download list and the settings screens under
 * Robolectric against a shared test backend. Most tests first call work(), which registers a fresh
 * author, publishes a work and posts one comment as that author. They then log in as the test
 * user, so that user acts on somebody else's work. Results are checked in the views, in the
 * intents the screens send (read with next), and on the backend through BACKEND.reports(), the
 * request list TestSupport.ASKED and asUser queries. hold() swaps in an OkHttpUtils client that
 * delays chosen answers.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.solbenex.dimension.activity.LoginActivity;
import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.mine_activity.PersonActivity;
import com.solbenex.dimension.activity.mine_activity.SettingActivity;
import com.solbenex.dimension.activity.mine_activity.setting_activity.ModifyPasswordActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.ui.DownloadActivity_WB;
import com.solbenex.dimension.ui.ProfileFragment_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.ui.VideoFullscreenActivity_WB;
import com.solbenex.dimension.utils.DownloaderWrapper_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.solbenex.dimension.TestSupport.BACKEND;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.count;
import static com.solbenex.dimension.TestSupport.json;
import static com.solbenex.dimension.TestSupport.mine;
import static com.solbenex.dimension.TestSupport.next;
import static com.solbenex.dimension.TestSupport.settle;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.start;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsVideoTest {

    /**
     * Runs once for the class; all tests share this backend, which is why they register fresh
     * accounts instead of reusing one.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** A work of a new author, with a comment of the author: {account, work id, user id}. */
    private static String[] work(String classify, String title, String video) throws Exception {
        // The author gets the password secret1; s is that author's session, and s[0] is returned
        // as the author's user id.
        String author = TestSupport.newAccount("secret1");
        String[] s = TestSupport.session(author);
        // content is title + 的介绍 and the label list is [宅舞], both read back by the video tests;
        // classify and video come from the caller, e.g. 3 with a video path for a dance, 1 with an
        // empty video for a photo work.
        String id = json(s, "/product/add", "ProductForm[title]", title, "ProductForm[content]", title + "的介绍",
                "ProductForm[classify]", classify, "ProductForm[video]", video, "ProductForm[label]", "[\"宅舞\"]",
                "ProductForm[images]", "[{\"source\":\"/files/seed-a1.png\"}]").getJSONObject("data").getString("product_id");
        // The comment is posted with the author's session, so the comment list starts with one row
        // named after the author.
        TestSupport.http(s, "/product/commentadd", "CommentForm[object_id]", id, "CommentForm[content]", "第一条评论");
        return new String[]{author, id, s[0]};
    }

    private static String name(String account) {
        // The display name expected for a new account: 用户 followed by the account without its
        // first seven characters; an account shorter than seven characters would throw.
        return "用户" + account.substring(7);
    }

    /** The row at the position, bound as the list binds it (the comment list shows only a few). */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder of view type 0 directly, so any position can be read whether
        // or not the RecyclerView has laid it out; every row is assumed to use view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens the video screen as the lists do and waits for its details. */
    private static Activity video(String[] work, String title) {
        // Only the id extra is passed, as the lists' intents carry it.
        Activity a = Robolectric.buildActivity(VideoActivity_WB.class, new Intent().putExtra("id", work[1])).setup().get();
        shows(a, R.id.tv_title, title);
        settle();
        return a;
    }

    private static String player(View player, int child) {
        // Child 0 of the player is its title text and child 1 its status, such as ▶ 点击播放 or 播放中.
        return ((TextView) ((ViewGroup) player).getChildAt(child)).getText().toString();
    }

    private static Intent open(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    private static Dialog report(Activity a) {
        // The report entry rlJuBao sits in the share dialog, so reporting always goes through
        // share().
        share(a, a.findViewById(R.id.ll_zhuanfa)).findViewById(R.id.rlJuBao).performClick();
        TestSupport.idle(50);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog share(Activity a, View button) {
        button.performClick();
        TestSupport.idle(50);
        // The share dialog is a platform DialogFragment under ShareHomeDialog.TAG, looked up with
        // getFragmentManager(), not the support manager.
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG)).getDialog();
    }

    @Test
    public void videoPlaysWithItsDetailsAndOpensARelatedOne() throws Exception {
        // other is published first so it can show among w's related works; w's video is an
        // absolute URL on the backend.
        String[] other = work("3", "相关的舞", "/v2.mp4");
        String[] w = work("3", "宅舞翻跳", BACKEND.baseUrl() + "/v1.mp4");
        TestSupport.loggedIn();
        Activity a = video(w, "宅舞翻跳");
        assertEquals("宅舞翻跳", player(a.findViewById(R.id.video_player), 0));
        assertEquals("▶ 点击播放", player(a.findViewById(R.id.video_player), 1));
        assertEquals("宅舞翻跳的介绍", text(a, R.id.tv_detail));
        assertEquals(name(w[0]), text(a, R.id.tv_name));
        assertEquals("2次播放", text(a, R.id.tv_play_count));
        assertEquals("0", text(a, R.id.tv_zan));
        assertEquals("宅舞", ((TextView) ((ViewGroup) a.findViewById(R.id.flowlayout)).getChildAt(0)).getText().toString());
        ListView related = (ListView) a.findViewById(R.id.lvList);
        // Scans the related adapter until the row named 相关的舞; if it is missing, getView runs past
        // the end and the test fails there.
        int i = 0;
        while (!text(related.getAdapter().getView(i, null, related), R.id.tv_name).equals("相关的舞")) i++;
        assertEquals(name(other[0]), text(related.getAdapter().getView(i, null, related), R.id.tv_author));
        // Opening a related work must send its id and finish this screen rather than stack another
        // video screen.
        related.performItemClick(null, i, i);
        assertEquals(other[1], next(a).getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoIsLikedItsAuthorFollowedAndItIsReported() throws Exception {
        String[] w = work("4", "弹唱", "/v.mp4");
        TestSupport.loggedIn();
        Activity a = video(w, "弹唱");
        // Liking and unliking move the counter 0→1→0; the icon is checked only while liked.
        click(a, R.id.ll_zan);
        shows(a, R.id.tv_zan, "1");
        assertEquals(R.drawable.zan, shadowOf(((ImageView) a.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());
        click(a, R.id.ll_zan);
        shows(a, R.id.tv_zan, "0");
        // Following swaps two views: tv_notguanzhu hides and tv_guanzhu shows; clicking tv_guanzhu
        // swaps them back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_notguanzhu).getVisibility());
        click(a, R.id.tv_notguanzhu);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_guanzhu).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_notguanzhu).getVisibility());
        click(a, R.id.tv_guanzhu);
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_notguanzhu).getVisibility());

        Dialog report = report(a);
        // btn2 sends a fixed reason, which the log below shows as 垃圾广告, and closes the dialog.
        report.findViewById(R.id.btn2).performClick();
        waitForToast("已举报");
        assertFalse(report.isShowing());
        // btn5 opens a second dialog for a typed reason; confirming it empty only raises a toast.
        report(a).findViewById(R.id.btn5).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertTrue(other.isShowing());
        other.findViewById(R.id.tv_confirm).performClick();
        assertEquals("输出不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.etContent)).setText("盗用他人作品");
        other.findViewById(R.id.tv_confirm).performClick();
        waitForToast("已举报");
        assertFalse(other.isShowing());
        // Each report the backend logs is {user id, video web link, reason}; the last two entries
        // must be the two reports made here, in order.
        List<String[]> sent = BACKEND.reports();
        String user = TestSupport.user()[0], link = GlobalContacts.getVideoWebUrl(w[1]);
        assertArrayEquals(new String[]{user, link, "垃圾广告"}, sent.get(sent.size() - 2));
        assertArrayEquals(new String[]{user, link, "盗用他人作品"}, sent.get(sent.size() - 1));
        TestSupport.idle(50);
    }

    @Test
    public void commentsAreListedPostedAndLiked() throws Exception {
        String[] w = work("3", "古风舞", "/v.mp4");
        String me = TestSupport.loggedIn();
        Activity a = video(w, "古风舞");
        ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // Tab 1 of the video screen holds the comment list.
        TestSupport.idle(100);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        // At first the list holds only the author's comment, numbered 1楼.
        count(list, 1);
        assertEquals("第一条评论", text(row(list, 0), R.id.tv_comment));
        assertEquals(name(w[0]), text(row(list, 0), R.id.tv_name));
        assertEquals("1楼", text(row(list, 0), R.id.tv_floor));
        // Sending with an empty box must not add a comment: the count stays 1.
        click(a, R.id.tv_send);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        TestSupport.type(a, R.id.et_comment, "跳得真好");
        click(a, R.id.tv_send);
        // The new comment is added as 2楼 under the current user's name, and the box is cleared.
        count(list, 2);
        View mine = row(list, 1);
        assertEquals("跳得真好", text(mine, R.id.tv_comment));
        assertEquals(name(me), text(mine, R.id.tv_name));
        assertEquals("2楼", text(mine, R.id.tv_floor));
        assertEquals("", text(a, R.id.et_comment));
        // Liking the new comment raises only its tv_count, to 1; the author's comment stays at 0.
        mine.findViewById(R.id.tv_count).performClick();
        settle();
        assertEquals("1", text(row(list, 1), R.id.tv_count));
        assertEquals("0", text(row(list, 0), R.id.tv_count));

        // A work of the current user with no comments, to check that the first comment on an empty
        // list lands at position 0.
        String bare = json(TestSupport.user(), "/product/add", "ProductForm[title]", "新舞", "ProductForm[classify]", "3",
                "ProductForm[video]", "/v.mp4", "ProductForm[images]", "[{\"source\":\"/files/seed-a1.png\"}]").getJSONObject("data").getString("product_id");
        // video() reads only index 1 of the array, so the pair {me, bare} is enough.
        a = video(new String[]{me, bare}, "新舞");
        ((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        settle();
        TestSupport.type(a, R.id.et_comment, "沙发");
        click(a, R.id.tv_send);
        list = (RecyclerView) a.findViewById(R.id.recycler);
        count(list, 1);
        assertEquals("沙发", text(row(list, 0), R.id.tv_comment));
    }

    @Test
    public void downloadedVideoPlaysAndIsDeletedAfterTheQuestion() throws Exception {
        // Any file served under /files works as the download body, since the test compares bytes,
        // not media.
        String mp4 = "/files/seed-a2.png";
        String[] w = work("3", "街舞", BACKEND.baseUrl() + mp4);
        Intent main = TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        // The loop below searches TestSupport.ASKED for the download request.
        TestSupport.watch();
        Activity a = video(w, "街舞");
        click(a, R.id.ll_download);
        waitForToast("视频下载成功");
        HttpUrl fetched = null;
        // Keeps the last request to the file's path; that download must not carry a token query
        // parameter.
        for (HttpUrl url : TestSupport.ASKED) if (url.encodedPath().equals(mp4)) fetched = url;
        assertNull(fetched.toString(), fetched.queryParameter("token"));
        // A started download moves the video screen's pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());

        // The download list is reached from the main screen's mine page through rlCache.
        Activity list = mine(main, R.id.rlCache, DownloadActivity_WB.class);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        count(recycler, 1);
        View row = recycler.getChildAt(0);
        assertEquals("街舞", text(row, R.id.tv_name));
        assertEquals(name(w[0]), text(row, R.id.tv_author));
        row.performClick();
        Intent play = next(list);
        // Builds the fullscreen player from the intent and takes the root of its content view.
        View full = ((ViewGroup) start(play).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(VideoFullscreenActivity_WB.class.getName(), play.getComponent().getClassName());
        assertEquals("街舞", player(full, 0));
        assertEquals("播放中", player(full, 1));
        // The stored file must equal, byte for byte, what the backend serves at the same path.
        File file = DownloaderWrapper_WB.file((VideoInfo_WB) play.getSerializableExtra("data"));
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(BACKEND.baseUrl() + mp4).build()).execute()) {
            assertArrayEquals(served.body().bytes(), Files.readAllBytes(file.toPath()));
        }

        // tv_operator enters selection mode with 0 chosen; tapping the row now selects it instead
        // of playing it.
        click(list, R.id.tv_operator);
        assertEquals("已选中0个文件", text(list, R.id.tv_title));
        row.performClick();
        assertEquals("已选中1个文件", text(list, R.id.tv_title));
        click(list, R.id.tv_confirm_del);
        // Deletion happens only after the confirm dialog's positive button; it removes the row and
        // the file, and a new download screen must be empty too.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertFalse(file.exists());
        DownloadActivity_WB again = Robolectric.buildActivity(DownloadActivity_WB.class).setup().get();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void failedDownloadIsKeptButNotPlayed() throws Exception {
        // The download of none.mp4 is expected to fail, yet the entry stays in the download list.
        String[] w = work("3", "失败的舞", BACKEND.baseUrl() + "/files/none.mp4");
        TestSupport.loggedIn();
        Activity a = video(w, "失败的舞");
        click(a, R.id.ll_download);
        settle();
        Activity list = Robolectric.buildActivity(DownloadActivity_WB.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        count(recycler, 1);
        recycler.getChildAt(0).performClick();
        // Tapping a failed entry only shows a toast; no intent is sent.
        assertEquals("视频缓冲错误，不能播放", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(list));
        click(list, R.id.tv_operator);
        // Select all toggles: 1 chosen, then 0; leaving selection mode restores the 下载管理 title.
        click(list, R.id.ll_select_all);
        assertEquals("已选中1个文件", text(list, R.id.tv_title));
        click(list, R.id.ll_select_all);
        assertEquals("已选中0个文件", text(list, R.id.tv_title));
        click(list, R.id.tv_operator);
        assertEquals("下载管理", text(list, R.id.tv_title));
    }

    @Test
    public void workPageShowsItsAuthorItsLinksAndShares() throws Exception {
        // Classify 1 with an empty video is a work opened by WebDetailActivity rather than the
        // video screen.
        String[] w = work("1", "夏日COS", "");
        TestSupport.loggedIn();
        WebDetailActivity a = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("id", w[1])).setup().get();
        shows(a, R.id.tvName, name(w[0]));
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is the work URL plus & and the user's query from TestSupport.query.
        assertEquals(GlobalContacts.getWorkWebUrl(w[1]) + "&" + TestSupport.query(TestSupport.user()), url);
        // The HTML is fetched from the backend using the path from /index/ onward.
        String html = TestSupport.http(null, url.substring(url.indexOf("/index/")));
        assertTrue(html.contains("夏日COS的介绍"));
        // The page must call startYHD1 with the author's user id and startYHD with 11.
        assertTrue(html.contains("sampleuser.startYHD1('" + w[2] + "')"));
        assertTrue(html.contains("sampleuser.startYHD('11')"));
        // The JavaScript interface named sampleuser is the activity itself, so its methods are
        // called directly here, as the page would call them.
        WebDetailActivity bridge = (WebDetailActivity) shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("sampleuser");
        bridge.startYHD("11");
        Intent circle = next(a);
        assertEquals(CosFriendDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("11", circle.getStringExtra("id"));
        bridge.startYHD1(w[2]);
        assertEquals(w[2], next(a).getStringExtra("id"));
        Intent author = open(a, R.id.ivLogo);
        assertEquals(PersonActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(w[2], author.getStringExtra("id"));

        Dialog share = share(a, a.findViewById(R.id.ivShare));
        for (int id : new int[]{R.id.rlQQ, R.id.rlQZone, R.id.rlWeiBo, R.id.rlWeChat, R.id.rlPengYouQuan}) {
            // Reset before each target so waitForToast cannot match the previous target's 成功了.
            ShadowToast.reset();
            share.findViewById(id).performClick();
            waitForToast("成功了");
        }
        // The shared link is the work's cos web URL, not the page URL loaded above.
        assertEquals(GlobalContacts.getCosWebUrl(w[1]), TestSupport.sharedLink(a));
        share.findViewById(R.id.btnCancel).performClick();
        TestSupport.idle(50);
        assertFalse(share.isShowing());

        // Id 0 names no work: the screen must leave the name empty and load no URL.
        Activity gone = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("id", "0")).setup().get();
        settle();
        assertEquals("", text(gone, R.id.tvName));
        assertEquals(null, shadowOf((WebView) gone.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenTheirPagesClearTheCacheAndLogOut() throws Exception {
        String account = TestSupport.newAccount("secret1");
        // 2048 bytes in the app cache so the size shown before clearing is non-zero and in kB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = mine(TestSupport.login(account, "secret1"), R.id.rlSetting, SettingActivity.class);
        assertEquals("设置", text(settings, R.id.textTitle));
        assertTrue(text(settings, R.id.tvCache).endsWith(" kB"));
        // Each settings row sends an intent; start builds the target screen so its title can be
        // checked.
        assertEquals("账号关联", text(start(open(settings, R.id.rlAccount)), R.id.textTitle));
        assertEquals("关于我们", text(start(open(settings, R.id.rlUs)), R.id.textTitle));
        Activity feedback = start(open(settings, R.id.rlProblem));
        assertEquals("建议反馈", text(feedback, R.id.textTitle));
        click(feedback, R.id.btnOk);
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        click(settings, R.id.rlCache);
        assertEquals("已为您清除所有缓存！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0 B", text(settings, R.id.tvCache));

        // Logging out must sign out of the EMClient chat account, empty userid and token, and send
        // a login intent with exactly NEW_TASK and CLEAR_TASK set.
        assertEquals(account, EMClient.getInstance().getCurrentUser());
        click(settings, R.id.tvOut);
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        assertEquals("", SpUtils.getString(settings, "userid", ""));
        assertEquals("", SpUtils.getString(settings, "token", ""));
        Intent login = next(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void passwordIsChangedOnlyWithTheOldOneAndTwoEqualNewOnes() throws Exception {
        String account = TestSupport.newAccount("secret1");
        Activity settings = mine(TestSupport.login(account, "secret1"), R.id.rlSetting, SettingActivity.class);
        Intent intent = open(settings, R.id.rlPassWord);
        Activity a = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        assertEquals("修改密码", text(a, R.id.textTitle));
        // Empty fields fail with 请填写正确密码 right away.
        click(a, R.id.buttonComfirm);
        assertEquals("请填写正确密码", ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.edOldPwd, "wrong1");
        TestSupport.type(a, R.id.edNewPwd, "secret2");
        TestSupport.type(a, R.id.edNewPwd2, "secret3");
        // The mismatch toast is read at once even though the old password is also wrong, so the
        // two new passwords are compared first; the old password is checked only once they match,
        // and that answer is awaited.
        click(a, R.id.buttonComfirm);
        assertEquals("两次密码输入不同,请重新输入", ShadowToast.getTextOfLatestToast());
        TestSupport.type(a, R.id.edNewPwd2, "secret2");
        click(a, R.id.buttonComfirm);
        waitForToast("原密码错误");
        TestSupport.type(a, R.id.edOldPwd, "secret1");
        click(a, R.id.buttonComfirm);
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        // The new password must work for a fresh login, which lands on MainActivity.
        assertEquals(MainActivity.class.getName(), TestSupport.login(account, "secret2").getComponent().getClassName());
    }

    /** Holds the app's requests whose path ends as given, after the first `pass` of them, until the returned latch opens. */
    private static CountDownLatch hold(final String path, final int pass) {
        // The interceptor goes first among the application interceptors of a copy of the
        // OkHttpUtils client, and that copy becomes the app's client. With pass = 1, the first
        // matching request goes through and each later one waits up to 10 s for the gate, then
        // proceeds. An interrupt fails the call with IOException.
        final CountDownLatch gate = new CountDownLatch(1);
        final AtomicInteger seen = new AtomicInteger();
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(0, new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().url().encodedPath().endsWith(path) && seen.incrementAndGet() > pass) {
                    try {
                        gate.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        });
        OkHttpUtils.initClient(client.build());
        return gate;
    }

    /** Whether the activity holds a fragment of the type with its view made. */
    private static boolean made(FragmentActivity a, Class<?> type) {
        // A fragment of the type whose view is still null counts as absent.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
        return false;
    }

    /** The visibility of the first download row's selection overlay, once the list has been laid out. */
    private static int overlay(RecyclerView list) {
        // 100 ms of main-looper time so the adapter's change reaches the laid-out row before its
        // overlay is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(0).findViewById(R.id.vw_overlay).getVisibility();
    }

    @Test
    public void twoVideoScreensEachKeepTheirOwnWork() throws Exception {
        // Two video screens alive at once, each for its own work, to check that actions on one
        // never reach the other.
        String[] first = work("4", "第一支歌", BACKEND.baseUrl() + "/files/none.mp4"), second = work("4", "第二首歌", "/v2.mp4");
        TestSupport.loggedIn();
        ActivityController<VideoActivity_WB> c = Robolectric.buildActivity(VideoActivity_WB.class, new Intent().putExtra("id", first[1])).setup();
        Activity a = c.get();
        shows(a, R.id.tv_title, "第一支歌");
        settle();
        Activity b = video(second, "第二首歌");

        Dialog shared = share(a, a.findViewById(R.id.ll_zhuanfa));
        // The share link and the server state after like and follow must name first's work.
        assertEquals(GlobalContacts.getVideoWebUrl(first[1]), TestSupport.sharedLink(a));
        shared.findViewById(R.id.btnCancel).performClick();
        TestSupport.idle(50);
        click(a, R.id.ll_zan);
        click(a, R.id.tv_notguanzhu);
        settle();
        String info = TestSupport.asUser("/product/videoinfo?id=" + first[1]);
        // The server's record for first shows praise 1 and concern 1.
        assertTrue(info, info.contains("\"praise\":\"1\"") && info.contains("\"concern\":\"1\""));
        click(a, R.id.ll_download);
        // Downloading on a moves only a's pager; b stays on page 0.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, ((ViewPager) b.findViewById(R.id.viewpager)).getCurrentItem());

        // After pause/resume the comment list must still be first's, with one item decoration
        // rather than an extra one per resume.
        c.pause().resume();
        settle();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler);
        count(list, 1);
        assertEquals(name(first[0]), text(row(list, 0), R.id.tv_name));
        assertEquals(1, list.getItemDecorationCount());
        TestSupport.type(a, R.id.et_comment, "第一支歌真好");
        click(a, R.id.tv_send);
        count(list, 2);
        // The comment typed on a must be stored under first's id.
        String comments = TestSupport.asUser("/product/commentlist?id=" + first[1]);
        assertTrue(comments, comments.contains("第一支歌真好"));
    }

    @Test
    public void earlyTapsLateAnswersAndAMissingWorkLeaveTheVideoScreenWhole() throws Exception {
        String[] w = work("4", "晚到的舞", BACKEND.baseUrl() + "/files/none.mp4");
        TestSupport.loggedIn();
        Intent intent = new Intent().putExtra("id", w[1]);
        // Lets the first videoinfo request through and holds later ones, so the screen's details
        // arrive only after the gate opens.
        CountDownLatch profile = hold("/product/videoinfo", 1);
        ActivityController<VideoActivity_WB> c = Robolectric.buildActivity(VideoActivity_WB.class, intent).setup();
        final VideoActivity_WB a = c.get();
        // Waits for the profile page's view, then taps every action while the details are held;
        // each click must find a listener, since performClick returns true.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return made(a, ProfileFragment_WB.class);
            }
        });
        for (int id : new int[]{R.id.ll_zan, R.id.ll_zhuanfa, R.id.ll_download, R.id.tv_notguanzhu, R.id.tv_guanzhu})
            assertTrue(a.findViewById(id).performClick());
        // The screen is destroyed before the held answer is released, so the late answer arrives
        // at a destroyed screen.
        c.pause().stop().destroy();
        profile.countDown();
        settle();

        // The gate is open now, so a new screen loads normally; a like on it must reach the server
        // even though the screen is destroyed right after.
        c = Robolectric.buildActivity(VideoActivity_WB.class, intent).setup();
        shows(c.get(), R.id.tv_title, "晚到的舞");
        settle();
        assertTrue(c.get().findViewById(R.id.ll_zan).performClick());
        c.pause().stop().destroy();
        settle();
        assertTrue(TestSupport.asUser("/product/videoinfo?id=" + w[1]).contains("\"praise\":\"1\""));

        // Id 0 is a missing work: the profile page still appears, and a like tap must send no
        // /product/praise request, as the ASKED check below verifies.
        TestSupport.watch();
        VideoActivity_WB gone = Robolectric.buildActivity(VideoActivity_WB.class, new Intent().putExtra("id", "0")).setup().get();
        settle();
        assertTrue(made(gone, ProfileFragment_WB.class));
        click(gone, R.id.ll_zan);
        settle();
        for (HttpUrl url : TestSupport.ASKED) assertFalse(url.toString(), url.encodedPath().endsWith("/product/praise"));
    }

    @Test
    public void downloadSelectionShowsWhatIsChosenAndADeleteEmptiesIt() throws Exception {
        String[] w = work("4", "选中的歌", BACKEND.baseUrl() + "/files/none.mp4");
        TestSupport.loggedIn();
        Activity a = video(w, "选中的歌");
        click(a, R.id.ll_download);
        settle();
        Activity list = Robolectric.buildActivity(DownloadActivity_WB.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        count(recycler, 1);
        click(list, R.id.tv_operator);
        click(list, R.id.ll_select_all);
        // Select all shows the overlay; tapping the row deselects it, with 0 chosen, and hides it;
        // tapping again shows it.
        assertEquals(View.VISIBLE, overlay(recycler));
        recycler.getChildAt(0).performClick();
        assertEquals("已选中0个文件", text(list, R.id.tv_title));
        assertEquals(View.GONE, overlay(recycler));
        recycler.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, overlay(recycler));
        // Leaving selection mode hides the overlay, and entering it again starts with nothing
        // shown.
        click(list, R.id.tv_operator);
        assertEquals(View.GONE, overlay(recycler));
        click(list, R.id.tv_operator);
        assertEquals(View.GONE, overlay(recycler));
        recycler.getChildAt(0).performClick();
        assertEquals("已选中1个文件", text(list, R.id.tv_title));
        assertEquals(View.VISIBLE, overlay(recycler));

        // After deleting the only chosen entry the list is empty and the title count returns to 0.
        click(list, R.id.tv_confirm_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(50);
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals("已选中0个文件", text(list, R.id.tv_title));
    }

    /** The screen that the dialog was built on. */
    private static Context owner(Dialog dialog) {
        // Unwraps the dialog's context through ContextWrapper layers until an Activity; a context
        // that is neither would fail the cast.
        Context c = dialog.getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    @Test
    public void reportAndShareDialogsBelongToTheScreenShowingThem() throws Exception {
        String[] dance = work("3", "一支舞", "/v.mp4"), photo = work("1", "夏装", "");
        TestSupport.loggedIn();
        // A first page files a report and is destroyed, so a dialog still bound to it would be the
        // wrong owner for the later video report.
        ActivityController<WebDetailActivity> gone = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("id", photo[1])).setup();
        shows(gone.get(), R.id.tvName, name(photo[0]));
        share(gone.get(), gone.get().findViewById(R.id.ivShare)).findViewById(R.id.rlJuBao).performClick();
        TestSupport.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        waitForToast("已举报");
        gone.pause().stop().destroy();
        Activity a = video(dance, "一支舞");
        Dialog report = report(a);
        // Both the report dialog and the follow-up input dialog must belong to the video screen a.
        assertSame(a, owner(report));
        report.findViewById(R.id.btn5).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertSame(a, owner(other));
        ((EditText) other.findViewById(R.id.etContent)).setText("搬运");
        ShadowToast.reset();
        other.findViewById(R.id.tv_confirm).performClick();
        waitForToast("已举报");
        List<String[]> sent = BACKEND.reports();
        // The last report must name the dance's video link and the typed reason.
        assertArrayEquals(new String[]{TestSupport.user()[0], GlobalContacts.getVideoWebUrl(dance[1]), "搬运"}, sent.get(sent.size() - 1));

        ActivityController<WebDetailActivity> page = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("id", photo[1])).setup();
        shows(page.get(), R.id.tvName, name(photo[0]));
        share(page.get(), page.get().findViewById(R.id.ivShare));
        // Recreates the page while its share dialog shows; the new instance must find the dialog
        // under the same tag, and sharing from it must use this page's cos link.
        page.recreate();
        settle();
        Dialog turned = ((DialogFragment) page.get().getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG)).getDialog();
        ShadowToast.reset();
        turned.findViewById(R.id.rlWeChat).performClick();
        waitForToast("成功了");
        assertEquals(GlobalContacts.getCosWebUrl(photo[1]), TestSupport.sharedLink(page.get()));
    }
}
