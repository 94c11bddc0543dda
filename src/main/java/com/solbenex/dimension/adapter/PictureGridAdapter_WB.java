/*
 * Feeds a grid of picture URLs followed by one extra cell, which offers adding a picture or shows
 * nothing once PublishActivity_WB.MAX_PIC_COUNT pictures are present. Picture cells carry a delete
 * view that reports their position to the optional listener.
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
import com.solbenex.dimension.listener.OnPictrueDeletedListener_WB;
import com.solbenex.dimension.ui.PublishActivity_WB;

import java.util.List;

public class PictureGridAdapter_WB extends BaseAdapter {
    private Context ct;
    private List<String> urls;
    private OnPictrueDeletedListener_WB listener;


    public PictureGridAdapter_WB(Context ct, List<String> urls) {
        this.ct = ct;
        this.urls = urls;
    }

    public void setListener(OnPictrueDeletedListener_WB listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Example: three urls give four cells, positions 0 to 2 for pictures and 3 for the extra
        // cell; a null list gives only the extra cell.
        return urls == null ? 1 : urls.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing from a recycled view carries over.
        convertView = LayoutInflater.from(ct).inflate(R.layout.layout_grid_pic_item_wb, null);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);

        if (position == getCount() - 1) {
            // getCount() - 1 is the number of pictures, so the extra cell is blanked exactly when
            // that count equals the limit.
            if (getCount() - 1 == PublishActivity_WB.MAX_PIC_COUNT) {
                iv_del.setVisibility(View.GONE);
                iv_pic.setVisibility(View.GONE);
            } else {
                iv_del.setVisibility(View.GONE);
                iv_pic.setImageDrawable(ct.getResources().getDrawable(R.drawable.icon_iv_add));
            }
        } else {
            String url = getItem(position).toString();
            iv_del.setVisibility(View.VISIBLE);
            Glide.with(ct).load(url).into(iv_pic);
        }

        // Attached to every cell, but the extra cell's delete view is hidden, so only picture
        // cells can report a deletion.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnPictureDeleted(position);
                }
            }
        });

        return convertView;
    }
}
