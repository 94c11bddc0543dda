/*
 * Draws each nested article row with its name and logo, and opens WebRecommend for the article
 * when the row is tapped. The rows come from ListItemAdapter's list, which refreshItem fills. Each
 * bind sets a new click listener that captures that row's bean.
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
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.bean.ChoiceTypeTwoEntity;

/**
 * Nested article rows of a ChoiceAdapter entry; a tap opens the article like the entry header.
 */
public class ChoiceTypeTwoAdapter extends ListItemAdapter<ChoiceTypeTwoEntity> {
    public ChoiceTypeTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle; later calls reuse the view and only
            // rebind its contents.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dance_item_wb, parent, false);
        }
        // ChoiceAdapter measures row 0 to size the list even when it is empty.
        if (position >= list.size()) {
            // The view is returned without any content, which still gives the layout's size.
            return convertView;
        }
        final ChoiceTypeTwoEntity bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        // If the logo fails to load, Glide shows the p2 mipmap instead.
        Glide.with(context).load(bean.getLogo()).error(R.mipmap.p2)
                .into((ImageView) convertView.findViewById(R.id.iv_logo));
        // The listener is replaced on every bind, so a reused view opens the article it shows now
        // and never the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebRecommend.class);
                intent.putExtra("id", bean.getArticle_id());
                intent.putExtra("title", bean.getName());
                intent.putExtra("icon", bean.getLogo());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
