/*
 * Draws a hot-topic row with the circle logo, up to three topic pictures, name, relative time,
 * topic title, text and comment count. Tapping the row opens WebHotTopicActivity for the topic's
 * circle. Rows come from ListItemAdapter's list, which refreshItem sets.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebHotTopicActivity;
import com.solbenex.dimension.bean.HotTopicEntity;
import com.solbenex.dimension.utils.UIUtils;

/**
 * Topic rows as in HotFragment's list (up to three thumbnails); a tap opens the topic page.
 */
public class HotTopicAdapter extends ListItemAdapter<HotTopicEntity> {
    /**
     * One view id per thumbnail slot; a topic with more than three pictures shows only the first
     * three.
     */
    private static final int[] PIC_IDS = {R.id.imageAvatar01, R.id.imageAvatar02, R.id.imageAvatar03};

    public HotTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_friend, parent, false);
        }
        final HotTopicEntity bean = list.get(position);
        Glide.with(context).load(bean.getLogo()).error(R.drawable.img_order)
                .into((ImageView) convertView.findViewById(R.id.ivLogo));
        // Example: with two pictures, slots 0 and 1 load them and slot 2 is cleared; with a null
        // picture list, all three slots are cleared.
        for (int j = 0; j < PIC_IDS.length; j++) {
            ImageView iv = (ImageView) convertView.findViewById(PIC_IDS[j]);
            if (bean.getTopic_pic() != null && j < bean.getTopic_pic().size()) {
                Glide.with(context).load(bean.getTopic_pic().get(j)).error(R.drawable.title3).into(iv);
            } else {
                // Cancels any load still pending on the recycled view, so an earlier row's picture
                // cannot arrive after the slot has been emptied.
                Glide.clear(iv);
                iv.setImageDrawable(null);
            }
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(UIUtils.getStandardDate(bean.getTime()));
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getTopic_name());
        ((TextView) convertView.findViewById(R.id.tvInfo)).setText(bean.getInfor());
        ((TextView) convertView.findViewById(R.id.tvNum)).setText(bean.getComment_number());
        // A new listener on every bind captures this row's bean; the id extra carries the circle
        // id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebHotTopicActivity.class);
                intent.putExtra("id", bean.getCircle_id());
                intent.putExtra("name", bean.getName());
                intent.putExtra("icon", bean.getLogo());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
