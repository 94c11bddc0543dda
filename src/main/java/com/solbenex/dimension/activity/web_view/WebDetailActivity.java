/*
 * Shows a work's detail page in a WebView under a header with the author's avatar, name and intro.
 * It first requests the work URL with json=1. A code-200 reply is parsed into webUserInfoData and
 * userinfo, which fill the header, start the WebView and enable the avatar tap and sharing. The
 * loaded page can call back through the "sampleuser" JavaScript bridge to open a friend screen or
 * a person screen. Back presses step through the WebView history before leaving the screen.
 */
package com.solbenex.dimension.activity.web_view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.friend_activity.CosFriendDetailActivity;
import com.solbenex.dimension.activity.mine_activity.PersonActivity;
import com.solbenex.dimension.bean.mybean.WebUserInfoData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情网页
 */
public class WebDetailActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivLogo)
    CircleImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    private String token;
    private String userid;
    private String workWebUrl;
    private String webId;
    /**
     * Both stay null until parseWebJson runs; the avatar and share handlers return early while
     * they are null.
     */
    private WebUserInfoData webUserInfoData;
    private WebUserInfoData.DataBean.UserinfoBean userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        //绑定初始化Bind
        ButterKnife.bind(this);
        //修改状态栏的颜色
        SystemBar.initSystemBar(this);
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "");
        webId = getIntent().getStringExtra("id");
        workWebUrl = GlobalContacts.getWorkWebUrl(webId);
        getDataFromServer();
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is registered before the reply arrives, so this check covers taps
                // made while the data is still loading.
                if (webUserInfoData == null) return;
                Intent intent = new Intent(WebDetailActivity.this, PersonActivity.class);
                intent.putExtra("id", webUserInfoData.data.userId);
                startActivity(intent);
            }
        });
    }

    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url(workWebUrl + "&userid=" + userid + "&token=" + token + "&json=1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the user has left. This check stops
                        // parseWebJson from touching views or calling Glide.with on a destroyed
                        // activity, which Glide rejects with an exception.
                        if (isDestroyed()) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int code = jsonObject.getInt("code");
                            Log.e("print关注圈子code=", code + "");
                            if (code == 200) {
                                parseWebJson(response);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    private void parseWebJson(String response) {
        Gson gson = new Gson();
        webUserInfoData = gson.fromJson(response, WebUserInfoData.class);
        userinfo = webUserInfoData.data.userinfo;
        // Glide shows img_order when the icon URL cannot be loaded.
        Glide.with(this)
                .load(userinfo.icon)
                .error(R.drawable.img_order)
                .into(ivLogo);
        tvName.setText(userinfo.nickname);
        tvTitle.setText(userinfo.intro);
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(workWebUrl + "&userid=" + userid + "&token=" + token);
        // Exposes this activity to page script as window.sampleuser. Only the methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(this, "sampleuser");
    }

    /**
     * Called by the page as sampleuser.startYHD(id). It runs on the WebView's bridge thread rather
     * than the main thread, touches no views, and opens CosFriendDetailActivity for that id.
     */
    @JavascriptInterface
    public void startYHD(String id) {
        Intent intent = new Intent(this, CosFriendDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Same bridge, but opens PersonActivity with the id the page passes.
     */
    @JavascriptInterface
    public void startYHD1(String id) {
        Intent intent = new Intent(this, PersonActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * The system back key first walks back through pages visited inside the WebView, and leaves
     * the screen only when there is no history left.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.ivBack, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                if (userinfo == null) return;
                ShareHomeDialog shareHomeDialog = ShareHomeDialog.getInstance();
                if (shareHomeDialog.isAdded()) {
                } else {
                    // The share link comes from getCosWebUrl rather than the work URL loaded here.
                    // The description is data.title, while the name and image come from userinfo.
                    String cosWebUrl = GlobalContacts.getCosWebUrl(webId);
                    shareHomeDialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                    shareHomeDialog.initMedia(userinfo.nickname, cosWebUrl,
                            webUserInfoData.data.title, userinfo.icon);
                }
                break;
            default:
                break;
        }
    }
}
