/*
 * Shows a recommended web page inside a WebView and lets the user share it. onCreate binds the
 * views, styles the system bar and reads the saved user id and token. initWebView then takes the
 * icon, id and title from the launching Intent, builds the page URL from the id and loads it with
 * the user id and token appended. The share button hands the plain page URL, title and icon to
 * ShareHomeDialog. The back key steps through the page history before closing the screen.
 */
package com.solbenex.dimension.activity.web_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbenex.dimension.R;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.ShareHomeDialog;

public class WebRecommend extends AppCompatActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.activity_web_recommend)
    RelativeLayout activityWebRecommend;
    @BindView(R.id.webView)
    WebView webView;
    private String token;
    private String userid;
    private String webId;
    private String icon;
    private String webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_recommend);

        ButterKnife.bind(this);

        SystemBar.initSystemBar(this);


        // Both values must be read before initWebView runs, because it appends them to the loaded
        // URL. A missing value falls back to an empty string, giving for example
        // "&userid=&token=".
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "");

        initWebView();
    }

    private void initWebView() {
        Intent intent = getIntent();
        icon = intent.getStringExtra("icon");
        webId = intent.getStringExtra("id");
        webTitle = intent.getStringExtra("title");
        tvTitle.setText(webTitle);
        String url = GlobalContacts.getRecommendWebUrl(webId);
        Log.e("推荐url", url);
        // A plain WebViewClient makes followed links load inside this WebView instead of being
        // handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The extra parameters are joined with "&", so the URL built from the id is expected to
        // already carry a query part.
        webView.loadUrl(url + "&userid=" + userid + "&token=" + token);
    }

    @OnClick({R.id.ivBack, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivShare:
                // The shared link is built from the id alone, without the userid and token
                // parameters that the loaded page gets.
                String urlShare = GlobalContacts.getRecommendWebUrl(webId);
                ShareHomeDialog shareDialog = ShareHomeDialog.getInstance();
                // The dialog comes from getInstance, so it is filled and shown only while it is
                // not already attached, which keeps repeated taps from showing it twice.
                if (!shareDialog.isAdded()) {
                    shareDialog.initMedia("话题", urlShare, webTitle, icon);
                    shareDialog.show(getFragmentManager(), ShareHomeDialog.TAG);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the previous page inside the WebView, and leaves the activity only
        // when there is no earlier page.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
