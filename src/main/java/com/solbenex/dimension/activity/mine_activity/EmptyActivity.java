/*
 * Shows a portrait-only, title-less screen with the activity_empty layout and no behaviour of its
 * own.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.solbenex.dimension.R;

public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除掉应用的标题栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//限制竖屏
        setContentView(R.layout.activity_empty);
    }
}
