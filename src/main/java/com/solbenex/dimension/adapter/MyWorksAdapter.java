/*
 * Shows works entries as rows with the first image's thumbnail, title, like count and comment
 * count, plus a selection overlay. Selection is stored on each DataBean, so it survives rows being
 * recycled and rebound. A click in DEL mode toggles that bean's selection and its overlay; in any
 * other mode it opens a screen chosen by the entry's classify value. Either way, the optional item
 * listener is then told the position. setType and setSelectAll don't refresh the list themselves.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.MyWorksActivity;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.bean.bean_zjx.WorksBean;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.ui.VideoActivity_WB;

import java.util.List;

public class MyWorksAdapter extends RecyclerView.Adapter<MyWorksAdapter.ViewHolder> {
    private List<WorksBean.DataBeanX.DataBean> datas;
    private Context ct;
    private RecycleItemClickListener_WB itemClickListener;
    /**
     * When true and type isn't CANCLE, every row shows the overlay; the flag is not written into
     * the beans' selected flags.
     */
    private boolean isSelectAll = false;
    private MyWorksActivity.OPERAT_TYPE type;

    public MyWorksAdapter(Context ct, List<WorksBean.DataBeanX.DataBean> datas) {
        this.ct = ct;
        this.datas = datas;
    }

    public void setItemClickListener(RecycleItemClickListener_WB itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setType(MyWorksActivity.OPERAT_TYPE type) {
        this.type = type;
    }

    @Override
    public MyWorksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_works_item_wb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyWorksAdapter.ViewHolder holder, final int position) {
        // Final so the click handler below updates this same bean object.
        final WorksBean.DataBeanX.DataBean bean = datas.get(position);
        holder.tvWorksName.setText(bean.getTitle());
        Glide.with(ct).load(bean.getImages().get(0).getThumb()).into(holder.ivWorks);
        holder.tvLike.setText(bean.getPraise_number());
        holder.tvMessage.setText(bean.getComment_number());

        // CANCLE hides everything; otherwise isSelectAll wins, and only without it does each
        // bean's own flag decide.
        if (type == MyWorksActivity.OPERAT_TYPE.CANCLE) {
            holder.vw_overlay.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.GONE);
        } else {
            if (isSelectAll) {
                holder.vw_overlay.setVisibility(View.VISIBLE);
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                if (bean.isSelected()) {
                    holder.vw_overlay.setVisibility(View.VISIBLE);
                    holder.iv_select.setVisibility(View.VISIBLE);
                } else {
                    holder.vw_overlay.setVisibility(View.GONE);
                    holder.iv_select.setVisibility(View.GONE);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == MyWorksActivity.OPERAT_TYPE.DEL) {
                    // Example: select-all on, bean not selected; the row shows the overlay, and a
                    // click keeps it shown while setting the bean selected; a second click hides
                    // it and clears the flag.
                    boolean selected=bean.isSelected();
                    if (selected) {
                        holder.vw_overlay.setVisibility(View.GONE);
                        holder.iv_select.setVisibility(View.GONE);
                        bean.setSelected(false);
                    } else {
                        holder.vw_overlay.setVisibility(View.VISIBLE);
                        holder.iv_select.setVisibility(View.VISIBLE);
                        bean.setSelected(true);
                    }
                } else {
                    // classify is compared as a string: "3" or "4" opens VideoActivity_WB and "1"
                    // or "2" opens WebDetailActivity, each given the product id as extra "id"; any
                    // other value opens nothing.
                    if (bean.getClassify().equals("3") || bean.getClassify().equals("4")) {
                        Intent intent = new Intent(ct, VideoActivity_WB.class);
                        intent.putExtra("id", bean.getProduct_id());
                        ct.startActivity(intent);
                    } else if (bean.getClassify().equals("1") || bean.getClassify().equals("2")) {
                        Intent intent = new Intent(ct, WebDetailActivity.class);
                        intent.putExtra("id", bean.getProduct_id());
                        ct.startActivity(intent);
                    }
                }

                // Called after the toggle or the screen start, with the position captured at bind
                // time.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the live bean, so reading isSelected here gives the state that clicks have set.
     */
    public WorksBean.DataBeanX.DataBean getItem(int position) {
        return datas.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivWorks)
        ImageView ivWorks;
        @BindView(R.id.tvWorksName)
        TextView tvWorksName;
        @BindView(R.id.tvLike)
        TextView tvLike;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.iv_select)
        ImageView iv_select;

        @BindView(R.id.vw_overlay)
        View vw_overlay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            vw_overlay.setTag(false);
        }
    }
}
