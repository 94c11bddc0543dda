/*
 * Drives the marketplace screens under Robolectric against a backend started once for the class:
 * each test makes fresh accounts and cards through TestSupport, builds activities with the intents
 * the app itself sends, then checks what they render, which intents they fire and what the backend
 * stored. The helpers seller and card give a new seller with one card and the intent that opens
 * it; open and head reach the card page and its header row; price and fill drive the price dialog
 * and the booking form. Some tests override backend replies through TestSupport.ANSWERS and clear
 * them before finishing.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.dimension_activity.AttentionActivity;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.activity.dimension_activity.ImmediatelyOrderActivity;
import com.solbenex.dimension.activity.dimension_activity.MoneyDialog;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.widget.OrderPayDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import static com.solbenex.dimension.TestSupport.cardPage;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.done;
import static com.solbenex.dimension.TestSupport.http;
import static com.solbenex.dimension.TestSupport.json;
import static com.solbenex.dimension.TestSupport.pick;
import static com.solbenex.dimension.TestSupport.row;
import static com.solbenex.dimension.TestSupport.session;
import static com.solbenex.dimension.TestSupport.settle;
import static com.solbenex.dimension.TestSupport.share;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.user;
import static com.solbenex.dimension.TestSupport.waitFor;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DimensionTest {

    /**
     * Runs once before any test, since every test creates accounts, cards and orders on this
     * backend.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** A new seller account with one photographer card: {userid, token (a session of the seller), account, card id}. */
    private static String[] seller(String content) throws Exception {
        // A new account per call keeps each test's seller, card and orders apart from the others.
        String account = TestSupport.newAccount("secret1");
        String[] s = session(account);
        // The card is made with status "5" and price "88"; the asserts on 摄影师, 88 and 88元/天 rely
        // on both values.
        return new String[]{s[0], s[1], account, TestSupport.card(s, "5", "88", content)};
    }

    private static Intent card(String[] seller, String content) {
        // Carries the same three extras a market row sends when tapped, as checked in
        // marketListsCardsAndOpensOne, so a page opened from it behaves as if opened from the
        // list.
        return new Intent().putExtra("id", seller[3]).putExtra("status", "5").putExtra("content", content);
    }

    @Test
    public void marketListsCardsAndOpensOne() throws Exception {
        Intent main = TestSupport.login(TestSupport.newAccount("secret1"), "secret1");
        String[] seller = seller("外景人像约拍");
        // The intent from login starts the main screen as a logged-in user.
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.rbDimension).performClick();
        // The tab starts its load on click; waitFor then polls until the list adapter has at least
        // one row.
        TestSupport.idle(0);
        final ListView list = (ListView) activity.findViewById(R.id.lvDimension);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        View row = row(list, 0);
        // The display name is 用户 followed by the account from its eighth character; for example
        // 12345678901 gives 用户8901.
        assertEquals("用户" + seller[2].substring(7), text(row, R.id.textName));
        assertEquals("摄影师", text(row, R.id.textRole));
        assertEquals("88", text(row, R.id.tvPrice));
        assertEquals("广州市", text(row, R.id.textLocation));
        assertEquals("外景人像约拍", text(row, R.id.textDescription));
        // A tap on a row starts the card page with the card's id, status and content as extras.
        row.performClick();
        Intent open = TestSupport.next(activity);
        assertEquals(PhotographyOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(seller[3], open.getStringExtra("id"));
        assertEquals("5", open.getStringExtra("status"));
        assertEquals("外景人像约拍", open.getStringExtra("content"));

        // Two more cards on the same seller, priced 1500 and 1200, give the filter something to
        // order and exclude.
        TestSupport.card(seller, "5", "1500", "夜景");
        TestSupport.card(seller, "5", "1200", "街拍");
        // The range 1000 to 2000 drops the 88 card. The cancel that follows types other values,
        // yet two rows remain in ascending order, so cancel leaves the previous filter as it was.
        price(activity, "1000", "2000", R.id.btnLowToHight);
        price(activity, "", "1", R.id.btnCancel);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1200", text(row(list, 0), R.id.tvPrice));
        assertEquals("1500", text(row(list, 1), R.id.tvPrice));
        // With only a low bound of 1300, the 1200 card drops out and one row remains.
        price(activity, "1300", "", R.id.btnComfirm);
        assertEquals(1, list.getAdapter().getCount());
        // With only a high bound, descending order puts 1500, then 1200, then cheaper cards such
        // as the 88 one, hence more than two rows.
        price(activity, "", "2000", R.id.btnHightToLow);
        assertEquals("1500", text(row(list, 0), R.id.tvPrice));
        assertEquals("1200", text(row(list, 1), R.id.tvPrice));
        assertTrue(list.getAdapter().getCount() > 2);
        click(activity, R.id.tvPublish);
        assertEquals(PublishActivity_WB.class.getName(), TestSupport.next(activity).getComponent().getClassName());
    }

    /** Opens the price dialog of the dimension tab, types the range and taps the button; waits for the list's answer. */
    private static void price(Activity activity, String low, String high, int button) {
        // The price tab shows MoneyDialog as a fragment under its TAG; its Dialog holds the two
        // edit fields and the buttons.
        click(activity, R.id.tvPrice);
        Dialog dialog = ((MoneyDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(MoneyDialog.TAG)).getDialog();
        ((EditText) dialog.findViewById(R.id.edLow)).setText(low);
        ((EditText) dialog.findViewById(R.id.edHight)).setText(high);
        dialog.findViewById(button).performClick();
        // Every button used here, cancel included, must close the dialog once the list has
        // settled.
        settle();
        assertFalse(dialog.isShowing());
    }

    /** Opens the card as the dimension tab does and waits for its header. */
    private static Activity open(String[] seller, String content) {
        return cardPage(card(seller, content));
    }

    private static View head(Activity activity) {
        // Row 0 of the card page list is the owner header; reviews start at row 1.
        return row((ListView) activity.findViewById(R.id.lvPhotoOrder), 0);
    }

    @Test
    public void cardShowsOwnerFiguresAndReviews() throws Exception {
        String[] seller = seller("棚拍");
        String[] buyer = session();
        // done gives the buyer an order on the seller's card and returns its id, which the comment
        // form needs as order_id.
        String order = done(buyer, seller, seller[3]);
        // A comment_type of 1 is counted as a like: the header then shows 1 like and 0 dislikes.
        http(buyer, "/orders/comment", "OrderCommentForm[order_id]", order, "OrderCommentForm[comment_text]", "拍得很好",
                "OrderCommentForm[comment_type]", "1");
        // The app must be logged in before the card page opens.
        TestSupport.loggedIn();
        Activity activity = open(seller, "棚拍");
        View head = head(activity);
        assertEquals("用户" + seller[2].substring(7), text(head, R.id.tvPersonName));
        assertEquals("摄影师", text(head, R.id.tvStatus));
        assertEquals("88元/天", text(head, R.id.tvPrice));
        assertEquals("广东省广州市", text(head, R.id.tvLocation));
        // The expected start date is formatted in the JVM's default zone, the same as the app, so
        // this holds in any zone; the trailing " -" means no end date is shown.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1900000000000L)) + " -", text(head, R.id.tvStartTime));
        assertEquals("1", text(head, R.id.tvCi));
        assertEquals("1", text(head, R.id.tvLike));
        assertEquals("0", text(head, R.id.tvNotLike));
        View review = row((ListView) activity.findViewById(R.id.lvPhotoOrder), 1);
        assertEquals("拍得很好", text(review, R.id.tv_comment));
        // The first review is labelled floor 1.
        assertEquals("1楼", text(review, R.id.tv_floor));
    }

    @Test
    public void ownerIsFollowedCardLikedAndShared() throws Exception {
        String[] seller = seller("汉服");
        TestSupport.loggedIn();
        Activity activity = open(seller, "汉服");
        // With no reviews the list still holds the header plus one more row.
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvPhotoOrder)).getAdapter().getCount());
        final View head = head(activity);
        assertEquals("+关注", text(head, R.id.btnEdit));
        // Follow and unfollow toggle the same button; shows waits for each label to change.
        head.findViewById(R.id.btnEdit).performClick();
        shows(head, R.id.btnEdit, "已关注");
        head.findViewById(R.id.btnEdit).performClick();
        shows(head, R.id.btnEdit, "+关注");
        final ImageView like = (ImageView) activity.findViewById(R.id.ivLike);
        // Liking is confirmed only by the like icon switching to the zan drawable, so waitFor
        // polls its resource id.
        click(activity, R.id.llLike);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.zan;
            }
        });
        // The share icon opens a share choice; share then picks the QQ entry on it.
        head.findViewById(R.id.ivShare).performClick();
        TestSupport.idle(0);
        share(activity, R.id.rlQQ);
    }

    @Test
    public void chatWithTheOwnerReachesBothSides() throws Exception {
        String[] seller = seller("道具");
        String buyer = TestSupport.loggedIn();
        Activity activity = open(seller, "道具");
        // Chat is tapped only once the page has saved two MyIMUser rows in the local database.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.liteOrm.query(MyIMUser.class).size() == 2;
            }
        });
        click(activity, R.id.llChat);
        Intent intent = TestSupport.next(activity);
        assertEquals(seller[2], intent.getStringExtra("userId"));
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("用户" + seller[2].substring(7), text(chat, R.id.textTitle));
        ListView list = (ListView) chat.findViewById(R.id.lvChat);
        // Sending with an empty message field adds nothing to the conversation.
        click(chat, R.id.btnSend);
        assertEquals(0, list.getAdapter().getCount());
        TestSupport.type(chat, R.id.etMessage, "你好，周六有空吗");
        click(chat, R.id.btnSend);
        assertEquals(1, list.getAdapter().getCount());
        // The sent row is named after the buyer; startsWith allows extra text after the name.
        assertTrue(text(row(list, 0), R.id.tvName).startsWith("用户" + buyer.substring(7)));
        assertEquals("你好，周六有空吗", text(row(list, 0), R.id.tvLable));

        // Logging in as the seller and opening the chat with the buyer shows the same message, so
        // it reached the other side.
        TestSupport.login(seller[2], "secret1");
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", buyer)).setup().get();
        assertEquals("用户" + buyer.substring(7), text(chat, R.id.textTitle));
        list = (ListView) chat.findViewById(R.id.lvChat);
        assertEquals("你好，周六有空吗", text(row(list, 0), R.id.tvLable));
    }

    /** Fills the booking form: message, the region the picker offers first, and the given days of next year at 10:00. */
    private static void fill(Activity order, int startDay, int endDay) {
        // Next year keeps the picked January dates in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        TestSupport.type(order, R.id.edText, "周末外景");
        click(order, R.id.llAddress);
        // pick with no arguments accepts the region the picker offers first.
        pick();
        click(order, R.id.tvStartTime);
        pick(year, 1, startDay, 10, 0);
        click(order, R.id.tvEndTime);
        pick(year, 1, endDay, 10, 0);
        settle();
    }

    @Test
    public void bookingIsPlacedAndLeftUnpaid() throws Exception {
        TestSupport.watch();
        String[] seller = seller("毕业照");
        TestSupport.loggedIn();
        Activity card = open(seller, "毕业照");
        click(card, R.id.btnImmediately);
        // The book button's intent starts the order form, which shows the card's content and price
        // as 88元.
        Activity order = Robolectric.buildActivity(ImmediatelyOrderActivity.class, TestSupport.next(card)).setup().get();
        assertEquals("毕业照", text(order, R.id.tvName));
        assertEquals("88元", text(order, R.id.tvPrice));
        click(order, R.id.ivAttention);
        Intent notes = TestSupport.next(order);
        assertEquals(AttentionActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("预约须知", text(Robolectric.buildActivity(AttentionActivity.class, notes).setup().get(), R.id.textTitle));

        // Days 1 and 2 at 10:00 are one day apart, so the stored end minus start is 86400 seconds.
        fill(order, 1, 2);
        click(order, R.id.btnPay);
        // Payment fails here, yet the order is kept with status 0, unpaid.
        waitForToast("支付失败");
        // The order just placed is expected first in the user's status list.
        JSONObject placed = json(user(), "/orders/statuslist").getJSONArray("data").getJSONObject(0);
        assertEquals(0, placed.getInt("order_status"));
        assertEquals(seller[3], placed.getString("product_id"));
        assertEquals(text(order, R.id.tvLocation), placed.getString("address"));
        assertEquals("周末外景", placed.getString("message"));
        assertEquals(86400, placed.getLong("end_dt") - placed.getLong("start_dt"));
        // Each recorded URL must use HTTPS; the URL itself is the failure message.
        for (HttpUrl url : TestSupport.ASKED) assertTrue(url.toString(), url.isHttps());
    }

    @Test
    public void bookingRefusesEmptyFieldsAndTheServersNo() throws Exception {
        String[] seller = seller("婚纱");
        TestSupport.loggedIn();
        // Built directly rather than from the card page, so the money extra is added by hand.
        FragmentActivity order = Robolectric.buildActivity(ImmediatelyOrderActivity.class, card(seller, "婚纱")
                .putExtra("money", "88")).setup().get();
        click(order, R.id.btnPay);
        // The empty-field check runs on the tap itself, so the toast is there at once without
        // waiting.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Day 3 to day 2 ends before it starts; the form refuses it and never opens
        // OrderPayDialog.
        fill(order, 3, 2);
        click(order, R.id.btnPay);
        waitForToast("请选择服务时间，结束时间须晚于开始时间");
        TestSupport.idle(0);
        assertEquals(null, order.getSupportFragmentManager().findFragmentByTag(OrderPayDialog.TAG));
    }

    /** Taps on the card page before its detail came (here: refused) do nothing; a detail answered after it closed is dropped. */
    @Test
    public void cardTapsWithoutItsDetailAndADetailAfterTheCardIsClosedAreIgnored() throws Exception {
        String[] seller = seller("古风");
        TestSupport.loggedIn();
        TestSupport.watch();
        // Every request for the card detail now gets a refusal with code 400, so the page never
        // has its detail.
        TestSupport.ANSWERS.put("/status/statuspageinformation", "{\"code\":400,\"message\":\"身份不存在\"}");
        Activity card = Robolectric.buildActivity(PhotographyOrderActivity.class, card(seller, "古风")).setup().get();
        // One tap before and after settling, then like and book: none of them may start an
        // activity.
        click(card, R.id.llChat);
        settle();
        click(card, R.id.llChat);
        click(card, R.id.llLike);
        click(card, R.id.btnImmediately);
        assertEquals(null, TestSupport.next(card));
        // The override is cleared so the second page gets a real detail, but destroy closes it
        // before the answer arrives; settle then delivers that late answer, which the closed page
        // must drop.
        TestSupport.ANSWERS.clear();
        Robolectric.buildActivity(PhotographyOrderActivity.class, card(seller, "古风")).create().destroy();
        settle();
    }
}
