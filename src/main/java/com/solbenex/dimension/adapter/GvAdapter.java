package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.CosDrawBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of liked COS/drawing covers; a selected cell shows the tick and a light overlay.
 */
public class GvAdapter extends BaseAdapter {
    private final Context context;
    private final List<CosDrawBean> list = new ArrayList<>();

    public GvAdapter(Context context) {
        this.context = context;
    }

    public void refreshItem(List<CosDrawBean> info) {
        list.clear();
        list.addAll(info);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pictrue_well_item, parent, false);
        }
        CosDrawBean bean = list.get(position);
        Glide.with(context).load(bean.getImgpath()).error(R.drawable.img_order)
                .into((ImageView) convertView.findViewById(R.id.iv_pictrue));
        int state = bean.isSelect() ? View.VISIBLE : View.GONE;
        convertView.findViewById(R.id.iv_select).setVisibility(state);
        convertView.findViewById(R.id.vw_overlay).setVisibility(state);
        return convertView;
    }
}
