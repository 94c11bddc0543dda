package com.solbenex.dimension.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

//嵌在 ScrollView 里的 RecyclerView 用：按内容自动测量高度
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
