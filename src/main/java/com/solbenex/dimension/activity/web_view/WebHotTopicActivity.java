/*
 * Shows a hot-topic page in a WebView under a header with an icon and a name. Unlike the other web
 * screens, it makes no metadata request: the id, name and icon all arrive as intent extras.
 * initWebView can therefore fill the header and load the topic URL, with the stored userid and
 * token, directly from onCreate. The back arrow closes the screen.
 */
package com.solbenex.dimension.activity.web_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;

/**
 * 热门话题网页
 */
public class WebHotTopicActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivLogo)
    CircleImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.webView)
    WebView webView;

    private String token;
    private String userid;
    private String webId;
    private String name;
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_hot_topic);
        SystemBar.initSystemBar(this);
        //绑定初始化Bind
        ButterKnife.bind(this);
        userid = SpUtils.getString(UIUtils.getContext(), "userid", "");
        token = SpUtils.getString(UIUtils.getContext(), "token", "");
        Intent intent = getIntent();
        webId = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        icon = intent.getStringExtra("icon");
        // Must follow ButterKnife.bind, since initWebView writes to ivLogo, tvName and webView.
        initWebView();
    }

    private void initWebView() {

        Glide.with(this)
                .load(icon)
                .error(R.drawable.img_order)
                .into(ivLogo);
        // A missing "name" extra yields null, which TextView shows as empty text.
        tvName.setText(name);
        String hotTopicWebUrl = GlobalContacts.getHotTopicWebUrl(webId);
        // JavaScript is enabled before loadUrl so that the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        webView.loadUrl(hotTopicWebUrl + "&userid=" + userid + "&token=" + token);
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
