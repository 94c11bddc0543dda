package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picture URLs, one image per cell.
 */
public class GvNoTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list = new ArrayList<>();

    public GvNoTagAdapter(Context context) {
        this.context = context;
    }

    public void refreshItem(ArrayList<String> info) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_onlyiv, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.ivOnlyiv);
        // The row adapters measure cell 0 to size the grid even when it is empty.
        if (position < list.size()) {
            Glide.with(context).load(list.get(position)).error(R.drawable.img_order).into(iv);
        }
        return convertView;
    }
}
