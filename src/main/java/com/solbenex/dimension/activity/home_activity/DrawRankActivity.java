/*
 * Sets the inherited title, classify, fourth and fourthData fields before calling super.onCreate,
 * so they are in place when the parent's onCreate runs.
 */
package com.solbenex.dimension.activity.home_activity;

import android.os.Bundle;

//绘画排行榜：与 CosRankActivity 同一页面，classify=2，第四个榜单为原创榜
public class DrawRankActivity extends CosRankActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "绘画排行榜";
        classify = "2";
        fourth = "原创榜";
        fourthData = "drawingoriginal";
        super.onCreate(savedInstanceState);
    }
}
