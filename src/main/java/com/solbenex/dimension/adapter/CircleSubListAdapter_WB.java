/*
 * Feeds a pinned-header expandable list. Each CircleSuper_WB is a group headed by its title, and
 * each of its subs is a child row with logo, title, detail and a follow or followed label. Tapping
 * a child's follow area posts a concern request; the reply sets that sub's concern flag, and
 * notifyDataSetChanged redraws the labels. The circles list is held by reference, so changes the
 * caller makes show up after it calls notifyDataSetChanged.
 */
package com.solbenex.dimension.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.bean_zjx.MyAttntionBean;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.models.CircleSub_WB;
import com.solbenex.dimension.models.CircleSuper_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.view.PinnedHeaderExpandableListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Circle categories (groups) and their circles (children) with a follow button per circle. The
 * first notifyDataSetChanged after setAdapter expands every group, so the pinned header shows.
 */
public class CircleSubListAdapter_WB extends BaseExpandableListAdapter {
    private final Context context;
    private final List<CircleSuper_WB> circles;
    private final PinnedHeaderExpandableListView listView;
    /**
     * Set once the groups have been expanded, so later notifications leave the user's collapsing
     * and expanding alone.
     */
    private boolean expanded;

    public CircleSubListAdapter_WB(Context context, List<CircleSuper_WB> circles, PinnedHeaderExpandableListView listView) {
        this.context = context;
        this.circles = circles;
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Skipped while the list is not yet showing this adapter, so a notification sent before
        // setAdapter does not use up the expansion. If the list is empty at the first attached
        // call, the flag is still set, and groups that arrive later are not expanded here.
        if (!expanded && listView.getExpandableListAdapter() == this) {
            expanded = true;
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups; the methods below assume the list is not null.
        return circles == null ? 0 : circles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subs are null shows no children.
        List<CircleSub_WB> subs = circles.get(groupPosition).getSubs();
        return subs == null ? 0 : subs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return circles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Does not check for null subs; the list asks only for children that getChildrenCount
        // counted, so a group with null subs never gets here.
        return circles.get(groupPosition).getSubs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds returns false, so the list does not use them to
        // track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from one group to the next; only the pair of group and child position
        // identifies a child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_subscrib_parent_item_wb, parent, false);
        }
        // The group layout's only child is its title.
        ((TextView) ((ViewGroup) convertView).getChildAt(0)).setText(circles.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_cosfriend, parent, false);
        }
        // Final so that the click listener below captures this child's sub, not whichever sub the
        // recycled view shows later.
        final CircleSub_WB sub = circles.get(groupPosition).getSubs().get(childPosition);
        Glide.with(context).load(sub.getLogo()).error(R.drawable.img_order)
                .into((ImageView) convertView.findViewById(R.id.ivAvatar));
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(sub.getTitle());
        ((TextView) convertView.findViewById(R.id.tvInfo)).setText(sub.getDetail());
        // Only the string "1" counts as followed; null or any other value shows the follow button.
        boolean followed = "1".equals(sub.getConcern());
        // Both labels are set on every bind, because the view may be recycled from a row in the
        // other state. Exactly one of them is visible.
        convertView.findViewById(R.id.tvFollow).setVisibility(followed ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.tvFollowed).setVisibility(followed ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so it always acts on the sub that is shown now.
        convertView.findViewById(R.id.llFollow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concern(sub);
            }
        });
        return convertView;
    }

    private void concern(final CircleSub_WB sub) {
        // Sends the circle id as ConcernForm[target]. The label is not changed before the reply
        // arrives, so each tap sends its own request and the view updates only from the reply.
        OkHttpUtils.post()
                .url(GlobalContacts.URL_CIRCLE_CONCERN)
                .addParams("ConcernForm[target]", sub.getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the sub's concern flag is left as it was.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson returns null for an empty body. A reply with no bean or no data is
                        // ignored, and the row stays as it was.
                        MyAttntionBean bean = new Gson().fromJson(response, MyAttntionBean.class);
                        if (bean != null && bean.getData() != null) {
                            // Example: state 1 stores "1", so the next bind hides tvFollow and
                            // shows tvFollowed; any other state stores "0".
                            sub.setConcern(bean.getData().getState() == 1 ? "1" : "0");
                            // Redraws every row; once expanded is set, this does not expand the
                            // groups again.
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets the list report clicks on child rows; the follow area has its own listener.
        return true;
    }
}
