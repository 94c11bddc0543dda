/*
 * Registration screen that collects an account name, a password typed twice and a verification
 * code. The code button posts the trimmed account to the server, and only a JSON reply carrying
 * code 200 starts a 60-second countdown that locks the button. The register button checks that all
 * four fields are filled and that the passwords match, then posts the form. parseJson maps the
 * reply with Gson and closes the screen only on code 200.
 */
package com.solbenex.dimension.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.RegisterData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.ivLogo)
    CircleImageView ivLogo;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.edAccount)
    EditText edAccount;
    @BindView(R.id.edPassWord)
    EditText edPassWord;
    @BindView(R.id.edPassWord2)
    EditText edPassWord2;
    @BindView(R.id.edVerificationCode)
    EditText edVerificationCode;
    @BindView(R.id.btnVerificationCode)
    Button btnVerificationCode;
    /**
     * Built once in onCreate and started from the code-request callback; its ticks write straight
     * onto btnVerificationCode.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * regist() captures these just before postDataToServer reads them; postCodeToServer also
     * rewrites account.
     */
    private String pwd1;
    private String pwd2;
    private String account;
    private String code;
    /**
     * Only getPubKeyFromServer fills this field; parseJson uses its own local of the same name.
     */
    private RegisterData registerData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        SystemBar.initSystemBar(this);
        ButterKnife.bind(this);
        textTitle.setText("注册");
        // 60000 ms in total with a 1000 ms tick, so the label steps down about once a second; e.g.
        // 59400 ms left shows "59 s" because onTick divides by 1000 as integers.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @OnClick({R.id.ivBack, R.id.btnVerificationCode, R.id.btnRegist})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnVerificationCode:
                // The account is trimmed first, so one made only of spaces counts as empty and no
                // request is sent.
                String userName = edAccount.getText().toString().trim();
                if (TextUtils.isEmpty(userName)){
                    UIUtils.toast("请输入用户名");
                    break;
                }
                postCodeToServer();
                break;
            case R.id.btnRegist:
                regist();
                break;
        }
    }

    private void regist() {
        account = edAccount.getText().toString().trim();
        pwd1 = edPassWord.getText().toString().trim();
        pwd2 = edPassWord2.getText().toString().trim();
        code = edVerificationCode.getText().toString().trim();
        // All four values are trimmed before the checks, so whitespace-only input is rejected and
        // spaces around a password are ignored both in the match and in what is sent.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd1) &&
                !TextUtils.isEmpty(pwd2) && !TextUtils.isEmpty(code)){
            // The match test runs only once every field is non-empty; pwd2 serves only this
            // comparison.
            if (!pwd1.equals(pwd2))
                UIUtils.toast("输入密码不一致，请重新输入");
             else
                postDataToServer();
        }else
            UIUtils.toast("输入不能为空");
    }

    /**
     * Each tick disables the button and prints the whole seconds left; onFinish restores the retry
     * text and is the only place the button is made clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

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
    }

    //从服务器获取验证码
    private void postCodeToServer(){
        account = edAccount.getText().toString().trim();
        String url = "https://api.server.example/register/code";
        // Sends the account as the single form field "name"; the reply is read as a JSON object
        // with an integer code and a string message.
        OkHttpUtils.post()
                .url(url)
                .addParams("name",account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getString throw JSONException when a field is absent or
                            // the body is not JSON; the catch below then ends the callback with no
                            // toast.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Only 200 counts as sent. Any other code appends the server's message
                            // to the failure text and leaves the countdown stopped, so the button
                            // stays usable.
                            if (code == 200){
                                myCountDownTimer.start();
                                UIUtils.toast("验证码已发送");
                            }
                            else {
                                UIUtils.toast("验证码发送失败," + message);
                            }

                        } catch (JSONException e) {
                        }
                    }
                });
    }

    //提交注册数据到服务器
    private void postDataToServer() {
        String url = "https://api.server.example/register/register";
        // Sends the password from the first field, the encryption field fixed to "close", and the
        // code from the fourth field.
        OkHttpUtils.post()
                .url(url)
                .addParams("RegisterForm[name]", account)
                .addParams("RegisterForm[password]", pwd1)
                .addParams("RegisterForm[encryption]", "close")
                .addParams("RegisterForm[code]", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("注册-------------",response);
                        parseJson(response);
                    }
                });
    }

    /**
     * Gson throws JsonSyntaxException on a malformed body, which is mapped to null, and it returns
     * null for an empty body; either way the failure toast shows. Only code 200 counts as success,
     * and finish() then closes the screen.
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        RegisterData registerData;
        try {
            registerData = gson.fromJson(response, RegisterData.class);
        } catch (JsonSyntaxException e) {
            registerData = null;
        }
        if (registerData != null && registerData.code == 200) {
            UIUtils.toast("注册成功");
            finish();
        } else {
            UIUtils.toast("注册失败");
        }
    }

    /**
     * Requests the key with a GET and maps the reply into the registerData field before logging
     * data.key.
     */
    private void getPubKeyFromServer() {
        String url = "https://api.server.example/index/publickey";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        registerData = gson.fromJson(response, RegisterData.class);
                        Log.e("公钥--------", registerData.data.key);
                    }
                });
    }
}
