/*
 * Feeds a list view with two row layouts chosen by each DataBeanX's number. Numbers up to 1 get a
 * single article card, and larger numbers get a header article plus a nested ListView of the
 * remaining articles. Data comes in through append and is dropped by clear, and both notify the
 * list. Tapping a card or a header opens WebRecommend with the article's id, title and image link
 * as extras. The nested list is filled through a fresh ChoiceTypeTwoAdapter on each bind and then
 * resized by setListViewHeightBasedOnChildren so all its rows show inside the outer row.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebRecommend;
import com.solbenex.dimension.bean.ChoiceTypeTwoEntity;
import com.solbenex.dimension.bean.mybean.ChoiceData;
import com.solbenex.dimension.utils.Bind;
import com.solbenex.dimension.utils.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    /**
     * Return values of getItemViewType. They must stay within 0 to getViewTypeCount()-1, which
     * means 0 and 1 with a count of 2.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_INFOR = 1;
    private List<ChoiceData.DataBeanX> choiceDatas = new ArrayList<>();
    /**
     * Reassigned on every TYPE_INFOR bind, so it refers only to the inner adapter of the row bound
     * most recently.
     */
    ChoiceTypeTwoAdapter type_two_adapter;  //adapter类
    ChoiceData choiceData;
    Context context;

    public ChoiceAdapter(ChoiceData choiceData, Context context) {
        this.choiceData = choiceData;
        this.context = context;
    }


    public void clear(){
        choiceDatas.clear();
        notifyDataSetChanged();
    }
    /**
     * Adds the new entries after the current ones. A null argument makes addAll throw
     * NullPointerException.
     */
    public void append(List<ChoiceData.DataBeanX> lstData){
        choiceDatas.addAll(lstData);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return choiceDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return choiceDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Numbers of 1 or lower, including 0 and negatives, map to the title layout, and 2 and up
        // map to the info layout; for example, number 3 gives TYPE_INFOR.
        int number = choiceDatas.get(position).getNumber();
        if(number <= 1){
            return TYPE_TITLE;
        }else{
            return TYPE_INFOR;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView of the same view type, so the tag cast to the
        // matching holder holds.
        switch (getItemViewType(position)){
            case TYPE_TITLE:
                IndexViewHolder indexHolder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_type_one, parent,false);
                    indexHolder = new ChoiceAdapter.IndexViewHolder(convertView);
                    convertView.setTag(indexHolder);
                }else{
                    indexHolder = (ChoiceAdapter.IndexViewHolder) convertView.getTag();
                }
                // Only the first element of the bean's data list is shown. An empty data list
                // makes get(0) throw.
                final ChoiceData.DataBeanX bean = choiceDatas.get(position);
                indexHolder.tvIndex.setText(bean.getData().get(0).getTitle());
                Glide.with(context)
                        .load(bean.getData().get(0).getImg_link())
                        .error(R.mipmap.p2)
                        .into(indexHolder.iv_logo);
                // The listener is set anew on each bind and captures this row's bean, replacing
                // the listener left by the row's previous content.
                indexHolder.ll_item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent();
                        intent.putExtra("id",bean.getData().get(0).getArticle_id());
                        intent.putExtra("title",bean.getData().get(0).getTitle());
                        intent.putExtra("icon",bean.getData().get(0).getImg_link());
                        intent.setClass(context, WebRecommend.class);
                        context.startActivity(intent);
                    }
                });

                break;
            case TYPE_INFOR:
                ChoiceAdapter.CompanyViewHolder companyHolder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_type_two, parent,false);
                    companyHolder = new CompanyViewHolder(convertView);
                    convertView.setTag(companyHolder);
                }else{
                    companyHolder = (ChoiceAdapter.CompanyViewHolder) convertView.getTag();
                }
                // Element 0 fills the header, and elements 1 onward become entries in the nested
                // list.
                final ChoiceData.DataBeanX bean2  = choiceDatas.get(position);
                type_two_adapter = new ChoiceTypeTwoAdapter(context);
                companyHolder.tvName.setText(bean2.getData().get(0).getTitle()); //标题
                Glide.with(context)
                        .load(bean2.getData().get(0).getImg_link())
                        .error(R.mipmap.p2)
                        .into(companyHolder.ivLogo);
                companyHolder.rl_item2_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent();
                        intent.putExtra("id",bean2.getData().get(0).getArticle_id());
                        intent.putExtra("title",bean2.getData().get(0).getTitle());
                        intent.putExtra("icon",bean2.getData().get(0).getImg_link());
                        intent.setClass(context, WebRecommend.class);
                        context.startActivity(intent);
                    }
                });
                companyHolder.listview.setAdapter(type_two_adapter);
                ArrayList<ChoiceTypeTwoEntity> list = new ArrayList<>();
                // Starts at 1 because element 0 is already shown as the header. With a single
                // element, the nested list gets no entries.
                for(int i = 1;i<bean2.getData().size();i++ ){
                    ChoiceTypeTwoEntity item = new ChoiceTypeTwoEntity();
                    item.setName(bean2.getData().get(i).getTitle());
                    item.setLogo(bean2.getData().get(i).getImg_link());
                    item.setCode("");
                    item.setArticle_id(bean2.getData().get(i).getArticle_id());
                    list.add(item);
                }
                type_two_adapter.refreshItem(list);
                // Runs after refreshItem so the height is computed from the filled inner adapter.
                setListViewHeightBasedOnChildren(companyHolder.listview);
                break;
        }
        return convertView;
    }



    /**
     * Sets the list's height to the first child's measured height times the child count, plus 9,
     * so the nested ListView shows all entries without scrolling on its own. Only position 0 is
     * measured, with unspecified specs, and its height is used for every row. For example, 4
     * entries with a first child of 100 px give 409 px.
     */
    public void  setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int row = listAdapter.getCount();
        for (int i = 0; i < 1; i++) {
            View listItem = listAdapter.getView(0, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //取第一个子项的高度作为行高
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight * row + 9;
        listView.setLayoutParams(params);
    }


    public static class IndexViewHolder {

        @Bind(R.id.tv_name)
        public TextView tvIndex;
        @Bind(R.id.iv_logo)
        public ImageView iv_logo;
        @Bind(R.id.ll_item1)
        public LinearLayout ll_item1;

        public IndexViewHolder(View itemView) {
            ViewBinder.bind(this, itemView);
        }
    }


    /**
     * Holder for the info layout. Its listview field is the nested list that is resized after each
     * bind.
     */
    public static class CompanyViewHolder {

        @Bind(R.id.tv_name)
        public TextView tvName;
        @Bind(R.id.iv_logo)
        public ImageView ivLogo;
        @Bind(R.id.listview)
        public ListView listview;
        @Bind(R.id.rl_item2_head)
        public RelativeLayout rl_item2_head;
        public CompanyViewHolder(View itemView) {

            ViewBinder.bind(this, itemView);
        }
    }
}
