/*
 * Feeds a list of CardBean entries to a list view. Each row shows a logo, title, tag, price,
 * intro, address, session count, a selection marker and a grid of topic pictures. The mutator
 * methods change the backing list and then call notifyDataSetChanged so the list redraws, while
 * getView reuses rows through a ViewHolder kept in the row's tag. For every bound row a fresh
 * GvNoTagAdapter is filled with that card's pictures. The grid's height is then set by
 * setListViewHeightBasedOnChildren from one measured cell and rows of three.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.CardBean;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

    /**
     * The live backing list. getList hands out this same object, so any outside change only shows
     * after a notify call.
     */
    protected List<CardBean> list = new ArrayList<>();
    protected Context context;
    private TextView tvAmount;

    public CardAdapter(Context context) {
        this.context = context;

    }

    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }

    /**
     * indexPosition must lie in 0..size-1, otherwise List.set throws IndexOutOfBoundsException.
     */
    public void updateItem(CardBean info, int indexPosition) {
        list.set(indexPosition, info);
        notifyDataSetChanged();
    }

    /**
     * Overwrites the first info.size() entries in order, so info must be no longer than the
     * current list. A null info changes nothing but still triggers a redraw.
     */
    public void updateItem(List<CardBean> info) {
        for (int i = 0; info != null && i < info.size(); i++) {
            list.set(i, info.get(i));
        }
        notifyDataSetChanged();
    }

    public void addItem(CardBean info) {
        list.add(info);
        notifyDataSetChanged();
    }

    /**
     * info must not be null, since ArrayList.addAll throws on a null collection.
     */
    public void addItem(List<CardBean> info) {
        list.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list is ignored, and no redraw happens.
     */
    public void removeItem(int position) {
        if (null != list && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole contents, whereas updateItem keeps the list's length.
     */
    public void refreshItem(List<CardBean> info) {
        list.clear();
        list.addAll(info);
        notifyDataSetChanged();
    }

    public List<CardBean> getList() {
        return list;
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With an empty list nothing is bound, and convertView is returned exactly as passed in.
        if (list != null && list.size() > 0) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
                holder.iv_logo = (CircleImageView) convertView.findViewById(R.id.iv_logo);//头像
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);//选择标识
                holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);//透明背景
                holder.gv_pic = (MyGridView) convertView.findViewById(R.id.gv_pic);//照片主题
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//主题
                holder.tv_title_next = (TextView) convertView.findViewById(R.id.tv_title_next);//标签
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
                holder.tv_infor = (TextView) convertView.findViewById(R.id.tv_infor);//介绍
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);//地址
                holder.tv_session= (TextView) convertView.findViewById(R.id.tv_session);//活动场次

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide loads the logo asynchronously and shows img_order if the load fails.
            Glide.with(context).load(list.get(position).getLogo()).error(R.drawable.img_order).into(holder.iv_logo);
            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_title_next.setText(list.get(position).getTitle_next());
            holder.tv_price.setText(list.get(position).getPrice());
            holder.tv_infor.setText(list.get(position).getInfor());
            holder.tv_address.setText(list.get(position).getAddress());
            holder.tv_session.setText(list.get(position).getSessions());
            //列表原有状态
            if (list.get(position).isSelect()) {
                // Selected cards show the marker and are dimmed to half opacity. The else branch
                // resets both, so a recycled row does not keep another card's state.
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.main_layout.setAlpha((float) 0.5);
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.main_layout.setAlpha(1);
            }

            // This local list shadows the field, which is why the next lines use this.list.
            // getTopic_pic must not return null, or addAll throws.
            ArrayList<String> list = new ArrayList<>(); //图片数据集合
            list.clear();
            list.addAll(this.list.get(position).getTopic_pic());

            // A new adapter on every bind means a recycled row never shows the previous card's
            // pictures.
            GvNoTagAdapter adapter = new GvNoTagAdapter(context);
            holder.gv_pic.setAdapter(adapter);
            adapter.refreshItem(list);
            // This runs after refreshItem, so the grid's adapter count already matches this card's
            // pictures.
            setListViewHeightBasedOnChildren(holder.gv_pic);

        }
        return convertView;
    }

    /**
     * 动态设置gridview的高度
     */
    public void setListViewHeightBasedOnChildren(GridView gridView) {
        //获取gridView的adapter
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int list_count;
        // Counts rows of three cells, rounding up: 7 pictures give 7/3 + 1 = 3 rows, while 6 give
        // exactly 2.
        if (adapter.getCount() % 3 == 0) {
            list_count = (adapter.getCount() / 3);
        } else {
            list_count = (adapter.getCount() / 3 + 1);
        }
        //以第一个子项的高度作为每行的高度
        View listItem = adapter.getView(0, null, gridView);
        // Position 0 is inflated and measured with unspecified width and height, so the grid needs
        // at least one item. Every row is taken to be as tall as this first cell.
        listItem.measure(0, 0); // 计算子项view 的宽高
        // The height then becomes cell height × rows + (count/3) × 9 + 9 pixels. For a 100-pixel
        // cell and 7 pictures that is 300 + 18 + 9 = 327.
        totalHeight += listItem.getMeasuredHeight();
        //获取gridView的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        //设置高度
        params.height = totalHeight * list_count + (adapter.getCount() / 3) * 9 + 9;
        //设置参数
        gridView.setLayoutParams(params);
    }

    /**
     * Caches a row's child views, so a recycled row skips the findViewById lookups.
     */
    protected final class ViewHolder {
        public CircleImageView iv_logo;//头像
        public ImageView iv_select;//选择标识
        public LinearLayout main_layout;//透明背景
        public MyGridView gv_pic;//照片主题

        public TextView tv_title;//主题
        public TextView tv_title_next;//标签
        public TextView tv_price;//价格
        public TextView tv_infor;//介绍
        public TextView tv_address;//地址
        public TextView tv_session;//活动场次

    }


}
