/*
 * Fills FollowFragment's tab layout and view pager from an inflated root view, and clears them
 * again when unbind is called. The constructor looks each view up by id and casts it to the
 * field's type. findRequiredViewAsType throws if the id is absent or the view has another type.
 * unbind works only once, because it drops its target reference.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbenex.dimension.R;
import com.solbenex.dimension.view.LazyViewPager;
import com.solbenex.dimension.view.customtablayout.CommonTabLayout;

public class FollowFragment_ViewBinding implements Unbinder {
    private FollowFragment target;

    @UiThread
    public FollowFragment_ViewBinding(FollowFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", LazyViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be nulled before the fragment's fields are
        // cleared.
        FollowFragment target = this.target;
        // A second unbind fails here, since the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
