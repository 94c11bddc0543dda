package com.solbenex.dimension.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class HeightUtils {
    /**
     * 重新计算GridView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter or items, the height is left unchanged.
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        // 固定列数
        int col = 3;
        int totalHeight = 0;
        // 行数
        int list_count = 0;
        // Rows = ceil(count / 3). For example, 7 items give 3 rows.
        if(listAdapter.getCount()%col == 0){
            list_count = listAdapter.getCount() / col;
        }else {
            list_count = (listAdapter.getCount() / col + 1);
        }
        // 以第一个item的高度作为每行的高度
        View listItem = listAdapter.getView(0, null, listView);
        // Measured unconstrained. The first item's height stands for every row.
        listItem.measure(0, 0);
        // Example: item height 100 and 7 items give 100*3 + 7/3*40 + 70 = 450.
        totalHeight += listItem.getMeasuredHeight();

        // 获取GridView的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //注：40：为每行间隔的高度；
        // “70”：是GridView的top和bottom的间隔；
        params.height = totalHeight * list_count + listAdapter.getCount() / col * 40 + 70;
        System.out.println("高度 " + params.height);
        // 然后将高度设置给GridView的布局参数
        listView.setLayoutParams(params);
    }

}
