/*
 * Displays an activity page in a WebView and lets the user share it. onCreate reads the stored
 * userid and token and the "id" extra, builds the page URL through GlobalContacts, and calls
 * getDataFromServer. That method fetches the same URL with json=1 to get the page's metadata. Only
 * a reply with code 200 reaches parseWebJson, which stores the data bean, sets the title and loads
 * the page into the WebView. Both the visible page and the share button therefore depend on that
 * first request.
 */
package com.solbenex.dimension.activity.web_view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.WebActivityData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动网页
 */
public class WebActivityActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;

    private String token;
    private String userid;
    private String activityWebUrl;
    private String webId;
    /**
     * Metadata from the JSON request. It stays null until a code-200 reply is parsed, and onClick
     * ignores share taps while it is null.
     */
    private WebActivityData.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_activity);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "");
        webId = getIntent().getStringExtra("id");
        activityWebUrl = GlobalContacts.getActivityWebUrl(webId);
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The address from getActivityWebUrl is extended with "&…", so it must already contain a
        // query string. Example: base "…?id=7" becomes "…?id=7&userid=U&token=T&json=1".
        OkHttpUtils
                .get()
                .url(activityWebUrl + "&userid=" + userid + "&token=" + token + "&json=1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("活动网页中获取的数据---------", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            Log.e("print关注圈子code=", code + "");
                            // Any other code leaves the title unset and the WebView empty, because
                            // initWebView is reached only through parseWebJson.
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
        WebActivityData webActivityData = gson.fromJson(response, WebActivityData.class);
        data = webActivityData.data;
        tvTitle.setText("活动");
        initWebView();
    }

    private void initWebView() {
        // The WebView loads the same address as the metadata request, minus the json=1 flag that
        // the request adds.
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(activityWebUrl + "&userid=" + userid + "&token=" + token);
    }

    @OnClick({R.id.ivBack, R.id.ivShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                if (data == null) return;
                ShareHomeDialog shareHomeDialog = ShareHomeDialog.getInstance();
                // getInstance hands back a reused dialog, so a tap while it is already attached
                // does nothing instead of adding it a second time.
                if (shareHomeDialog.isAdded()) {
                } else {
                    // The shared link is the bare page URL from GlobalContacts, without the userid
                    // and token that the WebView request appends.
                    String shareUrl = GlobalContacts.getActivityWebUrl(webId);
                    shareHomeDialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                    shareHomeDialog.initMedia(data.name, shareUrl,
                            data.content, data.image);
                }
                break;
            default:
                break;
        }
    }
}
