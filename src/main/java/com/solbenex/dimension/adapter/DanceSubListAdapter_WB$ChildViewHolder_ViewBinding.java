/*
 * Wires the four view fields of a DanceSubListAdapter_WB.ChildViewHolder to the matching child
 * views of a row, and clears them again on unbind. The constructor does every lookup at once, and
 * unbind may run only once per instance.
 */
package com.solbenex.dimension.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;

public class DanceSubListAdapter_WB$ChildViewHolder_ViewBinding implements Unbinder {
    private DanceSubListAdapter_WB.ChildViewHolder target;

    @UiThread
    public DanceSubListAdapter_WB$ChildViewHolder_ViewBinding(DanceSubListAdapter_WB.ChildViewHolder target, View source) {
        this.target = target;

        // The string names the field in the exception raised when the view is missing or has
        // another type.
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
        target.tv_play_count = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DanceSubListAdapter_WB.ChildViewHolder target = this.target;
        // target is set to null before the fields are cleared, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_logo = null;
        target.tv_name = null;
        target.tv_author = null;
        target.tv_play_count = null;
    }
}
