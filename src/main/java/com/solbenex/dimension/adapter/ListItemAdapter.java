package com.solbenex.dimension.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over its own copy of the rows; refreshItem replaces them. Subclasses draw a row in getView.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> list = new ArrayList<>();

    protected ListItemAdapter(Context context) {
        this.context = context;
    }

    public void refreshItem(List<T> info) {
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
}
