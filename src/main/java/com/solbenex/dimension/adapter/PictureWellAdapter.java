/*
 * Draws a photo-wall grid with one thumbnail per picture, followed by one extra cell that shows
 * the add icon. The count is one more than the list size, so an empty list still shows the add
 * cell.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.PictureWellBean;

import java.util.List;

/**
 * Photo-wall preview: the given pictures plus a last "add/more" cell. The list is read live.
 */
public class PictureWellAdapter extends BaseAdapter {
    private final Context context;
    private final List<PictureWellBean.DataBean> list;

    public PictureWellAdapter(Context context, List<PictureWellBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Example: three pictures give four cells, with thumbnails at positions 0 to 2 and the add
        // cell at 3. The list must not be null.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing add cell has no item, so null is returned for it.
        return position < list.size() ? list.get(position) : null;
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
        if (position < list.size()) {
            // Each picture must have images with a thumb; only the thumb URL is loaded.
            Glide.with(context).load(list.get(position).getImages().getThumb()).error(R.drawable.img_order).into(iv);
        } else {
            // Cancels a thumbnail load still pending on a recycled view, so it cannot replace the
            // add icon.
            Glide.clear(iv);
            iv.setImageResource(R.drawable.icon_iv_add);
        }
        return convertView;
    }
}
