/*
 * Robolectric tests drive the registration, login, SMS-code, third-party, password-reset and
 * agreement screens against the backend that TestSupport starts once for the class. Each test
 * builds a screen, types into its fields and clicks its buttons through TestSupport helpers. It
 * then checks the toast shown, whether the screen finishes, the class of the next started
 * activity, and what was stored in SpUtils or the LiteOrm database. Accounts made by
 * TestSupport.newAccount use the password secret1, which later logins must repeat.
 */
package com.solbenex.dimension;

import android.app.Activity;
import android.content.Intent;

import com.solbenex.dimension.activity.ForgotPwdActivity;
import com.solbenex.dimension.activity.LoginActivity;
import com.solbenex.dimension.activity.MainActivity;
import com.solbenex.dimension.activity.RegistActivity;
import com.solbenex.dimension.activity.UserAgreementActivity;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

import static com.solbenex.dimension.TestSupport.BACKEND;
import static com.solbenex.dimension.TestSupport.click;
import static com.solbenex.dimension.TestSupport.finished;
import static com.solbenex.dimension.TestSupport.text;
import static com.solbenex.dimension.TestSupport.type;
import static com.solbenex.dimension.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs once before any test in the class, so all tests share one backend and the accounts made
     * on it.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready to type
     * into and click.
     */
    private static Activity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the registration form with the account, password secret1 twice and the code, and taps 注册. */
    private static Activity register(String phone, String code) {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(regist, R.id.edAccount, phone);
        type(regist, R.id.edPassWord, "secret1");
        type(regist, R.id.edPassWord2, "secret1");
        type(regist, R.id.edVerificationCode, code);
        click(regist, R.id.btnRegist);
        return regist;
    }

    /**
     * Full path: request a code, register with the code the backend recorded for this number, then
     * log in. The registration screen must finish before the login is tried.
     */
    @Test
    public void newAccountRegistersLogsInAndReachesMain() {
        TestSupport.watch();
        // Built here instead of through register(), because the code must be requested and read
        // back from BACKEND between typing the account and filling the rest.
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        String phone = "13700001111";
        type(regist, R.id.edAccount, phone);
        click(regist, R.id.btnVerificationCode);
        // The toast confirms the code request has answered before lastCode reads the code for this
        // number.
        waitForToast("验证码已发送");
        type(regist, R.id.edPassWord, "secret1");
        type(regist, R.id.edPassWord2, "secret1");
        type(regist, R.id.edVerificationCode, BACKEND.lastCode(phone));
        click(regist, R.id.btnRegist);
        waitForToast("注册成功");
        finished(regist);

        Intent main = TestSupport.login(phone, "secret1");
        // Logging in must start MainActivity, store a non-empty token and leave exactly one
        // MyIMUser row in LiteOrm.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(SpUtils.getString(UIUtils.getContext(), "token", "").isEmpty());
        assertEquals(1, MyApplication.liteOrm.query(MyIMUser.class).size());
        // At least four requests must have been recorded in ASKED, and each recorded URL must be
        // HTTPS; a failing URL is used as the assertion message.
        assertTrue(TestSupport.ASKED.size() >= 4);
        for (HttpUrl url : TestSupport.ASKED) assertTrue(url.toString(), url.isHttps());
    }

    @Test
    public void registrationRefusesMismatchedPasswordsAndEmptyFields() {
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        click(regist, R.id.btnRegist);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.edAccount, "13700002222");
        type(regist, R.id.edPassWord, "secret1");
        type(regist, R.id.edPassWord2, "secret2");
        type(regist, R.id.edVerificationCode, "123456");
        click(regist, R.id.btnRegist);
        assertEquals("输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // After 300 ms of idling the latest toast is still the mismatch message and the screen
        // stays open, so no later toast replaced it.
        TestSupport.idle(300);
        assertEquals("输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(regist.isFinishing());
    }

    @Test
    public void wrongCodeFailsRegistration() {
        // The backend rejects 000000 as the code for this number, so the failure toast shows and
        // the screen is not finished.
        Activity regist = register("13700003333", "000000");
        waitForToast("注册失败");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void emptyAnswerFailsRegistration() {
        TestSupport.watch();
        // The registration path is answered with an empty body, which must count as a failure
        // rather than success.
        TestSupport.ANSWERS.put("/register/register", "");
        Activity regist = register("13700004444", "123456");
        waitForToast("注册失败");
        assertFalse(regist.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        String phone = TestSupport.newAccount("secret1");
        Activity login = login();
        type(login, R.id.edAccount, phone);
        type(login, R.id.edPassWord, "nope123");
        // A wrong password shows the server's message, keeps the screen open, and stores no token,
        // so the lookup returns its empty default.
        click(login, R.id.btnComfirm);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getString(UIUtils.getContext(), "token", ""));
    }

    @Test
    public void lastAccountIsShownAgain() {
        // After one successful login, a fresh login screen fills the account field with that
        // number again.
        String phone = TestSupport.newAccount("secret1");
        TestSupport.login(phone, "secret1");
        Activity again = login();
        assertEquals(phone, text(again, R.id.edAccount));
    }

    @Test
    public void smsCodeIsSentAndCountsDown() {
        String phone = TestSupport.newAccount("secret1");
        Activity login = login();
        type(login, R.id.edAccount, phone);
        // The SMS button sends a code, which BACKEND then holds for the number, and turns into a
        // countdown whose label ends in " s".
        click(login, R.id.btnPhoneNum);
        waitForToast("验证码已发送..请稍后");
        assertNotNull(BACKEND.lastCode(phone));
        assertTrue(text(login, R.id.btnPhoneNum).endsWith(" s"));
    }

    @Test
    public void thirdPartySignInReachesMain() {
        final Activity login = login();
        // Tapping the QQ option alone, with nothing typed, must finish the login screen, start
        // MainActivity and store a non-empty userid.
        click(login, R.id.rbQQ);
        finished(login);
        assertEquals(MainActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        assertFalse(SpUtils.getString(UIUtils.getContext(), "userid", "").isEmpty());
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = TestSupport.newAccount("secret1");
        Activity login = login();
        // The link only starts ForgotPwdActivity; the test then builds that screen itself to fill
        // it in.
        click(login, R.id.tvLosePwd);
        assertEquals(ForgotPwdActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        Activity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        type(forgot, R.id.edAccount, phone);
        click(forgot, R.id.btnVerificationCode);
        waitForToast("验证码已发送");
        type(forgot, R.id.edPassWord, "newsecret");
        type(forgot, R.id.edPassWord2, "newsecret");
        type(forgot, R.id.edVerificationCode, BACKEND.lastCode(phone));
        click(forgot, R.id.btnRegist);
        waitForToast("密码已重置，请重新登录");
        // Only the new password is used here, and it must log in to MainActivity.
        assertEquals(MainActivity.class.getName(), TestSupport.login(phone, "newsecret").getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheAgreement() {
        Activity login = login();
        // Both the agreement link and the privacy link start UserAgreementActivity; at the end the
        // agreement screen is built to check that it starts up.
        click(login, R.id.tvUserAgreement);
        assertEquals(UserAgreementActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        click(login, R.id.tvPrivaryPolicy);
        assertEquals(UserAgreementActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        Robolectric.buildActivity(UserAgreementActivity.class).setup();
    }
}
