package com.solbenex.dimension.listener;

import android.view.View;

/**
 * @Description： recycleview的item点击事件
 */

public interface RecycleItemClickListener_WB {
    /**
     * 点击事件
     *
     * @param view     点击的view
     * @param position 点击的位置
     */
    public void onItemClick(View view, int position);
}
