/*
 * Grid cells that draw a CosDrawBean's image and, when its select flag is set, a tick and an
 * overlay. The flag lives in the bean, so the caller toggles it and calls notifyDataSetChanged to
 * redraw the cell.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.CosDrawBean;

/**
 * Grid of liked COS/drawing covers; a selected cell shows the tick and a light overlay.
 */
public class GvAdapter extends ListItemAdapter<CosDrawBean> {
    public GvAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pictrue_well_item, parent, false);
        }
        // Does not check for positions past the end of the list, so the grid must ask only for
        // cells that getCount counted.
        CosDrawBean bean = list.get(position);
        Glide.with(context).load(bean.getImgpath()).error(R.drawable.img_order)
                .into((ImageView) convertView.findViewById(R.id.iv_pictrue));
        // One value controls both views so the tick and the overlay always show or hide together.
        // Both are set on every bind, because a recycled cell keeps its last state.
        int state = bean.isSelect() ? View.VISIBLE : View.GONE;
        convertView.findViewById(R.id.iv_select).setVisibility(state);
        convertView.findViewById(R.id.vw_overlay).setVisibility(state);
        return convertView;
    }
}
