/*
 * Colors a row of order steps as a progress bar: initDot disables every dot after the first, and
 * changeState resets every step to grey before highlighting steps 0 through position in orange.
 */
package com.solbenex.dimension.orderflow.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class OrderStateUtils {

    public static void initDot(List<View> listDots) {
        for(int i = 0 ; i < listDots.size() ; i ++){
            if(i != 0){
                listDots.get(i).setEnabled(false);
            }
        }
    }
    //传入各步骤的文字、圆点、连线控件集合，及当前选中位置

    public static void changeState(List<TextView> listTextViewBuyer, List<View> listDotViewBuyer, List<View> listLineViewBuyer, int position) {
        for (int i = 0; i < listTextViewBuyer.size(); i++) {
            //重置textView,dotView,lineView
            listTextViewBuyer.get(i).setTextColor(Color.parseColor("#E0E0E0"));
            listDotViewBuyer.get(i).setEnabled(false);
            // Line i-1 joins step i-1 to step i, so the line list needs one entry fewer than the
            // text and dot lists.
            if (i != 0) listLineViewBuyer.get(i - 1).setBackgroundColor(Color.parseColor("#E0E0E0"));
        }

        for (int i = 0; i <= position; i++) {
            //高亮选中位置及之前的textView,dotView,lineView
            listTextViewBuyer.get(i).setTextColor(Color.parseColor("#FF9933"));
            listDotViewBuyer.get(i).setEnabled(true);
            if (i != 0) listLineViewBuyer.get(i - 1).setBackgroundColor(Color.parseColor("#FF9933"));
        }
    }

}
