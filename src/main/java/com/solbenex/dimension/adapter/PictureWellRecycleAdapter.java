/*
 * Backs a grid of PictureWellBean pictures whose overlay depends on the operation type and on a
 * list of selected pictures handed in by setSelected. Each bind loads the thumbnail and shows or
 * hides the overlay. Clicks may toggle the overlay, and then the optional item listener gets the
 * position. The setters don't refresh the grid, so their changes show once rows are rebound.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.PictureWellActivity;
import com.solbenex.dimension.bean.PictureWellBean;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;

import java.util.List;

/**
 * Picture grid adapter. Selection lives in the screen's list of selected pictures; each bind shows
 * it and copies it to the holder's overlay tag.
 */
public class PictureWellRecycleAdapter extends RecyclerView.Adapter<PictureWellRecycleAdapter.ViewHolder> {
    /**
     * Held by reference, so clear() empties this same list for the caller too.
     */
    private List<PictureWellBean.DataBean> pictures;
    private Context ct;
    private RecycleItemClickListener_WB itemClickListener;
    private boolean isSelectAll = false;
    private PictureWellActivity.OPERAT_TYPE type;
    /**
     * Must be set before any row binds while type isn't CANCLE, since bind calls contains on it;
     * membership follows DataBean.equals.
     */
    private List<PictureWellBean.DataBean> selected;

    public PictureWellRecycleAdapter(Context ct, List<PictureWellBean.DataBean> pictures) {
        this.ct = ct;
        this.pictures = pictures;
    }

    public void clear(){
        pictures.clear();
        // Redraws all rows so the grid shows empty.
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecycleItemClickListener_WB itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setType(PictureWellActivity.OPERAT_TYPE type) {
        this.type = type;
    }

    public void setSelected(List<PictureWellBean.DataBean> selected) {
        this.selected = selected;
    }

    @Override
    public PictureWellRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ct).inflate(R.layout.layout_pictrue_well_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureWellRecycleAdapter.ViewHolder holder, final int position) {
        final PictureWellBean.DataBean bean = pictures.get(position);
        // A null entry is skipped entirely, leaving the holder with the picture, overlay and click
        // handler of whatever it showed last.
        if (bean != null) {
            // The memory cache is bypassed on each load, while Glide's ALL disk strategy keeps
            // both source and resized images on disk, so a rebind decodes again from disk.
            Glide.with(ct).load(bean.getImages().getThumb())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_pictrue);

            // CANCLE hides the overlay. Otherwise the picture's selection decides, and the tag
            // follows what is shown.
            if (type == PictureWellActivity.OPERAT_TYPE.CANCLE) {
                holder.vw_overlay.setVisibility(View.GONE);
                holder.iv_select.setVisibility(View.GONE);
            } else {
                // Example: with type DEL and the bean in selected, the row binds with the overlay
                // shown; a click hides it and sets the tag false, but the selected list itself is
                // not changed by the click.
                if (selected.contains(bean)) {
                    holder.vw_overlay.setVisibility(View.VISIBLE);
                    holder.iv_select.setVisibility(View.VISIBLE);
                } else {

                    holder.vw_overlay.setVisibility(View.GONE);
                    holder.iv_select.setVisibility(View.GONE);
                }
            }
            holder.vw_overlay.setTag(holder.vw_overlay.getVisibility() == View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In DEL mode a click flips the tag the bind set and shows or hides the overlay
                    // to match.
                    if (type == PictureWellActivity.OPERAT_TYPE.DEL) {
                        // The tag is a Boolean from the constructor or the last bind, so the cast
                        // doesn't meet null.
                        boolean tag = (boolean) holder.vw_overlay.getTag();
                        if (tag) {
                            holder.vw_overlay.setVisibility(View.GONE);
                            holder.iv_select.setVisibility(View.GONE);
                            holder.vw_overlay.setTag(false);
                        } else {
                            holder.vw_overlay.setVisibility(View.VISIBLE);
                            holder.iv_select.setVisibility(View.VISIBLE);
                            holder.vw_overlay.setTag(true);
                        }
                    }

                    // Runs in every mode, after any toggle, with the position captured at bind.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public PictureWellBean.DataBean getItem(int position) {
        return pictures.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Gives the tag a Boolean before the first bind.
            vw_overlay.setTag(false);
        }

        @BindView(R.id.iv_pictrue)
        ImageView iv_pictrue;

        @BindView(R.id.iv_select)
        ImageView iv_select;

        @BindView(R.id.vw_overlay)
        View vw_overlay;
    }
}
