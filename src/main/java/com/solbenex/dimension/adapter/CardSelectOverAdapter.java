/*
 * Backs a list of selectable cards, each row showing text fields from a CardSelectBean and a
 * nested grid of its topic pictures. Callers fill and change the backing list through the add,
 * update, refresh, remove and clear methods, and each change that goes through calls
 * notifyDataSetChanged so the list view rebinds. getView reuses rows through a tag-held ViewHolder
 * and builds a fresh ImageAdapter for the picture grid on every bind. It then sizes that grid
 * through setListViewHeightBasedOnChildren so the grid shows all its rows inside the outer list.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.CardSelectBean;
import com.solbenex.dimension.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CardSelectOverAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Backing list read by getCount, getItem and getView. getList returns this same instance
     * rather than a copy, so edits made through it bypass notifyDataSetChanged.
     */
    protected List<CardSelectBean> list = new ArrayList<>();
    private TextView tvAmount;
    public CardSelectOverAdapter(Context c) {
        super();
        context = c;
    }

    public void setAmount(TextView tvAmount) {
        this.tvAmount = tvAmount;
    }

    /**
     * Replaces the card at index. An index outside 0 to size-1 makes List.set throw
     * IndexOutOfBoundsException before any notify.
     */
    public void updateItem(CardSelectBean item, int index) {
        list.set(index, item);
        notifyDataSetChanged();
    }

    /**
     * Overwrites positions 0 to items.size()-1 in place. A longer items list throws partway
     * through. A null items list changes nothing but still notifies.
     */
    public void updateItem(List<CardSelectBean> items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            list.set(i, items.get(i));
        }
        notifyDataSetChanged();
    }

    public void addItem(CardSelectBean item) {
        list.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing cards, whereas refreshItem replaces them.
     */
    public void addItem(List<CardSelectBean> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 清除单个
     */
    public void removeItem(int position) {
        // Negative or out-of-range positions are ignored, and no notify is sent for them.
        if (list != null && list.size() > 0 && position < list.size() && position >= 0) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    public void refreshItem(List<CardSelectBean> items) {
        // Copies the items into the adapter's own list. A null items list makes addAll throw
        // after the clear, which leaves the adapter empty.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public List<CardSelectBean> getList(){
        return list;
    }
    /**
     * 清除全部
     */
    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;
        // With an empty list the incoming view is returned untouched, which may be null.
        if (list != null && list.size() > 0) {
            // A null view means no recycled row is available, so the layout is inflated and its
            // child views are cached in the tag. Later binds read the holder back instead of
            // looking the views up again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_card_select_over,
                        viewgroup, false);

                holder.iv_logo = view.findViewById(R.id.iv_logo);  //头像
                holder.iv_select = view.findViewById(R.id.iv_select);     //是否选中
                holder.gv_pic = view.findViewById(R.id.gv_pic);
                holder.tv_title = view.findViewById(R.id.tv_title);
                holder.tv_price = view.findViewById(R.id.tv_price);
                holder.tv_infor = view.findViewById(R.id.tv_infor);
                holder.tv_address = view.findViewById(R.id.tv_address);
                holder.tv_state = view.findViewById(R.id.tv_state);
                holder.tv_session = view.findViewById(R.id.tv_session);
                holder.tv_title_next = view.findViewById(R.id.tv_title_next);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_price.setText(list.get(position).getPrice());
            holder.tv_infor.setText(list.get(position).getInfor());
            holder.tv_address.setText(list.get(position).getAddress());
            holder.tv_state.setText(list.get(position).getStatus_id());
            holder.tv_session.setText(list.get(position).getSessions());
            // title_next holds a numeric code as text. After trimming, 1 to 8 become the role
            // labels below and any other number keeps the original string, so " 5 " shows 摄影师 and
            // "9" shows 9. Text that is not an integer makes parseInt throw NumberFormatException.
            String state = list.get(position).getTitle_next();
            int num = Integer.parseInt(state.trim());
            switch (num){
                case 1:
                    state = "cos";
                    break;
                case 2:
                    state = "化妆师";
                    break;
                case 3:
                    state = "道具师";
                    break;
                case 4:
                    state = "二手买卖";
                    break;
                case 5:
                    state = "摄影师";
                    break;
                case 6:
                    state = "后期师";
                    break;
                case 7:
                    state = "工作室";
                    break;
                case 8:
                    state = "裁缝师";
                    break;
                    default:
                        break;
            }
            holder.tv_title_next.setText(state);
            //动态
            final ArrayList<String> lstImageItem = new ArrayList<>();
            lstImageItem.clear();
            lstImageItem.addAll(list.get(position).getTopic_pic());
            ImageAdapter  imageAdapter = new ImageAdapter(context);
            holder.gv_pic.setAdapter(imageAdapter);
            //解决ListView-ScrollView-GridView三者嵌套(抢占焦点问题)-滑动黏连问题
            holder.gv_pic.requestDisallowInterceptTouchEvent(false);
            // Images must be loaded before the height pass below, because that pass reads the
            // inner adapter's count and its first cell.
            imageAdapter.refreshItem(lstImageItem);
            // 适应高度
            setListViewHeightBasedOnChildren(holder.gv_pic);
        }
        return view;
    }

    /**
     * Sets the grid's layout height so every row of a 3-column grid is visible at once. Row height
     * comes from measuring only the first cell with unspecified specs. The row count rounds up,
     * and a spacing term of 9 per full row of three plus 9 is added. For example, 7 pictures of
     * height h give row = 3 and height 3h + 2*9 + 9 = 3h + 27, while 6 pictures give 2h + 27.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int row = 0;
        // 每行3个，计算行数
        if(listAdapter.getCount() % 3 ==0) {
            row =  listAdapter.getCount() / 3;
        }else{
            row = listAdapter.getCount() / 3 +1;
        }
        for (int i = 0; i < 1; i++) {
            View listItem = listAdapter.getView(0, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //取第一个子项的高度作为行高
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight * row
                + (listAdapter.getCount() / 3) * 9+9;
        listView.setLayoutParams(params);
    }

    // 列表
    protected final class ViewHolder {

        public  CircleImageView iv_logo;  //头像
        public ImageView iv_select;     //是否选中
        public TextView tv_name;
        public GridView gv_pic; // 图片
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_infor;
        public TextView tv_address;
        public TextView tv_state;
        public TextView tv_session;
        public TextView tv_title_next;

    }
}
