/*
 * Feeds a list of CardBean entries to a list view using the item_fg_card row layout. Each row
 * shows address, title, state, price with a "¥" prefix, intro, sessions, a logo and a picture
 * grid. The mutators edit the backing list and call notifyDataSetChanged. getView reuses rows via
 * a ViewHolder stored in the row's tag and fills each row's grid with a new GvNoTagAdapter. The
 * grid's cells are made unclickable and its height is set from one measured cell and rows of
 * three.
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
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.CardBean;
import com.solbenex.dimension.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CardFgAdapter extends BaseAdapter {

    /**
     * The backing list, returned as-is by getList. Edits made through that reference need a notify
     * call before they appear.
     */
    protected List<CardBean> list = new ArrayList<>();
    protected Context context;
    MyApplication application;
    private TextView tvAmount;

    public CardFgAdapter(Context context) {
        this.context = context;

    }

    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }

    /**
     * indexPosition must be within 0..size-1, or List.set throws IndexOutOfBoundsException.
     */
    public void updateItem(CardBean info, int indexPosition) {
        list.set(indexPosition, info);
        notifyDataSetChanged();
    }

    /**
     * Copies info over the first entries one by one, so info may not be longer than the list. A
     * null info leaves the list as it was but still redraws.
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
     * ArrayList.addAll throws on a null argument, so info must be non-null.
     */
    public void addItem(List<CardBean> info) {
        list.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list is ignored without a redraw.
     */
    public void removeItem(int position) {
        if (null != list && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the new entries entirely; the list may grow or shrink.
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
        // Ids equal positions, so they change as items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For an empty list no row is built, and the given convertView, possibly null, is
        // returned.
        if (list != null && list.size() > 0) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fg_card, parent, false);
                holder.iv_logo = (CircleImageView) convertView.findViewById(R.id.iv_logo);//头像
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);//选择标识
                holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);//透明背景
                holder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);//照片主题
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);//地址
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_title_next = (TextView) convertView.findViewById(R.id.tv_title_next);//标签
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//底部：价钱
                holder.tv_infor = (TextView) convertView.findViewById(R.id.tv_infor);//底部：简介
                holder.tv_session = (TextView) convertView.findViewById(R.id.tv_session);//底部：场次
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_address.setText(list.get(position).getAddress());
            holder.tv_title.setText(list.get(position).getTitle());
            // The tag line shows the card's state field rather than getTitle_next.
            holder.tv_title_next.setText(list.get(position).getState());
            // The price gets a "¥" sign in front, e.g. "30" becomes "¥30".
            holder.tv_price.setText("¥" + list.get(position).getPrice());
            holder.tv_infor.setText(list.get(position).getInfor());
            holder.tv_session.setText(list.get(position).getSessions());

        // No error drawable is set here, so a failed logo load leaves the view without a fallback
        // image.
        Glide.with(context).load(list.get(position).getLogo()).into(holder.iv_logo);
            //列表原有状态
            if (list.get(position).isSelect()) {
                // A selected card shows its marker at half opacity. Both the marker and the
                // opacity are reset otherwise, so recycled rows start clean.
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.main_layout.setAlpha((float) 0.5);
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.main_layout.setAlpha(1);
            }

            // This local list shadows the field, hence this.list below. getTopic_pic must return a
            // non-null collection for addAll.
            ArrayList<String> list = new ArrayList<>(); //图片数据集合
            list.clear();
            list.addAll(this.list.get(position).getTopic_pic());

            // A fresh adapter for every bind keeps a recycled row from showing old pictures.
            GvNoTagAdapter adapter = new GvNoTagAdapter(context);
            holder.gv_pic.setAdapter(adapter);
            // Click, pressed and enabled states are all switched off, so the grid's cells do not
            // respond to taps themselves.
            holder.gv_pic.setClickable(false);
            holder.gv_pic.setPressed(false);
            holder.gv_pic.setEnabled(false);
            adapter.refreshItem(list);
            // This must follow refreshItem, because the height is computed from the grid adapter's
            // item count.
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
        // Three cells per row, rounded up: 4 pictures give 4/3 + 1 = 2 rows, and 9 give 3.
        if (adapter.getCount() % 3 == 0) {
            list_count = (adapter.getCount() / 3);
        } else {
            list_count = (adapter.getCount() / 3 + 1);
        }
        //以第一个子项的高度作为每行的高度
        View listItem = adapter.getView(0, null, gridView);
        // Only position 0 is built and measured with unspecified specs, so the grid must hold at
        // least one item, and all rows are assumed to match its height.
        listItem.measure(0, 0); // 计算子项view 的宽高
        // The final height is cell height × rows + (count/3) × 9 + 9. With an 80-pixel cell and 4
        // pictures that is 160 + 9 + 9 = 178.
        totalHeight += listItem.getMeasuredHeight();
        //获取gridView的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        //设置高度
        params.height = totalHeight * list_count + (adapter.getCount() / 3) * 9 + 9;
        //设置参数
        gridView.setLayoutParams(params);
    }

    /**
     * Holds the row's looked-up child views, stored in the row's tag for reuse.
     */
    protected final class ViewHolder {
        public CircleImageView iv_logo;//头像
        public ImageView iv_select;//选择标识
        public LinearLayout main_layout;//透明背景
        public GridView gv_pic;//照片主题

        public TextView tv_title;//主题
        public TextView tv_title_next;//标签
        public TextView tv_price;//价格
        public TextView tv_infor;//介绍
        public TextView tv_address;//地址
        public TextView tv_session;//活动场次

    }


}
