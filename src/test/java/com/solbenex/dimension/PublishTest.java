/*
 * Robolectric tests drive the app's publishing screens as a user would: the drawing, cos and
 * circle post forms and the identity card form. They then check the toasts and the backend's JSON
 * answers. The backend is started once for the class, and each test logs in before it builds its
 * activities. Shared helpers do the repeated steps: pick answers the photo picker with PNG files
 * written into the per-test temporary folder, newCard creates a card through the backend, and
 * attachCard walks the card selection screen. fillCard and confirm fill the card form through its
 * popup and picker dialogs. Ids needed for later backend queries are cut out of JSON answers with
 * regular expressions.
 */
package com.solbenex.dimension;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.lling.photopicker.PhotoPickerActivity;
import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.home_activity.CardSelectActivity;
import com.solbenex.dimension.activity.home_activity.CardSelectActivity_Draw;
import com.solbenex.dimension.activity.home_activity.CircleSendActivity;
import com.solbenex.dimension.activity.home_activity.CosSendActivity;
import com.solbenex.dimension.activity.home_activity.DrawSendActivity;
import com.solbenex.dimension.activity.home_activity.MusicSendActivity;
import com.solbenex.dimension.activity.home_activity.PublishActivity;
import com.solbenex.dimension.activity.mine_activity.CardActivity;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.widget.ProgressDialog;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.solbenex.dimension.TestSupport.asUser;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.count;
import static com.solbenex.dimension.TestSupport.finished;
import static com.solbenex.dimension.TestSupport.opened;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.type;
import static com.solbenex.dimension.TestSupport.views;
import static com.solbenex.dimension.TestSupport.waitFor;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards; pick writes its images
     * here, and one test deletes these files so that a later upload has nothing to read.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /** Taps the grid's add cell and answers the photo picker with n new PNG files. */
    private void pick(Activity activity, int n) throws Exception {
        // Both permissions are granted up front, so a permission check on the way to the picker is
        // not refused and the picker request is still started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_pics);
        // The add cell is taken to be the grid's last item, so its position is count minus one:
        // with two pictures already in the grid the count is 3 and the click goes to position 2.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        // The request is kept because receiveResult below needs the same intent to route the
        // answer back to this request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // newFile gives a unique name inside the folder, and appending ".png" gives a sibling
            // path with an image extension; the empty original file stays in the folder as well.
            File f = tmp.newFile();
            File png = new File(f.getPath() + ".png");
            // A 4×4 RGB image is enough to make a real, decodable PNG file.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            paths.add(png.getPath());
        }
        // The picked paths go back under the "img" extra as a string list with RESULT_OK, as a
        // successful picker answer would.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("img", paths));
    }

    private static String newCard() {
        // The backend form takes seconds rather than milliseconds, and the end time is set 3600
        // seconds, one hour, after the start.
        long now = System.currentTimeMillis() / 1000;
        String answer = asUser("/status/add", "StatusForm[status]", "5", "StatusForm[start_dt]", "" + now,
                "StatusForm[end_dt]", "" + (now + 3600), "StatusForm[money]", "200", "StatusForm[province]", "上海市",
                "StatusForm[city]", "上海市", "StatusForm[images]", "[{\"source\":\"x.png\"}]");
        // The answer is passed as the assertion message, so a failure shows the backend's body.
        assertTrue(answer, answer.contains("\"code\":200"));
        // The greedy leading ".*" makes the capture take the last status_id in the answer; if no
        // status_id is present, the whole answer is returned unchanged.
        return answer.replaceAll(".*\"status_id\":\"(\\d+)\".*", "$1");
    }

    private static void role(Activity send, String role, String coser) {
        // getChildAt counts only rows that have been laid out, so this reaches the first visible
        // role row, which the forms under test start with.
        View row = ((ListView) send.findViewById(R.id.listview)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_role)).setText(role);
        ((EditText) row.findViewById(R.id.et_coser)).setText(coser);
    }

    /** 添加身份卡: the card list screen that it opens, my only card ticked and confirmed. */
    private static void attachCard(final Activity send, final Class<? extends Activity> screen) {
        // The tap only asks the activity to start the selection screen, and the check waits until
        // that start request appears.
        click(send, R.id.tv_add_card);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in place, so opened can still check it
                // afterwards.
                Intent last = shadowOf(send).peekNextStartedActivity();
                return last != null && last.getComponent() != null && screen.getName().equals(last.getComponent().getClassName());
            }
        });
        opened(send, screen);
        // Robolectric does not launch the started intent itself, so a separate instance of the
        // selection screen is built; it loads the user's cards on its own.
        Activity select = Robolectric.buildActivity(screen).setup().get();
        ListView cards = (ListView) select.findViewById(R.id.listview);
        // Exactly one card is expected, the one created by newCard in the calling test.
        count(cards, 1);
        cards.performItemClick(null, 0, 0);
        click(select, R.id.tv_confirm);
        assertTrue(select.isFinishing());
        // The sending screen's card list must hold one entry, even when this helper runs twice
        // with the same card, so choosing it again does not add a duplicate.
        assertEquals(1, ((ListView) send.findViewById(R.id.lv_card)).getAdapter().getCount());
    }

    @Test
    public void publishChoicesOpenTheirScreens() {
        TestSupport.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.release);
        opened(main, PublishActivity.class);
        Activity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // The two arrays are parallel; both the dance tile and the music tile are expected to open
        // MusicSendActivity.
        int[] tiles = {R.id.llCos, R.id.llDraw, R.id.llDance, R.id.llMusic, R.id.llFriend};
        Class<?>[] screens = {CosSendActivity.class, DrawSendActivity.class, MusicSendActivity.class, MusicSendActivity.class,
                CircleSendActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(publish, tiles[i]);
            opened(publish, screens[i]);
        }
        Activity music = Robolectric.buildActivity(MusicSendActivity.class).setup().get();
        click(music, R.id.ivBack);
        // The back arrow must finish the screen.
        assertTrue(music.isFinishing());
    }

    @Test
    public void drawingWithCardIsPublishedAndListed() throws Exception {
        TestSupport.loggedIn();
        String card = newCard();
        Activity draw = Robolectric.buildActivity(DrawSendActivity.class).setup().get();
        type(draw, R.id.biaoti, "星空下");
        type(draw, R.id.neirong, "水彩");
        click(draw, R.id.tv_yg);
        role(draw, "初音", "小樱");
        type(draw, R.id.et_tag, "原创");
        click(draw, R.id.tv_add_tag);
        // Two pictures are added, and later the card is attached twice to check that a repeated
        // choice adds no duplicate row.
        pick(draw, 2);
        attachCard(draw, CardSelectActivity_Draw.class);
        attachCard(draw, CardSelectActivity_Draw.class);
        click(draw, R.id.aciont_bar_rigth);
        waitForToast("发布成功");
        assertTrue(draw.isFinishing());
        String mine = asUser("/product/ownlist");
        assertTrue(mine, mine.contains("\"title\":\"星空下\""));
        String listed = asUser("/order/new?classify=2");
        assertTrue(listed, listed.contains("\"title\":\"星空下\""));
        // The product id is cut from the user's own list; greedy matching takes its last
        // product_id.
        String detail = asUser("/product/videoinfo?id=" + mine.replaceAll(".*\"product_id\":\"(\\d+)\".*", "$1"));
        // The detail must carry the attached card's status_id, the coser typed into the role row
        // and the typed tag.
        assertTrue(detail, detail.contains("\"status_id\":\"" + card + "\"") && detail.contains("\"cn\":\"小樱\"")
                && detail.contains("\"type\":\"4\"") && detail.contains("原创"));
    }

    @Test
    public void cosWorkWithCardIsPublishedAndAFailedAnswerIsShown() throws Exception {
        TestSupport.loggedIn();
        String card = newCard();
        Activity cos = Robolectric.buildActivity(CosSendActivity.class).setup().get();
        // new char[51] holds 51 '\0' characters, and replacing them makes a 51-character title,
        // one more than the 50 that the expected refusal mentions.
        type(cos, R.id.biaoti, new String(new char[51]).replace('\0', '长'));
        type(cos, R.id.neirong, "外景");
        role(cos, "甘雨", "阿雪");
        pick(cos, 1);
        attachCard(cos, CardSelectActivity.class);
        click(cos, R.id.aciont_bar_rigth);
        waitForToast("标题不能为空且不超过50字");
        // A refused title must leave the form open with its other inputs intact, so only the title
        // is retyped below.
        assertFalse(cos.isFinishing());
        type(cos, R.id.biaoti, "雪夜");
        click(cos, R.id.aciont_bar_rigth);
        waitForToast("发布成功");
        assertTrue(cos.isFinishing());
        String listed = asUser("/order/new?classify=1");
        assertTrue(listed, listed.contains("\"title\":\"雪夜\""));
        // The reluctant ".*?" takes the first product_id in the listing, which is expected to be
        // the newest entry.
        String detail = asUser("/product/videoinfo?id=" + listed.replaceAll(".*?\"product_id\":\"(\\d+)\".*", "$1"));
        assertTrue(detail, detail.contains("\"status_id\":\"" + card + "\"") && detail.contains("\"cn\":\"阿雪\""));
        // A count of 1 proves the refused first attempt created no product.
        assertTrue(asUser("/product/ownlist").contains("\"count\":\"1\""));
    }

    @Test
    public void circlePostAppearsInItsCircle() throws Exception {
        TestSupport.loggedIn();
        Activity send = Robolectric.buildActivity(CircleSendActivity.class).setup().get();
        // The label chips arrive from the backend after the screen opens, so the test waits for at
        // least one child.
        final ViewGroup labels = (ViewGroup) send.findViewById(R.id.size_flow_layout2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return labels.getChildCount() > 0;
            }
        });
        // performClick returns true only when a click listener ran, so this also proves the chip
        // is clickable.
        assertTrue(labels.getChildAt(0).performClick());
        type(send, R.id.et_tag, "返图");
        click(send, R.id.tv_add_tag);
        // Two chips are expected: the picked label and the typed tag.
        assertEquals(2, ((ViewGroup) send.findViewById(R.id.size_flow_layout)).getChildCount());
        type(send, R.id.biaoti, "周末漫展");
        type(send, R.id.neirong, "一起去吗");
        pick(send, 3);
        click(send, R.id.aciont_bar_rigth);
        waitForToast("发布成功");
        assertTrue(send.isFinishing());
        // The anchored reluctant pattern takes the first label_id in the list, which is expected
        // to be the label at index 0 that was tapped above.
        String label = asUser("/label/list").replaceAll("^.*?\"label_id\":\"(\\d+)\".*", "$1");
        String circle = asUser("/circle/circlelist?pagesize=20&id=" + label);
        assertTrue(circle, circle.contains("\"title\":\"周末漫展\"") && circle.contains("返图"));
    }

    /** Fills PublishActivity_WB as a user does, pictures left out: 摄影师, now until a year later, price, region, address. */
    private static void fillCard(Activity publish) {
        click(publish, R.id.ll_identify);
        // The identity choices show in a popup window rather than a dialog, so the option is found
        // in the application's latest popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_sheying).performClick());
        click(publish, R.id.tv_start);
        // Zero steps accepts the picker's current value for the start; the end picker is moved one
        // step on its first column.
        confirm(0);
        click(publish, R.id.tv_end);
        confirm(1);
        type(publish, R.id.et_price, "300");
        click(publish, R.id.ll_address);
        // The region dialog is confirmed at the value it opens with.
        confirm(0);
        type(publish, R.id.et_address_detail, "外滩");
        type(publish, R.id.et_memo, "可约外景");
    }

    /** Confirms the picker dialog on screen, its first column moved on by the given steps. */
    private static void confirm(int steps) {
        // The dialog is the latest one shown, so this must run right after the click that opened
        // it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker's current value plus the steps is handed to TestSupport.pick; for
        // example, a value of 5 with one step hands over 6.
        TestSupport.pick(views(dialog, NumberPicker.class).get(0).getValue() + steps);
    }

    @Test
    public void dimensionCardFromTheDimensionTabAppearsInMyCards() throws Exception {
        TestSupport.loggedIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is switched with a plain click, then the main looper runs for a while so the
        // tab's content can appear before tvPublish is clicked.
        main.findViewById(R.id.rbDimension).performClick();
        TestSupport.idle(100);
        click(main, R.id.tvPublish);
        opened(main, PublishActivity_WB.class);
        Activity publish = Robolectric.buildActivity(PublishActivity_WB.class).setup().get();
        fillCard(publish);
        assertEquals("摄影师", text(publish, R.id.tv_identify));
        pick(publish, 2);
        // Pending work is settled after the picker result so the pictures are in place before
        // publishing.
        TestSupport.settle();
        click(publish, R.id.tv_publish);
        waitForToast("身份上传成功");
        finished(publish);
        Activity mine = Robolectric.buildActivity(CardActivity.class).setup().get();
        // My cards must now list exactly the one card published here.
        count((ListView) mine.findViewById(R.id.listview), 1);
        String cards = asUser("/user/status");
        // The card's status 5 matches the value newCard sends, and the price and address come from
        // fillCard.
        assertTrue(cards, cards.contains("\"status\":\"5\"") && cards.contains("\"money\":\"300\"") && cards.contains("外滩"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
        TestSupport.loggedIn();
        Activity draw = Robolectric.buildActivity(DrawSendActivity.class).setup().get();
        type(draw, R.id.biaoti, "标题");
        type(draw, R.id.neirong, "内容");
        click(draw, R.id.aciont_bar_rigth);
        // One click raises two toasts: the picture refusal first, then "数据不能为空" as the latest one.
        assertTrue(ShadowToast.showedToast("至少选择一张图片"));
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        Activity cos = Robolectric.buildActivity(CosSendActivity.class).setup().get();
        click(cos, R.id.aciont_bar_rigth);
        assertEquals("至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // With a picture present, the cos form still refuses its empty fields.
        pick(cos, 1);
        click(cos, R.id.aciont_bar_rigth);
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        Activity circle = Robolectric.buildActivity(CircleSendActivity.class).setup().get();
        String[] refusals = {"帖子标题不能为空！", "帖子内容不能为空！", "至少选择一张图片！"};
        int[] fields = {R.id.biaoti, R.id.neirong};
        // Each pass clicks publish and then fills the field just refused: after the title is
        // refused it is typed, then the content, and the last pass, with no third field, must end
        // on the picture refusal.
        for (int i = 0; i < refusals.length; i++) {
            click(circle, R.id.aciont_bar_rigth);
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) type(circle, fields[i], "有字");
        }
        Activity card = Robolectric.buildActivity(PublishActivity_WB.class).setup().get();
        click(card, R.id.tv_publish);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        fillCard(card);
        // Clearing the toasts makes the next check prove that this click raised the refusal again,
        // even though the form is now filled and only the pictures are missing.
        ShadowToast.reset();
        click(card, R.id.tv_publish);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // The main looper runs a while, so any publish started by mistake would have had time to
        // finish the screens or upload.
        TestSupport.idle(300);
        assertFalse(draw.isFinishing() || cos.isFinishing() || circle.isFinishing() || card.isFinishing());
        assertFalse(ShadowToast.showedToast("图片上传成功"));
        // The backend answers 404 for the user's cards and products when none exist, which proves
        // nothing reached it.
        assertTrue(asUser("/user/status").contains("\"code\":404") && asUser("/product/ownlist").contains("\"code\":404"));
    }

    private static void swipe(ListView list, int row) {
        View v = list.getChildAt(row);
        // The gesture runs along the row's vertical middle, from x = 5 to 80% of the list's width,
        // so it is a left-to-right drag.
        float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // The looper runs one second so that any animation or removal posted by the swipe
        // completes before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void roleRowsTagsAndCardsFollowTheirRules() throws Exception {
        TestSupport.loggedIn();
        Activity draw = Robolectric.buildActivity(DrawSendActivity.class).setup().get();
        click(draw, R.id.tv_add_card);
        // Without any card, the card button must refuse with a toast.
        waitForToast("您还没有身份赶快去添加吧！");
        click(draw, R.id.tv_add_tag);
        assertEquals("标签内容不能为空", ShadowToast.getTextOfLatestToast());
        click(draw, R.id.tv_add);
        // The starting role row is still empty, so adding another row is refused.
        assertEquals("角色名称或者Coser名称不能为空", ShadowToast.getTextOfLatestToast());
        role(draw, "初音", "小樱");
        click(draw, R.id.tv_add);
        ListView roles = (ListView) draw.findViewById(R.id.listview);
        assertEquals(2, roles.getAdapter().getCount());
        // The second row is swiped first, so the first row is still at index 0 for the next swipe.
        swipe(roles, 1);
        swipe(roles, 0);
        // Once both rows are gone, the list itself must be hidden.
        assertEquals(View.GONE, roles.getVisibility());
        type(draw, R.id.biaoti, "标题");
        type(draw, R.id.neirong, "内容");
        pick(draw, 1);
        click(draw, R.id.aciont_bar_rigth);
        // Publishing with no role row is refused even with a title, content and a picture.
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        // With the list hidden and empty, the add button must bring back a single visible row
        // rather than refuse.
        click(draw, R.id.tv_add);
        assertEquals(View.VISIBLE, roles.getVisibility());
        assertEquals(1, roles.getAdapter().getCount());
    }

    /** Runs the main looper a while; then no spinner may be on the screen. */
    private static void noSpinner(Activity publish) {
        TestSupport.idle(100);
        // The spinner is looked up as a fragment under ProgressDialog.TAG, so null means it was
        // dismissed and removed.
        assertNull(((FragmentActivity) publish).getSupportFragmentManager().findFragmentByTag(ProgressDialog.TAG));
    }

    @Test
    public void refusedOrFailedCardPublishingClosesTheSpinnerAndSaysWhy() throws Exception {
        TestSupport.loggedIn();
        TestSupport.watch();
        Activity publish = Robolectric.buildActivity(PublishActivity_WB.class).setup().get();
        fillCard(publish);
        pick(publish, 1);
        // ANSWERS supplies a canned body for a path; here the image upload answers code 400, and
        // its message must reach the toast.
        TestSupport.ANSWERS.put("/image/products", "{\"code\":400,\"message\":\"只能上传图片\",\"data\":null}");
        click(publish, R.id.tv_publish);
        waitForToast("只能上传图片");
        noSpinner(publish);
        // The map is cleared before each case, so only one path is overridden at a time.
        TestSupport.ANSWERS.clear();
        TestSupport.ANSWERS.put("/status/add", "{\"code\":400,\"message\":\"价格不合规\",\"data\":null}");
        click(publish, R.id.tv_publish);
        waitForToast("价格不合规");
        noSpinner(publish);
        TestSupport.ANSWERS.clear();
        // Every file in the temporary folder, including the picked PNGs, is deleted so the next
        // upload has no file to read; the expected result is the generic network error toast.
        for (File f : tmp.getRoot().listFiles()) assertTrue(f.delete());
        click(publish, R.id.tv_publish);
        waitForToast("网络异常，请稍后重试");
        noSpinner(publish);
        assertFalse(publish.isFinishing());
        // None of the three attempts may leave a card on the backend.
        assertTrue(asUser("/user/status").contains("\"code\":404"));
    }

    @Test
    public void drawingIsPublishedAsAWorkAndARefusalKeepsTheScreen() throws Exception {
        TestSupport.loggedIn();
        Activity draw = Robolectric.buildActivity(DrawSendActivity.class).setup().get();
        String tooLong = new String(new char[51]).replace('\0', '长');
        type(draw, R.id.biaoti, tooLong);
        type(draw, R.id.neirong, "线稿");
        pick(draw, 1);
        click(draw, R.id.aciont_bar_rigth);
        waitForToast("标题不能为空且不超过50字");
        // The looper runs a while after the refusal so that a publish that went through anyway
        // would have finished the screen or shown its success toast.
        TestSupport.idle(300);
        assertFalse(draw.isFinishing());
        assertFalse(ShadowToast.showedToast("发布成功"));
        // The rejected title must stay in the field as typed.
        assertEquals(tooLong, text(draw, R.id.biaoti));
        type(draw, R.id.biaoti, "晨光");
        click(draw, R.id.aciont_bar_rigth);
        waitForToast("发布成功");
        assertTrue(draw.isFinishing());
        String mine = asUser("/product/ownlist");
        String detail = asUser("/product/videoinfo?id=" + mine.replaceAll(".*\"product_id\":\"(\\d+)\".*", "$1"));
        // The published work must carry the corrected title and the type value the backend stores
        // for a drawing sent from this screen.
        assertTrue(detail, detail.contains("\"title\":\"晨光\"") && detail.contains("\"type\":\"3\""));
    }
}
