/*
 * Lists product search results in a RecyclerView, with each row showing the side image and the
 * title. A tap is passed to the given listener together with the row's current adapter position.
 * The result list is held by reference, so the caller updates it and then notifies the adapter.
 */
package com.solbenex.dimension.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.Search2Data;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;

import java.util.List;

/**
 * Product search results: cover (side image) and title; a tap goes to the listener.
 */
public class ProductListAdapter_WB extends RecyclerView.Adapter<ProductListAdapter_WB.ViewHolder> {
    private final List<Search2Data.DataBean> list;
    private final RecycleItemClickListener_WB listener;

    public ProductListAdapter_WB(List<Search2Data.DataBean> list, RecycleItemClickListener_WB listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no context of its own.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_type_one, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Search2Data.DataBean bean = list.get(position);
        holder.tv_name.setText(bean.title);
        // If the side image fails to load, img_order is shown instead.
        Glide.with(holder.itemView.getContext()).load(bean.side_image).error(R.drawable.img_order).into(holder.iv_logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after rows above are
                // inserted or removed. It is NO_POSITION (-1) while the row is being removed, and
                // the listener gets that value unchanged.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's image and title once, when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_logo;
        final TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
