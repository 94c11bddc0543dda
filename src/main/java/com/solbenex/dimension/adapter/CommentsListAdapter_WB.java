/*
 * Shows each comment of one work with avatar, name, text, floor, time and like count. Tapping the
 * count sends a like request with the work id and the comment id. The new state and count from the
 * server's reply are written into the comment bean, and then every row is redrawn. The comment
 * list is shared by reference with the caller.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.models.CommentBean_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;

/**
 * Comments of one work. Tapping a comment's like count toggles the like on the server and shows
 * the state and count it answers.
 */
public class CommentsListAdapter_WB extends RecyclerView.Adapter<CommentsListAdapter_WB.CommentHolder> {
    private final Context context;
    private final List<CommentBean_WB> comments;
    /**
     * Sent with every like request as CommentForm[object_id] to name the work that the comments
     * belong to.
     */
    private final String worksId;

    public CommentsListAdapter_WB(Context context, List<CommentBean_WB> comments, String worksId) {
        this.context = context;
        this.comments = comments;
        this.worksId = worksId;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.layout_comment_item_wb, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Final so that the like listener acts on this row's comment. The listener is set again on
        // each bind, because the holder is reused.
        final CommentBean_WB bean = comments.get(position);
        Glide.with(context).load(bean.getLogo()).error(R.drawable.img_order).into(holder.iv_logo);
        holder.tv_name.setText(bean.getName());
        holder.tv_comment.setText(bean.getComment());
        // Shows the floor followed by the 楼 suffix; for example, floor 3 shows as 3楼.
        holder.tv_floor.setText(bean.getFloor() + "楼");
        holder.tv_time.setText(bean.getTime());
        holder.tv_count.setText(bean.getCount());
        // Only "1" shows the filled zan icon; any other value shows zannor. The icon sits to the
        // left of the count, with no other drawables.
        holder.tv_count.setCompoundDrawablesWithIntrinsicBounds("1".equals(bean.getPraise()) ? R.drawable.zan : R.drawable.zannor, 0, 0, 0);
        holder.tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(bean);
            }
        });
    }

    /**
     * The like state and count are not changed on the tap itself; they change only when a reply
     * with code 200 arrives.
     */
    private void praise(final CommentBean_WB bean) {
        OkHttpUtils.post()
                .url(GlobalContacts.URL_PRODUCT_COMMENT_PRAISE)
                .addParams("CommentForm[object_id]", worksId)
                .addParams("CommentForm[id]", bean.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // For any code other than 200, the server's message is shown and the
                            // comment is not changed; a missing message does not throw.
                            if (object.getInt("code") != 200) {
                                UIUtils.toast(object.optString("message"));
                                return;
                            }
                            // A reply without data or state throws JSONException before the bean
                            // is changed, and the catch below only logs it.
                            JSONObject data = object.getJSONObject("data");
                            // Example: state 1 stores "1", so the next bind shows the zan icon;
                            // state 0 stores "0" and shows zannor.
                            bean.setPraise(data.getInt("state") == 1 ? "1" : "0");
                            bean.setCount(data.getString("praise_number"));
                            // Redraws all rows rather than just this one, because the adapter does
                            // not keep the bean's position.
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged; the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list shows no comments.
        return comments == null ? 0 : comments.size();
    }

    /**
     * Looks up each row's views once, so binding a row does not repeat findViewById.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView iv_logo;
        final TextView tv_name, tv_count, tv_comment, tv_floor, tv_time;

        CommentHolder(View itemView) {
            super(itemView);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_floor = (TextView) itemView.findViewById(R.id.tv_floor);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
