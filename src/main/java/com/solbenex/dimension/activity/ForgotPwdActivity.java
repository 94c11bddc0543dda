/*
 * Resets a password in two server round trips, reusing the registration layout with new labels.
 * Clicks from the back icon, the code button and the submit button all reach onClick, which checks
 * the trimmed fields and hands a form builder to post. post parses the JSON reply and, by its
 * reset flag, either starts the countdown that locks the code button or closes the screen after a
 * successful reset. The countdown is built once in onCreate and kept in a field for post to start.
 */
package com.solbenex.dimension.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//找回密码：与注册页同一布局
public class ForgotPwdActivity extends BaseActivity {
    private EditText edAccount;
    private EditText edPassWord;
    private EditText edPassWord2;
    private EditText edVerificationCode;
    private Button btnVerificationCode;
    /**
     * Started only when the server accepts a code request, so a failed request leaves the button
     * clickable.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        SystemBar.initSystemBar(this);
        ((TextView) findViewById(R.id.textTitle)).setText("找回密码");
        edAccount = (EditText) findViewById(R.id.edAccount);
        edPassWord = (EditText) findViewById(R.id.edPassWord);
        edPassWord2 = (EditText) findViewById(R.id.edPassWord2);
        edVerificationCode = (EditText) findViewById(R.id.edVerificationCode);
        btnVerificationCode = (Button) findViewById(R.id.btnVerificationCode);
        Button btnRegist = (Button) findViewById(R.id.btnRegist);
        edPassWord.setHint("请输入新密码");
        edPassWord2.setHint("请再次输入新密码");
        btnRegist.setText("重置密码");
        findViewById(R.id.ivBack).setOnClickListener(this);
        btnVerificationCode.setOnClickListener(this);
        btnRegist.setOnClickListener(this);
        // Runs 60000 ms with 1000 ms ticks; the label uses integer division, so 42500 ms left
        // shows "42 s", and the button stays unclickable until onFinish restores it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnVerificationCode.setClickable(false);
                btnVerificationCode.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                btnVerificationCode.setText("重新获取");
                btnVerificationCode.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Read before the switch because both the code request and the reset need the account; the
        // back-icon case ignores it.
        String account = edAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnVerificationCode:
                // An empty name stops the request with a toast; nothing else is checked before
                // asking for a code.
                if (TextUtils.isEmpty(account)) {
                    UIUtils.toast("请输入用户名");
                    break;
                }
                post(OkHttpUtils.post().url("https://api.server.example/findpassword/code").addParams("name", account), false);
                break;
            case R.id.btnRegist:
                String pwd1 = edPassWord.getText().toString().trim();
                String pwd2 = edPassWord2.getText().toString().trim();
                String code = edVerificationCode.getText().toString().trim();
                // All four fields must be non-empty after trimming, and the two passwords must
                // match exactly, before any request is sent.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) || TextUtils.isEmpty(code))
                    UIUtils.toast("输入不能为空");
                else if (!pwd1.equals(pwd2))
                    UIUtils.toast("输入密码不一致，请重新输入");
                else
                    post(OkHttpUtils.post().url("https://api.server.example/findpassword/findpassword")
                            .addParams("FindPasswordForm[name]", account)
                            .addParams("FindPasswordForm[password]", pwd1)
                            .addParams("FindPasswordForm[encryption]", "close")
                            .addParams("FindPasswordForm[code]", code), true);
                break;
        }
    }

    /**
     * Sends the form and reports the outcome; reset picks the toast prefix and the success action:
     * false starts the countdown, true finishes the screen.
     */
    private void post(PostFormBuilder builder, final boolean reset) {
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    // Any code other than 200 counts as failure, with the server's message
                    // appended. message is read first, so a reply without it throws into the catch
                    // even when code is 200.
                    if (jsonObject.getInt("code") != 200) {
                        UIUtils.toast((reset ? "重置失败," : "验证码发送失败,") + message);
                    } else if (reset) {
                        UIUtils.toast("密码已重置，请重新登录");
                        finish();
                    } else {
                        countDownTimer.start();
                        UIUtils.toast("验证码已发送");
                    }
                } catch (JSONException e) {
                    // Replies that are not JSON, or that lack message or code, end here with a
                    // generic error toast and no countdown.
                    UIUtils.toastError();
                }
            }
        });
    }
}
