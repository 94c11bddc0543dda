/*
 * Robolectric tests that drive the order screens against a test backend. Helpers create accounts,
 * cards and orders through the backend (as, order). Each UI step is then checked against the
 * server's order_status (state). open() logs in, opens the bought or sold tab of the order list,
 * clicks row 0 and starts whatever screen that click fires, so each step of a test sees fresh
 * data. Tests share static state held by TestSupport: the login session, the recorded request URLs
 * in ASKED and the canned replies in ANSWERS. They also share PayTask's static paid flag, which
 * ticketsBought sets and restores in a finally block.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.activity.mine_activity.MyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.MyTicketActivity;
import com.solbenex.dimension.activity.mine_activity.MyWalletActivity;
import com.solbenex.dimension.activity.mine_activity.order_activity.BuyerActivity;
import com.solbenex.dimension.activity.mine_activity.order_activity.SellerActivity;
import com.solbenex.dimension.activity.web_view.WebManShowActivity;
import com.solbenex.dimension.orderflow.activity.EvaluateActivity;
import com.solbenex.dimension.orderflow.activity.OrderInfoBuyerActivity;
import com.solbenex.dimension.orderflow.activity.OrderInfoSellerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.finished;
import static com.solbenex.dimension.TestSupport.http;
import static com.solbenex.dimension.TestSupport.next;
import static com.solbenex.dimension.TestSupport.settle;
import static com.solbenex.dimension.TestSupport.shows;
import static com.solbenex.dimension.TestSupport.start;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.waitFor;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Runs once before any test in the class, so every helper below can reach the backend.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** A call to the backend as the given account (password secret1); returns the data of its answer, which must be 200. */
    private static JsonObject as(String account, String path, String... kv) {
        // The assert message is the whole reply, so a failing code shows what the server answered;
        // only the data object is returned.
        JsonObject answer = JsonParser.parseString(http(TestSupport.session(account), path, kv)).getAsJsonObject();
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** The buyer books a new card of the seller; paid: the payment service reports it paid. Returns the order id. */
    private static String order(String buyer, String seller, boolean paid) {
        // The seller publishes a card priced 88; its status_id is used as the product id. That
        // price later shows as 88.00 in the wallet and as 88.0元/天 on the review screen.
        String card = as(seller, "/status/add", "StatusForm[status]", "1", "StatusForm[start_dt]", "1700000000",
                "StatusForm[end_dt]", "1800000000", "StatusForm[money]", "88", "StatusForm[province]", "上海", "StatusForm[city]", "上海",
                "StatusForm[address]", "人民广场", "StatusForm[images]", "[{\"source\":\"/files/card.png\"}]").get("status_id").getAsString();
        // One unit of product_type 1, with end_dt exactly 86400 seconds after start_dt.
        String id = as(buyer, "/orders/create", "OrderForm[product_id]", card, "OrderForm[product_type]", "1", "OrderForm[number]", "1",
                "OrderForm[address]", "上海 黄浦区", "OrderForm[start_dt]", "1750000000", "OrderForm[end_dt]", "1750086400")
                .get("order_id").getAsString();
        // The notify call carries no session, as the payment service's callback would. The tests
        // show a paid order starting at order_status 1, while an unpaid one is listed with
        // orderStatus "0".
        if (paid) http(null, "/orders/notify", "out_trade_no", id, "trade_status", "TRADE_SUCCESS");
        return id;
    }

    private static int state(String account, String id) {
        // Values the tests expect: 1 paid, 2 started, 3 refund asked, 4 closed, refunded or
        // cancelled, 5 seller asked to complete, 6 refund refused, 7 buyer confirmed, 8 reviewed.
        return as(account, "/orders/information2?order_id=" + id).get("order_status").getAsInt();
    }

    private static MyOrderActivity orders(boolean sold) {
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The second child of llTabs switches the list to sold orders; the bought tab needs no
        // click.
        if (sold) ((LinearLayout) list.findViewById(R.id.llTabs)).getChildAt(1).performClick();
        return list;
    }

    private static ListView rows(Activity list) {
        final ListView lv = (ListView) list.findViewById(R.id.lvList);
        // The list loads asynchronously, so this polls until a row exists; it cannot confirm an
        // empty list, which is why the first test uses settle() and getCount() instead.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getCount() > 0;
            }
        });
        return lv;
    }

    /** Logs in and opens the newest order in my orders (bought or sold) by a click, or by a long click; returns the screen. */
    private static Activity open(String account, boolean sold, boolean longClick) {
        TestSupport.login(account, "secret1");
        ShadowToast.reset();
        MyOrderActivity list = orders(sold);
        ListView lv = rows(list);
        // The long click leads to the OrderInfoBuyerActivity or OrderInfoSellerActivity screens,
        // while a plain click leads to BuyerActivity or SellerActivity.
        if (longClick) lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        else lv.performItemClick(null, 0, 0);
        // next() takes the intent the list fired and start() launches it, so the returned screen
        // reads the order afresh.
        return start(next(list));
    }

    private static View popup(Activity activity) {
        // The latest PopupWindow holds the reason and review input fields used below.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void myOrdersListBoughtAndSoldOrdersAndOpenTheirScreens() {
        String other = TestSupport.newAccount("secret1"), me = TestSupport.newAccount("secret1");
        TestSupport.login(me, "secret1");
        int toasts = ShadowToast.shownToastCount();
        // The controller is kept so the same screen can be paused and resumed to reload its rows.
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
        settle();
        assertEquals(0, ((ListView) c.get().findViewById(R.id.lvList)).getCount());
        // An empty list must not raise a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        String bought = order(me, other, true);
        // This order has me as seller and is unpaid, so the bought tab still shows exactly one
        // row.
        order(other, me, false);
        ListView lv = rows(c.pause().resume().get());
        assertEquals(1, lv.getCount());
        lv.performItemClick(null, 0, 0);
        Intent intent = next(c.get());
        assertEquals(BuyerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bought, intent.getStringExtra("orderId"));
        // The paid order carries status "1" and the seller's account as uuid.
        assertEquals("1", intent.getStringExtra("orderStatus"));
        assertEquals(other, intent.getStringExtra("uuid"));
        Activity list = orders(true);
        lv = rows(list);
        lv.performItemClick(null, 0, 0);
        assertEquals(SellerActivity.class.getName(), next(list).getComponent().getClassName());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        intent = next(list);
        assertEquals(OrderInfoSellerActivity.class.getName(), intent.getComponent().getClassName());
        // The unpaid sold order opens the seller info screen with status "0".
        assertEquals("0", intent.getStringExtra("orderStatus"));
    }

    @Test
    public void sellerStartsBuyerConfirmsAndReviewsAndTheSellerIsPaid() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        Activity sell = open(seller, true, false);
        // btnWait moves the paid order from 1 to 2, as the later state check shows.
        click(sell, R.id.btnWait);
        waitForToast("订单已确认");
        // tvHuanXin opens a chat whose userId is the buyer.
        click(sell, R.id.tvHuanXin);
        Intent chat = next(sell);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(buyer, chat.getStringExtra("userId"));
        assertEquals(2, state(buyer, id));

        Activity buy = open(buyer, false, false);
        // btnFinish confirms and then opens the review screen for the same order id.
        click(buy, R.id.btnFinish);
        waitForToast("订单已确认");
        Intent review = next(buy);
        assertEquals(id, review.getStringExtra("id"));
        Activity evaluate = start(review);
        // The bad rating is stored as comment_type "2".
        evaluate.findViewById(R.id.rb_bad).performClick();
        assertEquals("已差评", ShadowToast.getTextOfLatestToast());
        click(evaluate, R.id.bt_right_evaluate);
        // Saving the popup with no text must leave the review screen open.
        click(popup(evaluate), R.id.tvSave);
        settle();
        assertFalse(evaluate.isFinishing());
        review(evaluate, "拍得很好");
        JsonObject reviewed = as(buyer, "/orders/information2?order_id=" + id);
        assertEquals(8, reviewed.get("order_status").getAsInt());
        assertEquals("2", reviewed.get("comment_type").getAsString());

        TestSupport.login(seller, "secret1");
        Activity card = TestSupport.cardPage(new Intent().putExtra("id", reviewed.get("product_id").getAsString()));
        // The card page counts the bad review in tvNotLike on its first row.
        assertEquals("1", text(TestSupport.row((ListView) card.findViewById(R.id.lvPhotoOrder), 0), R.id.tvNotLike));
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The seller's wallet shows the order price of 88.
        shows(wallet, R.id.tvMoney, "88.00");
    }

    private static void review(Activity evaluate, String text) {
        // popup() is fetched anew for each step, since it always returns the latest window.
        click(evaluate, R.id.bt_right_evaluate);
        ((TextView) popup(evaluate).findViewById(R.id.etIntro)).setText(text);
        click(popup(evaluate), R.id.tvSave);
        waitForToast("评论成功");
        // A successful review closes the screen.
        finished(evaluate);
    }

    @Test
    public void refundAskedWithReasonIsRefusedWithReasonThenAgreed() {
        // From here every backend URL is recorded in ASKED, and all of them must use https.
        TestSupport.watch();
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        // Starting through the backend puts the order at state 2 without going through a screen.
        as(seller, "/orders/start", "order_id", id);
        Activity buy = open(buyer, false, false);
        click(buy, R.id.btnTuiKuan);
        click(popup(buy), R.id.tvSave);
        // With both fields empty, saving only shows a toast, and the order stays at 2.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) popup(buy).findViewById(R.id.etYuanYin)).setText("临时有事");
        ((TextView) popup(buy).findViewById(R.id.etShuoMing)).setText("活动改期了");
        click(popup(buy), R.id.tvSave);
        waitForToast("已申请退款");
        assertEquals(3, state(buyer, id));

        Activity sell = open(seller, true, false);
        // The seller's screen shows the buyer's refund reason.
        shows(sell, R.id.tvTuiKuanTitle, "临时有事");
        click(sell, R.id.btnJuJueTuiKuan);
        ((TextView) popup(sell).findViewById(R.id.etYuanYin)).setText("已经出发");
        ((TextView) popup(sell).findViewById(R.id.etShuoMing)).setText("路费已付");
        click(popup(sell), R.id.tvSave);
        waitForToast("已拒绝退款");
        assertEquals(6, state(buyer, id));

        Activity again = open(buyer, false, false);
        shows(again, R.id.tvJuJueTitle, "已经出发");
        // After the refusal, the buyer sees the seller's reason block.
        assertEquals(View.VISIBLE, again.findViewById(R.id.llJuJueLiYou).getVisibility());
        // The seller can still agree to a refused refund, which moves the order from 6 to 4.
        click(open(seller, true, false), R.id.btnAllowTuiKuan);
        waitForToast("已同意退款");
        assertEquals(4, state(buyer, id));
        for (HttpUrl url : TestSupport.ASKED) assertTrue(url.toString(), url.isHttps());
    }

    private static boolean lit(Activity activity, int dot) {
        // getCurrent() picks the drawable for the view's current state; the step dot counts as lit
        // when that shape's color equals this fixed color.
        GradientDrawable shape = (GradientDrawable) activity.findViewById(dot).getBackground().getCurrent();
        return shape.getColor().getDefaultColor() == 0xFFFF9328;
    }

    @Test
    public void orderFlowScreensStartAskRefundCloseAndEndTheRefund() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        Activity buy = open(buyer, false, true);
        assertEquals(OrderInfoBuyerActivity.class, buy.getClass());
        // At state 1 the buyer's info screen offers to start the task, and the tap moves the order
        // to 2.
        assertEquals("开始任务", text(buy, R.id.bt_confirm));
        click(buy, R.id.bt_confirm);
        waitForToast("订单已确认");
        assertEquals(2, state(buyer, id));

        buy = open(buyer, false, true);
        // At state 2 only the running dot is lit.
        assertTrue(lit(buy, R.id.dot_run_buyer));
        assertFalse(lit(buy, R.id.dot_over_buyer));
        click(buy, R.id.bt_cancel);
        waitForToast("已申请退款");
        assertEquals(3, state(buyer, id));
        // After the refund request, a dialog asks for details; confirming it changes the button
        // text and reveals ll_refund.
        click(dialog(), R.id.tv_confirm);
        assertEquals("详情已提交！！", ShadowToast.getTextOfLatestToast());
        assertEquals("等待卖家确认", text(buy, R.id.bt_cancel));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_refund).getVisibility());
        // On a freshly opened screen at state 3, the same button opens a dialog whose confirm
        // shows a different toast.
        click(open(buyer, false, true), R.id.bt_cancel);
        click(dialog(), R.id.tv_confirm);
        assertEquals("该评论提交成功！！", ShadowToast.getTextOfLatestToast());

        // The seller closing the order moves it to 4.
        click(open(seller, true, true), R.id.bt_close);
        waitForToast("订单已关闭");
        assertEquals(4, state(buyer, id));

        click(open(buyer, false, true), R.id.bt_refund_over);
        waitForToast("退款成功请注意查收");

        Activity sell = open(seller, true, true);
        // Once the refund is done, the seller's bt_money leads to EvaluateActivity, and reviewing
        // there leaves the order at 4.
        assertEquals("退款已完成,任务结束", text(sell, R.id.bt_money));
        click(sell, R.id.bt_money);
        Intent review = next(sell);
        assertEquals(EvaluateActivity.class.getName(), review.getComponent().getClassName());
        review(start(review), "退款很爽快");
        assertEquals(4, state(buyer, id));
    }

    @Test
    public void sellerAsksToCompleteRefusesRefundAndBothReview() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        as(seller, "/orders/start", "order_id", id);
        Activity sell = open(seller, true, true);
        // At state 2 the seller's bt_start asks for completion, moving the order to 5.
        assertEquals("等待任务完成", text(sell, R.id.bt_start));
        click(sell, R.id.bt_start);
        waitForToast("订单已确认");
        assertEquals(5, state(buyer, id));
        sell = open(seller, true, true);
        // At state 5, bt_close refuses the refund and moves the order to 6. The dialog that
        // follows switches the button to a waiting label and shows ll_explain.
        click(sell, R.id.bt_close);
        waitForToast("拒绝退款");
        assertEquals(6, state(buyer, id));
        click(dialog(), R.id.tv_confirm);
        assertEquals("等待人工介入", text(sell, R.id.bt_close));
        assertEquals(View.VISIBLE, sell.findViewById(R.id.ll_explain).getVisibility());

        Activity buy = open(buyer, false, true);
        click(buy, R.id.bt_cancel);
        // At state 6 the buyer's cancel button only shows a toast.
        assertEquals("已申请人工介入,请您耐心等待", ShadowToast.getTextOfLatestToast());
        // Confirming at 6 moves the order to 7 and opens a review for it.
        click(buy, R.id.bt_confirm);
        waitForToast("订单已确认");
        assertEquals(id, next(buy).getStringExtra("id"));
        assertEquals(7, state(buyer, id));

        sell = open(seller, true, false);
        // At state 7 the seller's plain screen finishes itself and forwards to the review.
        assertTrue(sell.isFinishing());
        Activity evaluate = start(next(sell));
        assertEquals("88.0元/天", text(evaluate, R.id.tvMoney));
        // The name shown is 用户 followed by the buyer's account from index 7.
        assertEquals("用户" + buyer.substring(7), text(evaluate, R.id.tvName));
        review(evaluate, "买家很准时");
        assertEquals(8, state(buyer, id));
    }

    @Test
    public void cancellingOrdersAndAStaleScreenShowsTheServerMessage() {
        // The order is left unpaid.
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, false);
        Activity buy = open(buyer, false, false);
        click(buy, R.id.btnCancel);
        waitForToast("订单已取消");
        assertEquals(4, state(buyer, id));
        // The screen still shows the cancel button, so the second tap reaches the server, whose
        // refusal message is shown as the toast.
        click(buy, R.id.btnCancel);
        waitForToast("当前状态不能取消订单");

        String paid = order(buyer, seller, true);
        // A paid order can be closed by the seller, moving it to 4.
        click(open(seller, true, false), R.id.btnClose);
        waitForToast("订单已关闭");
        assertEquals(4, state(buyer, paid));
    }

    private static void pay(boolean paid) throws Exception {
        // paid is a static boolean on PayTask, hence setBoolean(null, ...); it decides whether a
        // payment reports success.
        Field field = PayTask.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @Test
    public void ticketsBoughtOnTheEventPageShowTheirCodeOncePaid() throws Exception {
        String buyer = TestSupport.loggedIn();
        WebManShowActivity event = Robolectric.buildActivity(WebManShowActivity.class,
                new Intent().putExtra("id", "4").putExtra("title", "活动")).setup().get();
        event.startYHD2("4", "1");
        // With the flag false, the first purchase fails.
        waitForToast("支付失败");
        try {
            pay(true);
            event.startYHD2("4", "2");
            waitForToast("支付成功");
        } finally {
            // Reset even if the test fails, so other tests start with failing payments again.
            pay(false);
        }
        Activity list = orders(false);
        ListView lv = rows(list);
        // Both attempts created an order, the failed one included.
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 0, 0);
        Intent intent = next(list);
        assertEquals(MyTicketActivity.class.getName(), intent.getComponent().getClassName());
        final ImageView code = (ImageView) start(intent).findViewById(R.id.tvTicket);
        // The ticket image gets a tag once its code is loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code.getTag() != null;
            }
        });
        // The ticket opened from row 0 is the paid one, at status 1.
        assertEquals(1, as(buyer, "/orders/information2?order_id=" + intent.getStringExtra("id")).get("order_status").getAsInt());
    }

    @Test
    public void buyerConfirmsDoneOnTheOrderScreenAndReviewsInOneTap() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        as(seller, "/orders/start", "order_id", id);
        Activity buy = open(buyer, false, true);
        // At state 2, the buyer's info screen offers to confirm completion, and the tap moves the
        // order to 7.
        assertEquals("确认完成", text(buy, R.id.bt_confirm));
        click(buy, R.id.bt_confirm);
        waitForToast("订单已确认");
        assertEquals(7, state(buyer, id));
        // Confirming the follow-up dialog sends a review without any typed text; the server stores
        // it as 评价完成, and the screen closes.
        click(dialog(), R.id.tv_confirm);
        waitForToast("该评论提交成功！！");
        finished(buy);
        JsonObject reviewed = as(buyer, "/orders/information2?order_id=" + id);
        assertEquals(8, reviewed.get("order_status").getAsInt());
        assertEquals("评价完成", reviewed.get("comment_text").getAsString());
    }

    private static View dialog() {
        // Searching the decor view reaches the dialog's own buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void oneTapReviewAnsweredAfterItsDialogIsClosedKeepsTheScreen() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1"), id = order(buyer, seller, true);
        as(seller, "/orders/start", "order_id", id);
        Activity buy = open(buyer, false, true);
        click(buy, R.id.bt_confirm);
        waitForToast("订单已确认");
        assertTrue(dialog().findViewById(R.id.tv_confirm).performClick());
        // closed before the answer, as a tap outside it closes it
        ((DialogFragment) buy.getFragmentManager().findFragmentByTag("evaluate")).dismiss();
        // Runs the dismissal now, so the dialog is gone before settle() delivers the server's
        // answer.
        buy.getFragmentManager().executePendingTransactions();
        settle();
        // The late answer must neither finish the screen nor lose the review, so the order still
        // reaches 8.
        assertFalse(buy.isFinishing());
        assertEquals(8, state(buyer, id));
    }

    @Test
    public void orderScreensTakeADetailWithoutLogOrWithIncompleteLogEntries() {
        String buyer = TestSupport.newAccount("secret1"), seller = TestSupport.newAccount("secret1");
        order(buyer, seller, true);
        TestSupport.watch();
        // The first canned reply has empty data. The second has order_log entries that each lack
        // some fields, and only the behavior 5 entry carries a message.
        String[] answers = {"{\"code\":200,\"message\":\"ok\",\"data\":{}}", "{\"code\":200,\"message\":\"ok\",\"data\":{\"order_log\":"
                + "[{\"simple\":\"下单\"},{\"behavior\":\"4\"},{\"behavior\":\"5\",\"message\":{\"title\":\"已经出发\",\"text\":\"路费已付\"}}]}}"};
        for (String account : new String[]{seller, buyer}) {
            // ANSWERS replaces the backend reply for this path, so the screen opened next gets the
            // empty data; it only has to open.
            TestSupport.ANSWERS.put("/orders/information2", answers[0]);
            open(account, account.equals(seller), false);
            settle();
            TestSupport.ANSWERS.put("/orders/information2", answers[1]);
            // The title in the behavior 5 entry must still appear as the refusal reason.
            shows(open(account, account.equals(seller), false), R.id.tvJuJueTitle, "已经出发");
        }
    }
}
