/*
 * Shows a list of DanceSub_WB entries, each row with a logo loaded by Glide plus name, author and
 * play count text. The adapter keeps the list it was given rather than copying it, so clear also
 * empties the caller's list, and clear does not notify the view. getView builds each row through a
 * ChildViewHolder whose fields ButterKnife fills.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.models.DanceSub_WB;

import java.util.List;

public class DanceSubListAdapter_WB extends BaseAdapter {

    private SparseIntArray groupStatusMap;
    private Context context;
    private List<DanceSub_WB> listData;

    public DanceSubListAdapter_WB(Context context, List<DanceSub_WB> listData) {

        this.context = context;
        this.listData = listData;
    }

    public void clear(){
        listData.clear();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ids are positions that are reported as stable, so an id names a position rather than a
     * particular entry.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row with no parent and binds a new holder. convertView is not
        // reused, so no tag lookup is needed.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dance_item_wb,null);
        DanceSub_WB bean = listData.get(position);
        ChildViewHolder holder = new ChildViewHolder(view);
        Glide.with(context)
                .load(bean.getLogo())
                .into(holder.iv_logo);
        holder.tv_name.setText(bean.getName());
        holder.tv_author.setText(bean.getAuthor());
        holder.tv_play_count.setText(bean.getPlaycount());
        return view;
    }


    class ChildViewHolder {

        @BindView(R.id.iv_logo)
        ImageView iv_logo;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_author)
         TextView tv_author;
        @BindView(R.id.tv_play_count)
         TextView tv_play_count;

        public ChildViewHolder(View childItemView) {
            ButterKnife.bind(this, childItemView);

        }
    }

}
