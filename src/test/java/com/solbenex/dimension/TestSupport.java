package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solbenex.dimension.activity.LoginActivity;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: one backend replacement per test JVM, the app pointed at it, and waiting for its answers. */
public final class TestSupport {

    static final Backend BACKEND = Backend.start(0);

    static {
        System.setProperty("dimension.server", BACKEND.baseUrl());
    }

    private static int users;

    private TestSupport() {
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
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account on the backend replacement (its SMS code read from the backend, as a user reads the SMS). */
    public static String newAccount(String password) {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000 + users++) % 100000000L);
        post("/register/code", new FormBody.Builder().add("name", phone));
        post("/register/register", new FormBody.Builder().add("RegisterForm[name]", phone)
                .add("RegisterForm[password]", password).add("RegisterForm[code]", BACKEND.lastCode(phone))
                .add("RegisterForm[encryption]", "close"));
        return phone;
    }

    private static void post(String path, FormBody.Builder form) {
        Request request = new Request.Builder().url(BACKEND.baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A request of the logged-in user to the backend replacement (a POST when form pairs are given); returns the answer. */
    public static String asUser(String path, String... form) {
        String user = "userid=" + SpUtils.getString(UIUtils.getContext(), "userid", "") + "&token="
                + SpUtils.getString(UIUtils.getContext(), "token", "");
        Request.Builder request = new Request.Builder().url(BACKEND.baseUrl() + path + (path.contains("?") ? "&" : "?") + user);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i + 1 < form.length; i += 2) body.add(form[i], form[i + 1]);
            request.post(body.build());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
