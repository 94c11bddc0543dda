/*
 * Backs a list with the shows held by one TheManShowData. getCount sizes the list from its data
 * list, and getView fills a recycled or newly inflated item_man_show row from the entry at that
 * position.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.TheManShowData;

/**
 * Event rows (date and title). Reads data.getData() on every call, so clearing it empties the list.
 */
public class TheManShowAdapter extends BaseAdapter {
    private final Context context;
    private final TheManShowData data;

    public TheManShowAdapter(Context context, TheManShowData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data or a null list counts as zero rows, so an empty or unfilled TheManShowData
        // shows nothing instead of failing.
        return data == null || data.getData() == null ? 0 : data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_man_show, parent, false);
        }
        TheManShowData.DataBean bean = data.getData().get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getDt());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        return convertView;
    }
}
