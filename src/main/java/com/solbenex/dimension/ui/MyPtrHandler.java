package com.solbenex.dimension.ui;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Shows the pull state in the frame's MyPtrRefresher header (pull down to refresh) or footer
 * (pull up to load more).
 */
public class MyPtrHandler implements PtrUIHandler {
    private final PtrClassicFrameLayout mFrame;

    public MyPtrHandler(Context context, PtrClassicFrameLayout frame) {
        mFrame = frame;
    }

    private void show(View view, String text, boolean loading) {
        if (view instanceof MyPtrRefresher) ((MyPtrRefresher) view).setState(text, loading);
    }

    private void showActive(String down, String up, boolean loading) {
        if (mFrame.isPullingUp()) show(mFrame.getFooterView(), up, loading);
        else show(mFrame.getHeaderView(), down, loading);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        show(mFrame.getHeaderView(), "下拉刷新", false);
        show(mFrame.getFooterView(), "上拉加载更多", false);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showActive("下拉刷新", "上拉加载更多", false);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showActive("正在刷新...", "正在加载...", true);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showActive("刷新完成", "加载完成", false);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            if (ptrIndicator.getCurrentPosY() >= ptrIndicator.getOffsetToRefresh()) showActive("释放立即刷新", "释放加载更多", false);
            else showActive("下拉刷新", "上拉加载更多", false);
        }
    }
}
