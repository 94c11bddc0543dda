package com.solbenex.dimension.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a PtrFrameLayout: a status line with a spinner while loading. MyPtrHandler
 * sets its state.
 */
public class MyPtrRefresher extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;

    public MyPtrRefresher(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress);
        mText = new TextView(context);
        mText.setPadding(padding / 2, 0, 0, 0);
        addView(mText);
    }

    void setState(String text, boolean loading) {
        mText.setText(text);
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
