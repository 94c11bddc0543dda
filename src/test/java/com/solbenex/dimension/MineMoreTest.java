/*
 * Robolectric tests for the screens reached from the Mine tab: messages, letters, the user's card
 * page, the photo wall, identity cards, works, liked items, the wallet with withdrawal, and
 * tickets. Each test seeds the backend through direct HTTP calls made with a user's session (work,
 * pictures, card, http, json), then logs in and opens a screen, often through the Mine tab entry
 * with fromMine. It drives the screen with clicks, list item clicks, touch drags and permission
 * results, and compares what the screen lists with what the backend then returns for the same
 * session. Tests that map a path in TestSupport.ANSWERS to a fixed body, to make the server refuse
 * or answer oddly, call TestSupport.watch() first.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.CardActivity;
import com.solbenex.dimension.activity.mine_activity.EditDataActivity;
import com.solbenex.dimension.activity.mine_activity.GetMoneyActivity;
import com.solbenex.dimension.activity.mine_activity.MyCardActivity;
import com.solbenex.dimension.activity.mine_activity.MyLetterActivity;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.activity.mine_activity.MyTicketActivity;
import com.solbenex.dimension.activity.mine_activity.MyWalletActivity;
import com.solbenex.dimension.activity.mine_activity.MyWorksActivity;
import com.solbenex.dimension.activity.mine_activity.NotifyActivity;
import com.solbenex.dimension.activity.mine_activity.PictureWellActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.fragment.mine_Fragment.MineCardFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineCosFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineDanceFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineDrawFragment;
import com.solbenex.dimension.fragment.mine_Fragment.MineMusicFragment;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.widget.ProgressDialog;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.solbenex.dimension.TestSupport.card;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.done;
import static com.solbenex.dimension.TestSupport.http;
import static com.solbenex.dimension.TestSupport.json;
import static com.solbenex.dimension.TestSupport.page;
import static com.solbenex.dimension.TestSupport.row;
import static com.solbenex.dimension.TestSupport.session;
import static com.solbenex.dimension.TestSupport.settle;
import static com.solbenex.dimension.TestSupport.share;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.type;
import static com.solbenex.dimension.TestSupport.url;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineMoreTest {

    /**
     * The images field sent with every work made by work(): a JSON array holding one source path.
     */
    private static final String IMAGES = "[{\"source\":\"/files/none.png\"}]";

    /**
     * Started once before any test of the class, so all tests share one backend.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** A new work of the session's user (classify 1 COS, 2 drawing, 3 dance, 4 music); returns its id. */
    private static String work(String[] q, String classify, String title) throws Exception {
        // Posts the form fields to /product/add with session q and reads data.product_id from the
        // answer; if either key is missing, getJSONObject or getString throws and the test fails.
        return json(q, "/product/add", "ProductForm[title]", title, "ProductForm[classify]", classify,
                "ProductForm[images]", IMAGES, "ProductForm[video]", "/files/v.mp4").getJSONObject("data").getString("product_id");
    }

    /** Adds n pictures to the photo wall of the session's user. */
    private static void pictures(String[] q, int n) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Every part uses the same array field name, one one-byte PNG per picture named 0.png,
        // 1.png and so on, so n parts add n pictures in a single request.
        for (int i = 0; i < n; i++)
            body.addFormDataPart("UploadImagesForm[file][]", i + ".png", RequestBody.create(MediaType.get("image/png"), new byte[]{1}));
        Request request = new Request.Builder().url(url(q, "/center/cardimageadd2")).post(body.build()).build();
        // The response is closed without being checked; the tests check the counts later on screen
        // or through json().
        new OkHttpClient().newCall(request).execute().close();
    }

    /** Logs the account in and opens the Mine tab's entry as the user taps it; returns the screen it opened. */
    private static <T extends Activity> T fromMine(String account, int entry, Class<T> screen) {
        // Logs in with secret1, so the account must have been made with that password.
        T opened = TestSupport.mine(TestSupport.login(account, "secret1"), entry, screen);
        settle();
        return opened;
    }

    /**
     * fan follows me through /user/concern, using the first element of me's session as the target.
     * me's message page must then list one new-fan row naming fan, and the system page a welcome
     * row timed 刚刚.
     */
    @Test
    public void messagesShowMineAndTheSystems() throws Exception {
        String me = TestSupport.newAccount("secret1"), fan = TestSupport.newAccount("secret1");
        http(session(fan), "/user/concern", "ConcernForm[target]", session(me)[0]);
        FragmentActivity notify = fromMine(me, R.id.llMessage, NotifyActivity.class);
        assertEquals("信息", text(notify, R.id.textTitle));
        // The first and second fragments' root views are the two lists, the user's messages first
        // and the system messages second.
        ListView mine = (ListView) notify.getSupportFragmentManager().getFragments().get(0).getView();
        ListView system = (ListView) notify.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("新粉丝", text(row(mine, 0), R.id.tv_name));
        // The name is 用户 followed by fan's account from its eighth character on, in both the
        // comment and the floor field.
        assertEquals("用户" + fan.substring(7) + " 关注了你", text(row(mine, 0), R.id.tv_comment));
        assertEquals("用户" + fan.substring(7), text(row(mine, 0), R.id.tv_floor));
        assertEquals("欢迎加入", text(row(system, 0), R.id.tv_name));
        assertEquals("刚刚", text(row(system, 0), R.id.tv_time));
    }

    @Test
    public void lettersListMyConversationsAndOpenTheChat() {
        // peer logs in and sends one message from a chat opened with me's id; fromMine then logs
        // me in, so the letters list is seen from me's side.
        String me = TestSupport.newAccount("secret1"), peer = TestSupport.newAccount("secret1");
        TestSupport.login(peer, "secret1");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", me)).setup().get();
        type(chat, R.id.etMessage, "约个时间拍照");
        click(chat, R.id.btnSend);
        Activity letters = fromMine(me, R.id.rlMessage, MyLetterActivity.class);
        assertEquals("私信", text(letters, R.id.textTitle));
        ListView list = (ListView) letters.findViewById(R.id.lvList);
        assertEquals(1, list.getAdapter().getCount());
        // One conversation, showing peer's name with one unread message and the sent text as its
        // label.
        assertEquals("用户" + peer.substring(7) + "（1条未读）", text(row(list, 0), R.id.tvName));
        assertEquals("约个时间拍照", text(row(list, 0), R.id.tvLable));
        // Clicking the row starts ChatActivity; building it with that intent shows peer's name and
        // exactly the one message.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = TestSupport.next(letters);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertEquals("用户" + peer.substring(7), text(chat, R.id.textTitle));
        assertEquals(1, ((ListView) chat.findViewById(R.id.lvChat)).getAdapter().getCount());
    }

    @Test
    public void myCardShowsProfilePhotosAndWorksAndOpensThem() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me);
        // One card with status 5, one COS work and six wall pictures give a head row with role 摄影师
        // and six wall cells, plus one work row, so the list counts 2.
        card(q, "5", "100", "棚拍");
        String work = work(q, "1", "夏日COS");
        pictures(q, 6);
        Activity my = fromMine(me, R.id.rlDimension, MyCardActivity.class);
        ListView list = (ListView) my.findViewById(R.id.lvCard);
        View head = row(list, 0);
        assertEquals("用户" + me.substring(7), text(head, R.id.tvName));
        assertEquals("摄影师", text(head, R.id.tvRole));
        GridView wall = (GridView) head.findViewById(R.id.gv_picure_well);
        assertEquals(6, wall.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("夏日COS", text(row(list, 1), R.id.tvWorksName));
        // The work row opens WebDetailActivity with the work's id as the extra id.
        list.performItemClick(row(list, 1), 1, 0);
        Intent open = TestSupport.next(my);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(work, open.getStringExtra("id"));
        // Wall cells 0 and 5 are clicked with a null view; after them the next started screen must
        // be PictureWellActivity.
        wall.performItemClick(null, 0, 0);
        wall.performItemClick(null, 5, 0);
        assertEquals(PictureWellActivity.class.getName(), TestSupport.next(my).getComponent().getClassName());
        // Edit opens EditDataActivity; share opens a share panel, and its QQ choice is then
        // tapped.
        head.findViewById(R.id.btnEdit).performClick();
        assertEquals(EditDataActivity.class.getName(), TestSupport.next(my).getComponent().getClassName());
        head.findViewById(R.id.ivShare).performClick();
        TestSupport.idle(0);
        share(my, R.id.rlQQ);
    }

    /** Drags the pull-to-refresh layout by dy (down refreshes, up loads more) and lets its delayed load run. */
    private static void pull(View ptr, float dy) {
        // All events carry the same time t; the drag starts at the centre and moves in ten equal
        // steps, so dy -800 moves 80 pixels up per step and ends 800 above the start.
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The main looper's clock moves 2 seconds on, so tasks posted with delays up to then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
    }

    /** Answers 确定 to the delete question on screen. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void tap(RecyclerView list, int position) {
        // performClick returns true only if a click listener ran, so the assertion fails on a row
        // that cannot be tapped; queued main-thread work then runs.
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        TestSupport.idle(0);
    }

    @Test
    public void photoWallLoadsMoreAndRefreshes() throws Exception {
        String me = TestSupport.newAccount("secret1");
        pictures(session(me), 17);
        TestSupport.login(me, "secret1");
        Activity wall = Robolectric.buildActivity(PictureWellActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.rlv_picture_well);
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(14);
        TestSupport.idle(0);
        pull(wall.findViewById(R.id.ptr_layout), -800);
        assertEquals(17, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        TestSupport.idle(0);
        pull(wall.findViewById(R.id.ptr_layout), 800);
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void photoWallUploadsPickedPhotosAndDeletesTheSelected() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me);
        pictures(q, 2);
        TestSupport.login(me, "secret1");
        Activity wall = Robolectric.buildActivity(PictureWellActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.rlv_picture_well);
        click(wall, R.id.tv_upload);
        String[] asked = shadowOf(wall).getLastRequestedPermission().requestedPermissions;
        // A result with 0, granted, and -1, denied, must show the refused-permission toast. The
        // second try grants all: a new int array holds 0, PERMISSION_GRANTED, for every requested
        // permission.
        wall.onRequestPermissionsResult(100, asked, new int[]{0, -1});
        assertEquals("用户拒绝的权限", ShadowToast.getTextOfLatestToast());
        click(wall, R.id.tv_upload);
        wall.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Intent pick;
        // Started activities are taken in order until the photo picker's intent, skipping those
        // without a component or for another screen.
        do pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        while (pick.getComponent() == null || !pick.getComponent().getClassName().equals(PhotoPickerActivity.class.getName()));
        ArrayList<String> paths = new ArrayList<>();
        // Two three-byte files in the cache dir are returned as the picker's img list; uploading
        // them adds to the 2 existing pictures, making 4.
        for (String name : new String[]{"a.png", "b.jpg"}) {
            File file = new File(wall.getCacheDir(), name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            paths.add(file.getPath());
        }
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("img", paths));
        waitForToast("图片上传成功");
        assertEquals(4, list.getAdapter().getItemCount());

        // In delete mode rows 0 and 3 are chosen; confirming the dialog deletes them, leaving 2 on
        // screen and 2 on the server. Select all then chooses those 2.
        click(wall, R.id.iv_del);
        TestSupport.idle(0);
        tap(list, 0);
        tap(list, 3);
        assertEquals("已选中2个文件", text(wall, R.id.tv_title));
        click(wall, R.id.tv_confirm_del);
        confirm();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, json(q, "/center/cardimagelist2").getJSONArray("data").length());
        click(wall, R.id.ll_select_all);
        assertEquals("已选中2个文件", text(wall, R.id.tv_title));
    }

    @Test
    public void myCardsOpenAndTheSelectedAreDeleted() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me);
        // Two cards, the first with status 2 and 新娘妆, the second with status 5. The first one made
        // sits at row 1, labelled 化妆师, and its click passes id, status and content.
        String first = card(q, "2", "60", "新娘妆");
        card(q, "5", "100", "棚拍");
        Activity cards = fromMine(me, R.id.rlIndentity, CardActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("化妆师", text(row(list, 1), R.id.tv_title_next));
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = TestSupport.next(cards);
        assertEquals(PhotographyOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("id"));
        assertEquals("2", open.getStringExtra("status"));
        assertEquals("新娘妆", open.getStringExtra("content"));

        // tv_confirm enters edit mode with nothing chosen. Choosing row 0 and deleting leaves one
        // card on the server; tv_quto then chooses the one left, and deleting it empties the list,
        // after which /user/status answers code 404.
        click(cards, R.id.tv_confirm);
        assertEquals("已选中0个", text(cards, R.id.tv_index));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("已选中1个", text(cards, R.id.tv_index));
        click(cards, R.id.tv_delete);
        waitForToast("删除身份成功");
        assertEquals(1, json(q, "/user/status").getJSONArray("data").length());
        // Clears the toasts shown so far before the second delete, which expects the same text.
        ShadowToast.reset();
        click(cards, R.id.tv_quto);
        assertEquals("已选中1个", text(cards, R.id.tv_index));
        click(cards, R.id.tv_delete);
        waitForToast("删除身份成功");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(404, json(q, "/user/status").getInt("code"));
    }

    @Test
    public void myWorksOpenAndTheSelectedAreDeletedOrTheServersNoShown() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me);
        // A drawing work, then a dance work: row 1 is the drawing and opens WebDetailActivity with
        // its id, while row 0 is the dance and opens VideoActivity_WB.
        String first = work(q, "2", "插画"), second = work(q, "3", "宅舞");
        Activity works = fromMine(me, R.id.rlWorks, MyWorksActivity.class);
        RecyclerView list = (RecyclerView) works.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, 1);
        Intent open = TestSupport.next(works);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("id"));
        tap(list, 0);
        assertEquals(VideoActivity_WB.class.getName(), TestSupport.next(works).getComponent().getClassName());

        // Deleting the drawing in edit mode leaves one row, returns the title to 我的作品 and makes
        // the server count 1; row 0 is then the dance.
        click(works, R.id.tv_operator);
        tap(list, 1);
        assertEquals("已选中1个文件", text(works, R.id.tv_title));
        click(works, R.id.tv_confirm_del);
        confirm();
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("我的作品", text(works, R.id.tv_title));
        assertEquals("1", json(q, "/product/ownlist").getJSONObject("data").getString("count"));
        tap(list, 0);
        assertEquals(second, TestSupport.next(works).getStringExtra("id"));

        // The dance is removed on the server while the screen still lists it; select all and
        // delete then gets 作品不存在, and the row stays.
        http(q, "/product/dels", "id", second);
        click(works, R.id.tv_operator);
        click(works, R.id.ll_select_all);
        click(works, R.id.tv_confirm_del);
        confirm();
        waitForToast("作品不存在");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCardAndWorkListsSayNoData() {
        String me = TestSupport.newAccount("secret1");
        fromMine(me, R.id.rlIndentity, CardActivity.class);
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Robolectric.buildActivity(MyWorksActivity.class).setup();
        waitForToast("没有数据");
    }

    @Test
    public void likedWorksAndCardsListOpenAndAreUnliked() throws Exception {
        String me = TestSupport.newAccount("secret1");
        // other is a second session that owns every work and card. me likes four works of classify
        // 1 to 4, then a second COS work, and then two cards, the first of which is kept.
        String[] q = session(me), other = session();
        for (String kind : new String[]{"1", "2", "3", "4"}) http(q, "/product/praise", "ProductForm[id]", work(other, kind, "作品" + kind));
        String cos = work(other, "1", "第二个COS");
        http(q, "/product/praise", "ProductForm[id]", cos);
        String kept = card(other, "1", "50", "漫展");
        http(q, "/status/praise", "StatusForm[id]", kept);
        http(q, "/status/praise", "StatusForm[id]", card(other, "2", "80", "妆面"));
        FragmentActivity likes = fromMine(me, R.id.rlGood, MyOverPraiseActivity.class);
        // page gives the tab fragment's view. COS shows 2 likes, with the later-liked cos at
        // position 0, and drawing shows 1.
        GridView grid = (GridView) page(likes, MineCosFragment.class).findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent open = TestSupport.next(likes);
        assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cos, open.getStringExtra("id"));
        assertEquals(1, ((GridView) page(likes, MineDrawFragment.class).findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        // Edit mode with position 0 chosen and deleted leaves one COS like, on screen and on the
        // server.
        click(likes, R.id.tv_confirm);
        assertEquals("已选中0个", text(likes, R.id.tv_index));
        grid.performItemClick(null, 0, 0);
        TestSupport.idle(0);
        assertEquals("已选中1个", text(likes, R.id.tv_index));
        page(likes, MineCosFragment.class).findViewById(R.id.tv_delete).performClick();
        waitForToast("取消点赞成功");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, json(q, "/praise/cos").getJSONArray("data").length());

        // The dance tab lists its one like, and clicking it opens the video screen.
        click(likes, R.id.tv_tab_3);
        ListView dance = (ListView) page(likes, MineDanceFragment.class).findViewById(R.id.listview);
        TestSupport.count(dance, 1);
        dance.performItemClick(null, 0, 0);
        assertEquals(VideoActivity_WB.class.getName(), TestSupport.next(likes).getComponent().getClassName());
        // On the card tab the index label reads 我赞过的 outside edit mode. Select all and then
        // unchoosing position 1, which is kept, leaves only the later card chosen, so deletion
        // leaves kept alone, on screen and on the server.
        click(likes, R.id.tv_tab_5);
        settle();
        assertEquals("我赞过的", text(likes, R.id.tv_index));
        ListView cards = (ListView) page(likes, MineCardFragment.class).findViewById(R.id.listview);
        assertEquals(2, cards.getAdapter().getCount());
        click(likes, R.id.tv_confirm);
        page(likes, MineCardFragment.class).findViewById(R.id.tv_quto).performClick();
        TestSupport.idle(0);
        assertEquals("已选中2个", text(likes, R.id.tv_index));
        cards.performItemClick(null, 1, 1);
        TestSupport.idle(0);
        assertEquals("已选中1个", text(likes, R.id.tv_index));
        ShadowToast.reset();
        page(likes, MineCardFragment.class).findViewById(R.id.tv_delete).performClick();
        waitForToast("取消点赞成功");
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals(kept, json(q, "/praise/status").getJSONArray("data").getJSONObject(0).getString("status_id"));
        // tv_confirm_behind leaves edit mode, so the click opens the card with kept's id instead
        // of choosing it.
        click(likes, R.id.tv_confirm_behind);
        cards.performItemClick(null, 0, 0);
        assertEquals(kept, TestSupport.next(likes).getStringExtra("id"));
    }

    /** A seller account whose card was booked, paid and finished for the given price; returns the account. */
    private static String earned(String price) throws Exception {
        // The seller makes a status 5 card at the price; done() runs it with a new buyer session
        // and the seller's session.
        String seller = TestSupport.newAccount("secret1");
        String[] s = session(seller);
        done(session(), s, card(s, "5", price, "约拍"));
        return seller;
    }

    @Test
    public void walletShowsTheBalanceAndWithdrawingLowersIt() throws Exception {
        // An income of 96.5 shows as 96.50 in the wallet and on the withdraw screen. Withdrawing
        // 50 finishes the screen, and a wallet built afterwards shows 46.50.
        String seller = earned("96.5");
        Activity wallet = fromMine(seller, R.id.rlWallet, MyWalletActivity.class);
        assertEquals("96.50", text(wallet, R.id.tvMoney));
        click(wallet, R.id.tvTiXian);
        Activity get = Robolectric.buildActivity(GetMoneyActivity.class, TestSupport.next(wallet)).setup().get();
        assertEquals("96.50", text(get, R.id.tvKeYongMoney));
        type(get, R.id.edMoney, "50");
        type(get, R.id.edAccount, "pay@example.com");
        type(get, R.id.edAccount2, "pay@example.com");
        click(get, R.id.btnTiXian);
        waitForToast("提现成功，资金将在两个工作日内转到该支付宝，请注意查收");
        assertTrue(get.isFinishing());
        wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        assertEquals("46.50", text(wallet, R.id.tvMoney));
    }

    @Test
    public void withdrawingRefusesEmptyFieldsDifferentAccountsAndTooMuch() throws Exception {
        // The screen gets 20.00 as its money extra. An empty amount fails first; then 5 with
        // different accounts fails the match; then 25 with matching accounts is refused with 余额不足,
        // and the screen stays open.
        String seller = earned("20");
        TestSupport.login(seller, "secret1");
        Activity get = Robolectric.buildActivity(GetMoneyActivity.class, new Intent().putExtra("money", "20.00")).setup().get();
        type(get, R.id.edAccount, "pay@example.com");
        type(get, R.id.edAccount2, "pay@example.com");
        click(get, R.id.btnTiXian);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(get, R.id.edMoney, "5");
        type(get, R.id.edAccount2, "pay2@example.com");
        click(get, R.id.btnTiXian);
        assertEquals("两次输入账号不一致", ShadowToast.getTextOfLatestToast());
        type(get, R.id.edMoney, "25");
        type(get, R.id.edAccount2, "pay@example.com");
        click(get, R.id.btnTiXian);
        waitForToast("余额不足");
        assertTrue(!get.isFinishing());
    }

    /** Taps the row at the position of the tab's list, in edit mode, and 删除; waits for the toast. */
    private static void unlike(FragmentActivity likes, Class<?> tab, int position, String toast) {
        View page = page(likes, tab);
        // The click goes to the first AdapterView under the tab's view, and ShadowToast is reset
        // just before 删除, clearing the toasts shown so far.
        TestSupport.views(page, AdapterView.class).get(0).performItemClick(null, position, position);
        TestSupport.idle(0);
        ShadowToast.reset();
        page.findViewById(R.id.tv_delete).performClick();
        waitForToast(toast);
    }

    @Test
    public void unlikingSendsOnlyTheChosenAndARefusedUnlikeShowsTheLikesAgain() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me), other = session();
        String[] older = new String[5];
        for (int t = 0; t < 5; t++)
            for (int i = 0; i < 2; i++) {
                String id = t < 4 ? work(other, "" + (t + 1), "作品" + i) : card(other, "" + (i + 1), "50", "漫展");
                http(q, t < 4 ? "/product/praise" : "/status/praise", t < 4 ? "ProductForm[id]" : "StatusForm[id]", id);
                if (i == 0) older[t] = id;
            }
        FragmentActivity likes = fromMine(me, R.id.rlGood, MyOverPraiseActivity.class);
        Class<?>[] tabs = {MineCosFragment.class, MineDrawFragment.class, MineDanceFragment.class, MineMusicFragment.class, MineCardFragment.class};
        int[] tabIds = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5};
        String[] lists = {"/praise/cos", "/praise/wrawing", "/praise/dance", "/praise/music", "/praise/status"};
        TestSupport.watch();
        for (int t = 0; t < 5; t++) {
            click(likes, tabIds[t]);
            settle();
            View list = TestSupport.views(page(likes, tabs[t]), AdapterView.class).get(0);
            TestSupport.count(list, 2);
            click(likes, R.id.tv_confirm);
            // For each tab the unlike path first answers code 400, so its message shows and both
            // likes stay. After ANSWERS is cleared, position 1, the older like, is removed. older
            // is then liked again on the server only, so the screen still lists just the newer at
            // position 0. Unliking that must leave older as the single server entry, which shows
            // only the chosen id was sent.
            TestSupport.ANSWERS.put(t < 4 ? "/concern/cancelproduct" : "/concern/cancelstatus", "{\"code\":400,\"message\":\"操作失败\"}");
            unlike(likes, tabs[t], 0, "操作失败");
            TestSupport.count(list, 2);
            TestSupport.ANSWERS.clear();
            unlike(likes, tabs[t], 1, "取消点赞成功");
            http(q, t < 4 ? "/product/praise" : "/status/praise", t < 4 ? "ProductForm[id]" : "StatusForm[id]", older[t]);
            unlike(likes, tabs[t], 0, "取消点赞成功");
            JSONArray left = json(q, lists[t]).getJSONArray("data");
            // The list path is the message, and count and id are compared as one string, so a
            // failure shows both.
            assertEquals(lists[t], "1 " + older[t], left.length() + " " + left.getJSONObject(0).getString(t < 4 ? "product_id" : "status_id"));
        }
    }

    @Test
    public void myCardShowsWorksWithoutImagesAndProfilesWithoutSex() {
        TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        TestSupport.watch();
        // A work with an empty images array and a profile with only userId and nickname must still
        // render: the head names 阿南, and row 1 shows 无图.
        TestSupport.ANSWERS.put("/product/ownlist", "{\"code\":200,\"message\":\"成功\",\"data\":{\"count\":\"1\",\"data\":"
                + "[{\"product_id\":\"1\",\"title\":\"无图\",\"classify\":\"1\",\"praise_number\":\"0\",\"comment_number\":\"0\",\"images\":[]}]}}");
        TestSupport.ANSWERS.put("/user/getinformation", "{\"code\":200,\"message\":\"成功\",\"data\":{\"userId\":\"1\",\"nickname\":\"阿南\"}}");
        Activity my = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        settle();
        ListView list = (ListView) my.findViewById(R.id.lvCard);
        assertEquals("阿南", text(row(list, 0), R.id.tvName));
        assertEquals("无图", text(row(list, 1), R.id.tvWorksName));
    }

    /**
     * The selection overlay of the row bound at that adapter position.
     */
    private static View overlay(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vw_overlay);
    }

    /** Picks the image through 上传 as the user does, the permissions granted. */
    private static void upload(Activity wall, String name) throws Exception {
        // Grants every permission at once and does not wait for the upload; callers wait for its
        // toast.
        click(wall, R.id.tv_upload);
        String[] asked = shadowOf(wall).getLastRequestedPermission().requestedPermissions;
        wall.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Intent pick;
        do pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        while (pick.getComponent() == null || !pick.getComponent().getClassName().equals(PhotoPickerActivity.class.getName()));
        File file = new File(wall.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("img", paths));
    }

    @Test
    public void photoWallShowsEachPicturesSelectionAndRefusedUploadsCloseTheSpinner() throws Exception {
        String me = TestSupport.newAccount("secret1");
        pictures(session(me), 3);
        TestSupport.login(me, "secret1");
        TestSupport.watch();
        Activity wall = Robolectric.buildActivity(PictureWellActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) wall.findViewById(R.id.rlv_picture_well);
        // Select all, then tapping row 0, leaves 2 of 3 chosen. Row 0's overlay is hidden and
        // stays hidden after a full rebind, while row 1's shows; tapping row 0 again chooses all 3
        // and shows its overlay.
        click(wall, R.id.iv_del);
        click(wall, R.id.ll_select_all);
        TestSupport.idle(0);
        tap(list, 0);
        assertEquals("已选中2个文件", text(wall, R.id.tv_title));
        assertEquals(View.GONE, overlay(list, 0).getVisibility());
        list.getAdapter().notifyDataSetChanged();
        TestSupport.idle(0);
        assertEquals(View.GONE + " " + View.VISIBLE, overlay(list, 0).getVisibility() + " " + overlay(list, 1).getVisibility());
        tap(list, 0);
        assertEquals("已选中3个文件 " + View.VISIBLE, text(wall, R.id.tv_title) + " " + overlay(list, 0).getVisibility());

        click(wall, R.id.iv_del);
        // An upload answered with code 413 shows the server's message, and a non-JSON body shows
        // the network error. After each one the ProgressDialog instance is not added, and the wall
        // still holds 3.
        TestSupport.ANSWERS.put("/center/cardimageadd2", "{\"code\":413,\"message\":\"图片太大\"}");
        upload(wall, "big.png");
        waitForToast("图片太大");
        TestSupport.idle(0);
        assertTrue(!ProgressDialog.getInstance().isAdded());
        TestSupport.ANSWERS.put("/center/cardimageadd2", "<html>502</html>");
        upload(wall, "c.png");
        waitForToast("网络异常，请稍后重试");
        TestSupport.idle(0);
        assertTrue(!ProgressDialog.getInstance().isAdded());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedCardDeleteSaysSoAndKeepsTheCards() throws Exception {
        String me = TestSupport.newAccount("secret1");
        String[] q = session(me);
        card(q, "2", "60", "新娘妆");
        card(q, "5", "100", "棚拍");
        TestSupport.login(me, "secret1");
        TestSupport.watch();
        // The delete path answers code 500; its message shows, and after settling the list still
        // holds both cards.
        TestSupport.ANSWERS.put("/status/dels", "{\"code\":500,\"message\":\"删除失败\"}");
        Activity cards = Robolectric.buildActivity(CardActivity.class).setup().get();
        settle();
        ListView list = (ListView) cards.findViewById(R.id.listview);
        click(cards, R.id.tv_confirm);
        list.performItemClick(row(list, 0), 0, 0);
        click(cards, R.id.tv_delete);
        waitForToast("删除失败");
        settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void ticketScreenWithoutTicketsStaysUp() {
        TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        TestSupport.watch();
        // With an empty ticket list and the id extra, the screen must start and keep its title
        // 二维码.
        TestSupport.ANSWERS.put("/orders/ticketlist", "{\"code\":200,\"message\":\"成功\",\"data\":[]}");
        Activity ticket = Robolectric.buildActivity(MyTicketActivity.class, new Intent().putExtra("id", "1")).setup().get();
        settle();
        assertEquals("二维码", text(ticket, R.id.textTitle));
    }
}
