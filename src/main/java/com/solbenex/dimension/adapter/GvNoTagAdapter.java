package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;

/**
 * Grid of picture URLs, one image per cell.
 */
public class GvNoTagAdapter extends ListItemAdapter<String> {
    public GvNoTagAdapter(Context context) {
        super(context);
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
