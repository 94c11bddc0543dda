/*
 * Music posting screen: it sets the layout, applies the system bar styling and titles the page,
 * with the back arrow as its only wired control.
 */
package com.solbenex.dimension.activity.home_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;

/**
 * @功能 音乐投稿页面
 *
 */

public class MusicSendActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_send);
        SystemBar.initSystemBar(this);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tvTilte = (TextView) findViewById(R.id.textTitle);
        tvTilte.setText("发布音乐作品");
        // Back simply finishes the activity, returning to whichever screen started it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
