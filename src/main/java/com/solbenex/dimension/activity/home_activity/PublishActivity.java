/*
 * Menu screen for choosing what kind of work to publish: each tile starts a posting activity and
 * the back arrow closes the menu. The activity itself is the click listener for all six views, and
 * onClick routes by view id.
 */
package com.solbenex.dimension.activity.home_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.utils.SystemBar;

/**
 * @功能 发布作品页面
 *
 */

public class PublishActivity extends BaseActivity {

    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        SystemBar.initSystemBar(this);
        TextView tvTilte = (TextView) findViewById(R.id.textTitle);
        LinearLayout llCos = (LinearLayout) findViewById(R.id.llCos);
        LinearLayout llDarw = (LinearLayout) findViewById(R.id.llDraw);
        LinearLayout llDance = (LinearLayout) findViewById(R.id.llDance);
        LinearLayout llMusic = (LinearLayout) findViewById(R.id.llMusic);
        LinearLayout llFriend = (LinearLayout) findViewById(R.id.llFriend);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvTilte.setText("发布作品");
        ivBack.setOnClickListener(this);
        llCos.setOnClickListener(this);
        llDarw.setOnClickListener(this);
        llDance.setOnClickListener(this);
        llMusic.setOnClickListener(this);
        llFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action. This screen is not finished when a posting
        // activity starts, so going back from there returns here.
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.llCos:
                startActivity(new Intent(this,CosSendActivity.class));

                break;
            case R.id.llDraw:
                startActivity(new Intent(this,DrawSendActivity.class));
                break;
            case R.id.llDance:
                startActivity(new Intent(this,MusicSendActivity.class));

                break;
            case R.id.llMusic:
                startActivity(new Intent(this,MusicSendActivity.class));
                break;
            case R.id.llFriend:
                startActivity(new Intent(this,CircleSendActivity.class));
                break;
        }
    }
}
