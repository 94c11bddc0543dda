/*
 * Orders comments by floor from highest to lowest. Each floor string becomes an int through
 * Utils.getIntFromStr. Floors "3" and "10" give Integer.compare(10, 3) = 1, so 10 sorts first.
 */
package com.solbenex.dimension.utils;

import com.solbenex.dimension.models.CommentBean_WB;

import java.util.Comparator;

public class CommentFloorCompartor_WB implements Comparator<CommentBean_WB> {
    @Override
    public int compare(CommentBean_WB lhs, CommentBean_WB rhs) {
        int floor_l = Utils.getIntFromStr(lhs.getFloor());
        int floor_r = Utils.getIntFromStr(rhs.getFloor());

        // 楼层从高到低排序
        return Integer.compare(floor_r, floor_l);
    }

    @Override
    public boolean equals(Object object) {
        return true;
    }
}
