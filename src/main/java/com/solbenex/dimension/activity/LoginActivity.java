/*
 * Runs the login screen. It fills in the last account from shared preferences and loads that
 * user's avatar from the server. Sign-in works two ways: account and password, or QQ, WeChat and
 * Weibo authorization through the Umeng share API. A password login runs getDataFromServer then
 * parseJson with flag 1; a third-party login runs authListener, getPlatFormInfo and loginOther,
 * then parseJson with flag 2. On success it stores the user id and token, saves an IM user record,
 * logs into the Hyphenate chat client and opens MainActivity. The account, loginData and
 * loginProgressDialog fields are shared across these asynchronous callbacks.
 */
package com.solbenex.dimension.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.solbenex.dimension.R;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.bean_zjx.UserBean;
import com.solbenex.dimension.bean.bean_zjx.UserBean2;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.bean.mybean.RegisterData;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.LoginProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {

    @BindView(R.id.ivLogo)
    CircleImageView ivLogo;
    @BindView(R.id.imageUserIcon)
    ImageView imageUserIcon;
    @BindView(R.id.edAccount)
    EditText edAccount;
    @BindView(R.id.btnPhoneNum)
    Button btnPhoneNum;
    @BindView(R.id.layoutAccount)
    RelativeLayout layoutAccount;
    @BindView(R.id.imageDivide01)
    View imageDivide01;
    @BindView(R.id.imagePasswordIcon)
    ImageView imagePasswordIcon;
    @BindView(R.id.edPassWord)
    EditText edPassWord;
    @BindView(R.id.tvLosePwd)
    TextView tvLosePwd;
    @BindView(R.id.layoutPassword)
    RelativeLayout layoutPassword;
    @BindView(R.id.imageDivide02)
    View imageDivide02;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.layoutReset)
    RelativeLayout layoutReset;
    @BindView(R.id.btnComfirm)
    Button btnComfirm;
    @BindView(R.id.tvUserAgreement)
    TextView tvUserAgreement;
    @BindView(R.id.tvPrivaryPolicy)
    TextView tvPrivaryPolicy;
    @BindView(R.id.textPublish)
    TextView textPublish;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tvRegist)
    TextView tvRegist;
    /**
     * Read from preferences in onCreate and sent as the id of the avatar request; it is an empty
     * string when no user id has been stored yet.
     */
    private String userid;
    @BindView(R.id.textThirdPartLogin)
    TextView textThirdPartLogin;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbQQ)
    RadioButton rbQQ;
    @BindView(R.id.rbWeChat)
    RadioButton rbWeChat;
    @BindView(R.id.rbWeiBo)
    RadioButton rbWeiBo;
    /**
     * One dialog instance, shown before the password and third-party requests and dismissed in
     * their success and error branches.
     */
    private LoginProgressDialog loginProgressDialog;
    /**
     * Built once in onCreate and restarted by each successful verification-code request.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Trimmed text of the account field, captured on click; parseJson later saves it under
     * "person", which onCreate reads on the next launch.
     */
    private String account;
    private String pwd;
    /**
     * Set by parseJson and read by getUserInfo, so getUserInfo must only run after a successful
     * parse.
     */
    private RegisterData loginData;
    /**
     * Plain progress dialog shown only while a Umeng authorization is in flight.
     */
    private ProgressDialog dialog;
    /**
     * Filled by initPlatforms; onClick reads it by index 0, 1 and 2 for QQ, WeChat and Weibo, so
     * its order must follow list.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    /**
     * Order matters: it sets the platforms indices that the three radio-button cases use.
     */
    private SHARE_MEDIA[] list = new SHARE_MEDIA[]{
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before any view access below, such as edAccount.setText.
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);

        // Prefills the account field with the account saved by parseJson after the last password
        // login; empty on first use.
        String person = SpUtils.getString(UIUtils.getContext(), "person", "");
        edAccount.setText(person);

        // Read before getIconFromServer, which sends this value as its id parameter.
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        getIconFromServer();

        dialog = new ProgressDialog(this);
        loginProgressDialog = LoginProgressDialog.getInstance();
        // Must run before any third-party button click, because onClick indexes platforms
        // directly.
        initPlatforms();

        ivBack.setVisibility(View.GONE);
        textTitle.setText("登录");
        /**
         * 6.0 及以上手机需要权限管理
         */
        PermissionGen.with(LoginActivity.this)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .addRequestCode(100)
                .request();
        // 60000 ms total with 1000 ms ticks; each tick shows the whole seconds left, for example
        // 45500 ms remaining shows "45 s".
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    /**
     * Fetches the stored user's profile and shows its icon in ivLogo through Glide, falling back
     * to the default avatar when loading fails. A code other than 200, or a body that is not JSON,
     * leaves the logo unchanged.
     */
    private void getIconFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.appserver.example/user/getinformation")
                .addParams("id", userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print用户信息-------------", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200){
                                Gson gson = new Gson();
                                UserBean2 userBean = gson.fromJson(response, UserBean2.class);
                                Glide.with(LoginActivity.this).load(userBean.getData().getIcon()).error(R.drawable.default_avatar).into(ivLogo);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.btnPhoneNum, R.id.btnComfirm, R.id.tvLosePwd, R.id.tvUserAgreement, R.id.tvPrivaryPolicy, R.id.tvRegist, R.id.rbQQ, R.id.rbWeChat, R.id.rbWeiBo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPhoneNum:
                // The account is re-read on each click, so the code is requested for whatever the
                // field holds now.
                account = edAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    UIUtils.toast("请输入您的账号");
                } else {
                    getLoginCodeFromServer();
                }
                break;
            case R.id.btnComfirm:
                // The progress dialog is shown before the fields are read; getDataFromServer's
                // callbacks dismiss it.
                loginProgressDialog.show(getSupportFragmentManager(), LoginProgressDialog.TAG);
                //使用自身的APP账号登录
                account = edAccount.getText().toString().trim();
                pwd = edPassWord.getText().toString().trim();

                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(account)) {
                    UIUtils.toast("输入不能为空");
                }

                getDataFromServer();

                break;
            case R.id.tvLosePwd:
                startActivity(new Intent(this, ForgotPwdActivity.class));
                break;
            case R.id.tvRegist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.rbQQ:
                // isAuthorize being true means a grant already exists, so this click revokes it;
                // only a click while unauthorized calls doOauthVerify, and its completion starts
                // the login in authListener.
                boolean isauthQQ = UMShareAPI.get(this).isAuthorize(this, platforms.get(0).mPlatform);
                if (isauthQQ) {
                    UMShareAPI.get(this).deleteOauth(this, platforms.get(0).mPlatform, authListener);
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, platforms.get(0).mPlatform, authListener);
                }
                break;
            case R.id.rbWeChat:
                //微信登陆
                boolean isauthWeChat = UMShareAPI.get(this).isAuthorize(this, platforms.get(1).mPlatform);
                if (isauthWeChat) {
                    UMShareAPI.get(this).deleteOauth(this, platforms.get(1).mPlatform, authListener);
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, platforms.get(1).mPlatform, authListener);
                }
                break;
            case R.id.rbWeiBo:
                // Same toggle as QQ, on index 2.
                boolean isauthWeiBo = UMShareAPI.get(this).isAuthorize(this, platforms.get(2).mPlatform);
                if (isauthWeiBo) {
                    UMShareAPI.get(this).deleteOauth(this, platforms.get(2).mPlatform, authListener);
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, platforms.get(2).mPlatform, authListener);
                }
                break;
            case R.id.tvUserAgreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            // Both the agreement link and the policy link open the same activity.
            case R.id.tvPrivaryPolicy:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
        }
    }

    /**
     * Asks the server to send a login code for the current account. A code of 200 starts the
     * 60-second countdown on btnPhoneNum; any other code shows the server's message.
     */
    private void getLoginCodeFromServer() {
        OkHttpUtils
                .post()
                .url("https://api.appserver.example/login/code")
                .addParams("name", account)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // This runs before the code check, so a body without "message" throws
                            // here and the response is dropped, even when its code is 200.
                            String message = object.getString("message");

                            if (code == 200) {
                                myCountDownTimer.start();
                                UIUtils.toast("验证码已发送..请稍后");
                            } else {
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {

                        }

                    }
                });
    }

    /**
     * Posts the account and password as LoginForm fields. A code of 200 runs parseJson with flag
     * 1, dismisses the dialog, opens MainActivity and finishes this screen; any other code
     * dismisses the dialog and shows the server's message.
     */
    private void getDataFromServer() {

        OkHttpUtils
                .post()
                .url("https://api.appserver.example/login/login")
                .addParams("LoginForm[name]", account)
                .addParams("LoginForm[password]", pwd)
                .addParams("LoginForm[encryption]", "close")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toast("网络状态不佳，请稍后再试");
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 200) {
                                //登录成功，直接跳转
                                parseJson(response, 1);
                                //跳转
                                loginProgressDialog.dismiss();

                                // finish() takes this screen off the back stack, so pressing back
                                // in MainActivity does not return to the login form.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                loginProgressDialog.dismiss();
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * accounts	        第三方账号
     * nickname	第三方用户昵称
     * icon	        第三方用户头像
     * type	        qq/wechat/weibo
     *
     * @param type
     * @param data
     */
    private void loginOther(String type, Map<String, String> data) {
        // Maps the Umeng profile keys uid, name and iconurl onto the server's accounts, nickname
        // and icon fields; Map.get gives null for any missing key.
        OkHttpUtils
                .post()
                .url("https://api.appserver.example/login/other")
                .addParams("type", type)
                .addParams("accounts", data.get("uid"))
                .addParams("nickname", data.get("name"))
                .addParams("icon", data.get("iconurl"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toast("网络状态不佳，请稍后再试");
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            // Success follows the password path, but with flag 2, so the chat
                            // login uses the server-returned username instead of the typed
                            // account.
                            if (code == 200) {
                                //登录成功，直接跳转
                                parseJson(response, 2);
                                //跳转
                                loginProgressDialog.dismiss();

                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            } else {
                                loginProgressDialog.dismiss();
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Deserializes the login response into loginData and persists userid and token. Saves a
     * MyIMUser through liteOrm, then logs into the chat client. Flag 1 (password) also remembers
     * the typed account and logs in with it; flag 2 (third party) logs in with the returned
     * username only when that is non-empty; any other flag skips both steps.
     */
    private void parseJson(String response, int flag) {
        Gson gson = new Gson();
        loginData = gson.fromJson(response, RegisterData.class);
        //存储用户id（唯一标识)
        SpUtils.putString(UIUtils.getContext(), "userid", loginData.data.userId);
        //存储token
        SpUtils.putString(UIUtils.getContext(), "token", loginData.data.token);
        //存入Im用戶
        MyIMUser imuser = new MyIMUser();
        // The IM record takes its nickname, icon and IM id from the same login response data.
        imuser.setNickname(loginData.data.nickname);
        imuser.setIcon(loginData.data.icon);
        imuser.setImId(loginData.data.username);
        MyApplication.liteOrm.save(imuser);

        // flag 1 relies on account being set by the btnComfirm click before the request was sent.
        if (flag == 1) {
            SpUtils.putString(UIUtils.getContext(), "person", account);
            loginHuanXin(account);//登録环信
        } else if (flag == 2) {
            if (!TextUtils.isEmpty(loginData.data.username)) {
                loginHuanXin(loginData.data.username);
            }
        }
        // Called last because it reads loginData.data.userId, which is assigned at the top of this
        // method.
        getUserInfo();
    }

    /**
     * Fetches the logged-in user's profile by id and caches its icon and nickname under "userIcon"
     * and "userName". It only writes preferences, and does so asynchronously after the caller has
     * already started MainActivity.
     */
    private void getUserInfo() {
        OkHttpUtils
                .get()
                .url("https://api.appserver.example/user/getinformation")
                .addParams("id", loginData.data.userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                UserBean userBean = gson.fromJson(response, UserBean.class);
                                SpUtils.putString(UIUtils.getContext(), "userIcon", userBean.getData().getIcon());
                                SpUtils.putString(UIUtils.getContext(), "userName", userBean.getData().getNickname());
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    //倒计时类
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick; onFinish is the only place that re-enables the button.
            btnPhoneNum.setClickable(false);
            btnPhoneNum.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            // Restores the button once the full 60 s have elapsed, so a new code can be requested.
            btnPhoneNum.setText("重新获取");
            btnPhoneNum.setClickable(true);
        }
    }

    /**
     * 登录环信
     */
    private void loginHuanXin(String user) {
        // An empty name skips the chat login entirely, without any message.
        if (!TextUtils.isEmpty(user)) {

            // Success and progress are ignored. On error, the message is posted through
            // runOnUiThread before the toast, because the toast needs the UI thread.
            EMClient.getInstance().login(user, "IM_PASSWORD", new EMCallBack() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, final String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.toast(error);
                        }
                    });
                }
            });
        }
    }


    /**
     * Shared by all three platforms for both authorize and revoke calls. It shows the progress
     * dialog on start and closes it on every outcome. On completion it ignores the returned token
     * map and fetches the profile through getPlatFormInfo.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            UIUtils.toast("授权成功了");
            getPlatFormInfo(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            UIUtils.toast("授权失败了");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            UIUtils.toast("授权取消了");
        }
    };


    /**
     * Rebuilds platforms from list, skipping GENERIC by comparing names; with the three current
     * entries nothing is skipped, so the indices are 0 QQ, 1 WEIXIN, 2 SINA.
     */
    private void initPlatforms() {
        // Cleared first so a repeated call does not append duplicates and shift the indices.
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Umeng can deliver the authorization result that the platform's app returns
        // to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets Umeng drop its references to this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Umeng keep its pending authorization state if the activity is recreated during the
        // flow.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Fetches the authorized user's profile. It maps the platform to the server's type string,
     * "qq", "wechat" or "weibo" (any other platform gives an empty string), then shows the
     * progress dialog and calls loginOther. A null profile, an error or a cancel does nothing.
     */
    private void getPlatFormInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {

                if (data != null) {
                    String share_platform = "";
                    if (platform == SHARE_MEDIA.QQ) {
                        share_platform = "qq";
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        share_platform = "wechat";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        share_platform = "weibo";
                    }
                    // Shown here and not in onClick, because the dialog is only needed once the
                    // server login actually starts.
                    loginProgressDialog.show(getSupportFragmentManager(), LoginProgressDialog.TAG);
                    loginOther(share_platform, data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }
}
