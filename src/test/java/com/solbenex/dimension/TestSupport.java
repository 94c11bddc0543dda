package com.solbenex.dimension;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbenex.dimension.activity.LoginActivity;
import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: one backend replacement per test JVM, the app pointed at it, and waiting for its answers. */
public final class TestSupport {

    static final Backend BACKEND = Backend.start(0);

    static {
        System.setProperty("dimension.server", BACKEND.baseUrl());
    }

    private static int users;

    /** The URLs that the app asked for since watch(), as its code names them with what NetInterceptor adds (before they are pointed at the backend). */
    static final List<HttpUrl> ASKED = new CopyOnWriteArrayList<>();
    /** Bodies that answer the app's requests in place of the backend (HTTP 200), by the end of the path, after watch(). */
    static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

    private TestSupport() {
    }

    /** Puts a watch on the app's requests, behind NetInterceptor: each is noted in ASKED, and one whose path ends as a key of ANSWERS is
     *  answered with that body; call it once the app is created. */
    public static void watch() {
        ASKED.clear();
        ANSWERS.clear();
        OkHttpClient.Builder client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().add(1, new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                HttpUrl url = chain.request().url();
                ASKED.add(url);
                for (Map.Entry<String, String> answer : ANSWERS.entrySet())
                    if (url.encodedPath().endsWith(answer.getKey()))
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create(MediaType.get("application/json"), answer.getValue())).build();
                return chain.proceed(chain.request());
            }
        });
        OkHttpUtils.initClient(client.build());
    }

    /** Starts the backend replacement and points the app at it; call it from @BeforeClass, before the app is created. */
    public static void start() {
    }

    /** Runs the main looper for about the given time, so that answers of the backend reach the screens. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Runs what the main looper holds (a click's handler may send a request), waits until the app has no request running or
     *  queued, then delivers the answers. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        final Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.runningCallsCount() == 0 && d.queuedCallsCount() == 0;
            }
        });
        idle(50);
    }

    public static void finished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The text of the TextView with the id under the root, or null where there is none. */
    public static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the main looper until the TextView with the id under the root shows the text. */
    public static void shows(final View root, final int id, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    public static void shows(Activity activity, int id, String text) {
        shows(activity.getWindow().getDecorView(), id, text);
    }

    /** The views of the type in the tree under the root, depth first. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The view of the fragment of the type that the activity holds. */
    public static View page(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of the list at the position, as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until the list has n rows (its adapter's count; a plain group's children). */
    public static void count(final View list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (list instanceof AdapterView)
                    return ((AdapterView<?>) list).getAdapter() != null && ((AdapterView<?>) list).getAdapter().getCount() == n;
                if (list instanceof RecyclerView)
                    return ((RecyclerView) list).getAdapter() != null && ((RecyclerView) list).getAdapter().getItemCount() == n;
                return ((ViewGroup) list).getChildCount() == n;
            }
        });
    }

    /** Clicks the TextViews under the root that show the text (there is at least one), then runs the main looper a while. */
    public static void clickText(View root, String text) {
        List<TextView> shown = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) if (text.contentEquals(view.getText())) shown.add(view);
        assertTrue(text, !shown.isEmpty());
        for (TextView view : shown) assertTrue(view.performClick());
        idle(100);
    }

    /** Sets the first columns of the picker dialog on screen to the values and presses 确定. */
    public static void pick(int... values) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> columns = views(dialog, NumberPicker.class);
        for (int i = 0; i < values.length; i++) columns.get(i).setValue(values[i]);
        clickText(dialog, "确定");
    }

    /** The screen that the given one opened next (permission requests left out), or null. */
    public static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    /** Clicks the view, which must take the click, and runs the main looper. */
    public static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the given one opened next, which must be of the class. */
    public static Intent opened(Activity activity, Class<?> screen) {
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and starts the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the card page for the intent, as the lists do, and waits for its header and the answers. */
    public static Activity cardPage(Intent intent) {
        Activity activity = Robolectric.buildActivity(PhotographyOrderActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvPhotoOrder);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getHeaderViewsCount() == 1 && list.getAdapter() != null;
            }
        });
        settle();
        return activity;
    }

    /** Opens the Mine tab of MainActivity and taps the entry; returns the screen that it opened, which must be of the class. */
    public static <T extends Activity> T mine(Intent main, int entry, Class<T> screen) {
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.rbMine).performClick();
        idle(100);
        click(home, entry);
        return Robolectric.buildActivity(screen, opened(home, screen)).setup().get();
    }

    /** Shares to the target through the ShareHomeDialog open on the activity, then closes the dialog. */
    public static void share(Activity activity, int target) {
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG)).getDialog();
        assertTrue(dialog.findViewById(target).performClick());
        waitForToast("成功了");
        dialog.findViewById(R.id.btnCancel).performClick();
        idle(50);
    }

    /** Copies the link through 复制链接 of the share dialog open on the activity; returns what the clipboard then holds. */
    public static String sharedLink(Activity activity) {
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(ShareHomeDialog.TAG)).getDialog();
        assertTrue(dialog.findViewById(R.id.rlLianJie).performClick());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A new account on the backend replacement (its SMS code read from the backend, as a user reads the SMS). */
    public static String newAccount(String password) {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000L);
        assertTrue(http(null, "/register/code", "name", phone).contains("\"code\":200"));
        assertTrue(http(null, "/register/register", "RegisterForm[name]", phone, "RegisterForm[password]", password,
                "RegisterForm[code]", BACKEND.lastCode(phone), "RegisterForm[encryption]", "close").contains("\"code\":200"));
        return phone;
    }

    /** A new account, logged in through LoginActivity; returns the account. */
    public static String loggedIn() {
        String account = newAccount("secret1");
        login(account, "secret1");
        return account;
    }

    /** Logs in through LoginActivity as a user does; returns the intent of MainActivity that it opened. */
    public static Intent login(String account, String password) {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edAccount, account);
        type(login, R.id.edPassWord, password);
        click(login, R.id.btnComfirm);
        finished(login);
        return next(login);
    }

    /** Drags the pull-to-refresh frame down (refresh) or up (load more) and lets its delayed work run. */
    public static void pull(View frame, boolean down) {
        int x = frame.getWidth() / 2, from = down ? 10 : frame.getHeight() - 10, to = down ? from + 400 : from - 400;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** {userid, token} of the app's logged-in user. */
    public static String[] user() {
        return new String[]{SpUtils.getString(UIUtils.getContext(), "userid", ""), SpUtils.getString(UIUtils.getContext(), "token", "")};
    }

    /** {userid, token} of a new session of the account (password secret1), logged in over HTTP. */
    public static String[] session(String account) {
        JsonObject d = JsonParser.parseString(http(null, "/login/login", "LoginForm[name]", account, "LoginForm[password]", "secret1",
                "LoginForm[encryption]", "close")).getAsJsonObject().getAsJsonObject("data");
        return new String[]{d.get("userId").getAsString(), d.get("token").getAsString()};
    }

    /** {userid, token} of a new account, logged in over HTTP. */
    public static String[] session() {
        return session(newAccount("secret1"));
    }

    /** "userid=…&token=…" of the session (its first two entries). */
    public static String query(String[] who) {
        return "userid=" + who[0] + "&token=" + who[1];
    }

    /** The backend replacement's URL of the path, as the session's user when one is given. */
    public static String url(String[] who, String path) {
        return BACKEND.baseUrl() + path + (who == null ? "" : (path.contains("?") ? "&" : "?") + query(who));
    }

    /** A request to the backend replacement as the session's user, if any (a POST when form pairs are given); returns the answer. */
    public static String http(String[] who, String path, String... form) {
        Request.Builder request = new Request.Builder().url(url(who, path));
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i + 1 < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The same, its answer read as JSON. */
    public static JSONObject json(String[] who, String path, String... form) throws JSONException {
        return new JSONObject(http(who, path, form));
    }

    /** A new card of the session's user in 广州 (role 1 to 5, 5 a photographer); returns its id. */
    public static String card(String[] who, String role, String money, String content) throws JSONException {
        return json(who, "/status/add", "StatusForm[status]", role, "StatusForm[start_dt]", "1900000000",
                "StatusForm[end_dt]", "1900086400", "StatusForm[money]", money, "StatusForm[province]", "广东省",
                "StatusForm[city]", "广州市", "StatusForm[county]", "天河区", "StatusForm[address]", "体育西路",
                "StatusForm[content]", content, "StatusForm[images]", "[{\"source\":\"/files/none.png\"}]")
                .getJSONObject("data").getString("status_id");
    }

    /** The buyer books the seller's card and pays, the seller starts and the buyer confirms it done; returns the order id. */
    public static String done(String[] buyer, String[] seller, String card) throws JSONException {
        String order = json(buyer, "/orders/create", "OrderForm[product_id]", card, "OrderForm[product_type]", "1",
                "OrderForm[number]", "1", "OrderForm[message]", "", "OrderForm[address]", "广州", "OrderForm[start_dt]", "1900000000",
                "OrderForm[end_dt]", "1900003600").getJSONObject("data").getString("order_id");
        http(null, "/orders/notify", "out_trade_no", order, "trade_status", "TRADE_SUCCESS");
        http(seller, "/orders/start", "order_id", order);
        http(buyer, "/orders/accomplish", "order_id", order);
        return order;
    }

    /** A request of the app's logged-in user (a POST when form pairs are given); returns the answer. */
    public static String asUser(String path, String... form) {
        return http(user(), path, form);
    }
}
