/*
 * Only sets the inherited type and title, in the constructor, before any lifecycle call.
 */
package com.solbenex.dimension.activity.home_activity;

//绘画活动：COS活动的页面，type=2
public class DrawActivityActivity extends CosActivityActivity {

    public DrawActivityActivity() {
        type = "2";
        title = "绘画活动";
    }
}
