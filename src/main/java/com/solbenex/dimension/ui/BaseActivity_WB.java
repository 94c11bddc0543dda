/*
 * Base activity that colors the status bar on API 21 and later and keeps a shared temp-image file
 * name across saved state. It also registers itself with the default EventBus on its first resume
 * and stays registered until it is destroyed.
 */
package com.solbenex.dimension.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.solbenex.dimension.R;

import org.simple.eventbus.EventBus;

public class BaseActivity_WB extends FragmentActivity {
    /**
     * Static and shared by every subclass; onSaveInstanceState stores it and onCreate restores it
     * when a saved bundle exists.
     */
    public static String localTempImageFileName = "";
    public static String HTTP_TAG = "";

    protected EventBus mEventBus;
    public boolean needShow = true;
    public String orignalStr="";
    public String nowStr="";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("localTempImageFileName", localTempImageFileName);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check limits registration to once per instance even though onResume runs on
        // every return to the screen; onDestroy unregisters and nulls the field.
        if (mEventBus == null) {
            mEventBus = EventBus.getDefault();
            mEventBus.register(this);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        if (savedInstanceState != null)
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (mEventBus != null) {
            mEventBus.unregister(this);
            mEventBus = null;
        }
        super.onDestroy();
    }


    /**
     * Returns the root view of the layout passed to setContentView, which is the first child of
     * the content frame.
     */
    protected View getView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

}
