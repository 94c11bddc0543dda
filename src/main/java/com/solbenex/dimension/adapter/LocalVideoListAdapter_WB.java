/*
 * Shows a list of VideoInfo_WB entries as rows with a cover loaded through GlideRoundTransform,
 * title, author, play count and comment count, plus a selection overlay. Whether the overlay shows
 * comes from the type set with setType and the isSelectAll flag. Both are read only when a row is
 * bound, so callers must refresh the adapter after changing either. In DEL mode a click flips that
 * row's overlay, keeping its state in the overlay view's tag, then forwards the click to the
 * optional item listener.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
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
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.ui.DownloadActivity_WB;
import com.solbenex.dimension.utils.GlideRoundTransform;

import java.util.List;

public class LocalVideoListAdapter_WB extends RecyclerView.Adapter<LocalVideoListAdapter_WB.ViewHolder> {
    /**
     * Held as passed in, not copied; getItemCount and getItem read it directly.
     */
    private List<VideoInfo_WB> videos;
    private Context ct;
    private RecycleItemClickListener_WB itemClickListener;
    /**
     * When type isn't CANCLE, true shows the overlay on every row and false hides it on every row;
     * this adapter keeps no per-video selection.
     */
    private boolean isSelectAll = false;
    /**
     * Null until setType is called; null binds like any non-CANCLE type, but only DEL makes clicks
     * toggle the overlay.
     */
    private DownloadActivity_WB.OPERAT_TYPE type;

    public LocalVideoListAdapter_WB(Context ct, List<VideoInfo_WB> videos) {
        this.ct = ct;
        this.videos = videos;
    }

    public void setItemClickListener(RecycleItemClickListener_WB itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setType(DownloadActivity_WB.OPERAT_TYPE type) {
        this.type = type;
    }

    @Override
    public LocalVideoListAdapter_WB.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_download_video_item_wb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VideoInfo_WB data = videos.get(position);
        Glide.with(ct).load(data.getCover()).transform(new GlideRoundTransform(ct)).into(holder.iv_logo);
        holder.tv_name.setText(data.getTitle());
        holder.tv_author.setText(data.getAuthor());
        holder.tv_play_count.setText(data.getPlayCount());
        holder.tv_comment_count.setText(data.getCommentCount());
        if (type == DownloadActivity_WB.OPERAT_TYPE.CANCLE) {
            holder.vw_overlay.setVisibility(View.GONE);
            holder.iv_select.setVisibility(View.GONE);
        } else {
            if (isSelectAll) {
                holder.vw_overlay.setVisibility(View.VISIBLE);
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {

                holder.vw_overlay.setVisibility(View.GONE);
                holder.iv_select.setVisibility(View.GONE);
            }
        }
        // The tag mirrors what was just shown so the click handler can toggle from it; every bind
        // rewrites it, so a toggle made by clicking lasts only until the row is bound again.
        holder.vw_overlay.setTag(holder.vw_overlay.getVisibility() == View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: DEL with isSelectAll false binds the row hidden with tag false; one
                // click shows overlay and tick with tag true, and a second click hides them with
                // tag false.
                if (type == DownloadActivity_WB.OPERAT_TYPE.DEL) {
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

                // Runs in every mode after any toggle, with the position captured when the row was
                // bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public VideoInfo_WB getItem(int position) {
        return videos.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView iv_logo;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_author)
        TextView tv_author;

        @BindView(R.id.tv_play_count)
        TextView tv_play_count;

        @BindView(R.id.tv_comment_count)
        TextView tv_comment_count;

        @BindView(R.id.iv_select)
        ImageView iv_select;

        @BindView(R.id.vw_overlay)
        View vw_overlay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Gives the tag a Boolean before the first bind, so the cast in the click handler
            // never sees null.
            vw_overlay.setTag(false);
        }
    }
}
