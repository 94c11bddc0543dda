/*
 * Draws a liked dance or music work with its title, uploader, play and comment counts, and
 * thumbnail. The row is dimmed when its bean's select flag is set, so the caller shows a selection
 * by toggling the bean and notifying. Rows come from ListItemAdapter's list.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.MusicDanceBean;

/**
 * Rows of liked dance/music works; a selected row fades to half alpha like CardAdapter's.
 */
public class MusicDanceAdapter extends ListItemAdapter<MusicDanceBean> {
    public MusicDanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.like_item_layout, parent, false);
        }
        MusicDanceBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.textTitle)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_up)).setText(bean.getUser_name() == null ? "" : "UP主:");
        ((TextView) convertView.findViewById(R.id.tv_infor)).setText(bean.getUser_name());
        ((TextView) convertView.findViewById(R.id.tv_play_number)).setText("播放：" + bean.getPlay_number());
        ((TextView) convertView.findViewById(R.id.tv_barrage)).setText("评论：" + bean.getBarrage());
        Glide.with(context).load(bean.getLogo()).error(R.drawable.img_order)
                .into((ImageView) convertView.findViewById(R.id.imageThumb));
        // Set on every bind, because a recycled row keeps the alpha of the row it showed last.
        convertView.setAlpha(bean.isSelect() ? 0.5f : 1f);
        return convertView;
    }
}
