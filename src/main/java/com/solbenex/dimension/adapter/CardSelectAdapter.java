/*
 * Feeds a list of CardSelectBean entries to a list view using the item_card_select row layout.
 * Each row shows title, price, intro, address, status, sessions and a tag label. The label comes
 * from a numeric code in getTitle_next that is mapped to fixed text. The mutators change the
 * backing list and call notifyDataSetChanged, and getView reuses rows via a ViewHolder. Each bound
 * row fills its picture grid with a new ImageAdapter and then sizes the grid to fit its rows of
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

import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.CardSelectBean;
import com.solbenex.dimension.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CardSelectAdapter extends BaseAdapter {

    /**
     * The backing list, handed out directly by getList, so outside edits need a notify call to
     * show.
     */
    protected List<CardSelectBean> list = new ArrayList<>();
    protected Context context;
private TextView tvAmount;

    public CardSelectAdapter(Context context) {
        this.context = context;

    }

    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }

    /**
     * indexPosition must be within 0..size-1, or List.set throws IndexOutOfBoundsException.
     */
    public void updateItem(CardSelectBean info, int indexPosition) {
        list.set(indexPosition, info);
        notifyDataSetChanged();
    }

    /**
     * Writes info over the first entries in order, so info cannot be longer than the list. A null
     * info causes only a redraw.
     */
    public void updateItem(List<CardSelectBean> info) {
        for (int i = 0; info != null && i < info.size(); i++) {
            list.set(i, info.get(i));
        }
        notifyDataSetChanged();
    }

    public void addItem(CardSelectBean info) {
        list.add(info);
        notifyDataSetChanged();
    }

    /**
     * info must be non-null, because ArrayList.addAll throws on null.
     */
    public void addItem(List<CardSelectBean> info) {
        list.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * Positions outside the list are skipped silently, with no redraw.
     */
    public void removeItem(int position) {
        if (null != list && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all entries, so the list length follows info.
     */
    public void refreshItem(List<CardSelectBean> info) {
        list.clear();
        list.addAll(info);
        notifyDataSetChanged();
    }

    public List<CardSelectBean> getList() {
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
        // The position doubles as the id, so ids shift after removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty list binds nothing and returns convertView unchanged, which may be null.
        if (list != null && list.size() > 0) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_card_select, parent, false);
                holder.iv_logo = (CircleImageView) convertView.findViewById(R.id.iv_logo);//头像
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);//选择标识
                holder.main_layout = (LinearLayout) convertView.findViewById(R.id.main_layout);//透明背景
                holder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);//照片主题
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//主题
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
                holder.tv_infor = (TextView) convertView.findViewById(R.id.tv_infor);//介绍
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);//地址
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);//状态
                holder.tv_session = (TextView) convertView.findViewById(R.id.tv_session);//活动场次
                holder.tv_title_next = (TextView) convertView.findViewById(R.id.tv_title_next);//标签

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //列表原有状态
            if (list.get(position).isSelect()) {
                // Selected cards show the marker and are dimmed to 0.3 opacity. The else branch
                // restores both for recycled rows.
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.main_layout.setAlpha((float) 0.3);
            } else {
                holder.iv_select.setVisibility(View.GONE);
                holder.main_layout.setAlpha(1);
            }

            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_price.setText(list.get(position).getPrice());
            holder.tv_infor.setText(list.get(position).getInfor());
            holder.tv_address.setText(list.get(position).getAddress());
            // The status id is shown as its text value.
            holder.tv_state.setText(list.get(position).getStatus_id());
            holder.tv_session.setText(list.get(position).getSessions());
            String state=list.get(position).getTitle_next();
            // getTitle_next must hold a whole number, possibly padded with spaces that trim
            // removes. A null or non-numeric value makes this line throw.
            int flag = Integer.parseInt(state.trim());
            // Codes 1 to 8 become fixed labels, e.g. 5 becomes 摄影师 and 1 becomes cos. Any other
            // number matches no case, so the untrimmed original string is shown.
            switch (flag) {
                case 3:
                    state = "道具师";
                    break;
                case 7:
                    state = "工作室";
                    break;
                case 1:
                    state = "cos";
                    break;
                case 6:
                    state = "后期师";
                    break;
                case 2:
                    state = "化妆师";
                    break;
                case 8:
                    state = "裁缝师";
                    break;
                case 5:
                    state = "摄影师";
                    break;
                case 4:
                    state = "二手买卖";
                    break;
            }
            holder.tv_title_next.setText(state);

            // This local list shadows the field, which is why this.list is used next. getTopic_pic
            // must return a non-null collection.
            ArrayList<String> list = new ArrayList<>(); //图片数据集合
            list.clear();
            list.addAll(this.list.get(position).getTopic_pic());

            // ImageAdapter fills this grid and is recreated on every bind, so recycled rows never
            // keep the previous card's pictures.
            ImageAdapter adapter =new ImageAdapter(context);
            holder.gv_pic.setAdapter(adapter);
            // Passing false lets parent views keep intercepting touch events that start on the
            // grid.
            holder.gv_pic.requestDisallowInterceptTouchEvent(false);
            adapter.refreshItem(list);
            // This runs after refreshItem, so the height reflects this card's picture count.
            setListViewHeightBasedOnChildren(holder.gv_pic);

        }
        return convertView;
    }

    /** 动态设置gridview的高度 */
    public void setListViewHeightBasedOnChildren(GridView gridView) {
        //获取gridView的adapter
        ListAdapter adapter = gridView.getAdapter();
        if(adapter == null){
            return;
        }
        int totalHeight = 0;
        int list_count;
        // Rows of three, rounded up: 5 pictures give 5/3 + 1 = 2 rows, and 3 give 1.
        if (adapter.getCount() % 3==0){
            list_count = (adapter.getCount() / 3);
        }else {
            list_count = (adapter.getCount() / 3 + 1);
        }
        //以第一个子项的高度作为每行的高度
        View listItem = adapter.getView(0, null, gridView);
        // Only item 0 is inflated and measured with unspecified specs, so the grid must contain at
        // least one picture, and its height stands for every row.
        listItem.measure(0, 0);  // 计算子项view 的宽高
        // The height becomes cell height × rows + (count/3) × 9 + 9. A 90-pixel cell with 5
        // pictures gives 180 + 9 + 9 = 198.
        totalHeight += listItem.getMeasuredHeight();
        //获取gridView的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        //设置高度
        params.height = totalHeight * list_count + (adapter.getCount() / 3) * 9 + 9;
        //设置参数
        gridView.setLayoutParams(params);
    }

    /**
     * Caches the row's child views in the row's tag, so rebinding a recycled row needs no lookups.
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
        public TextView tv_state;//状态
        public TextView tv_name;//名称
        public TextView tv_session;//活动场次

    }


}
