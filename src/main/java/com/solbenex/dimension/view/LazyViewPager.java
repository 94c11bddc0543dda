/*
 * Wraps the adapter given to the pager in a LazyAdapter that forwards every call, with one
 * exception: instantiateItem returns a Pending object for any position that is neither the current
 * item nor loaded before. When such a position becomes primary, setPrimaryItem marks it loaded and
 * posts notifyDataSetChanged. getItemPosition then reports the Pending object as POSITION_NONE, so
 * ViewPager destroys it and calls instantiateItem again, which now reaches the real adapter.
 * mLoaded is the only state these steps share, and entries are only ever set to true, so a
 * position once loaded is created at once from then on.
 */
package com.solbenex.dimension.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that creates a page only once it becomes the current one; neighbours the pager keeps
 * around stay empty until then (a swipe shows them blank until it settles).
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Null clears the pager. Otherwise the caller's adapter is wrapped, so getAdapter
        // afterwards returns the LazyAdapter and not the object passed in.
        super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
    }

    /** Stands for a page that is not created yet. */
    private static class Pending {
        final int position;

        Pending(int position) {
            this.position = position;
        }
    }

    private class LazyAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        /**
         * Keyed by page position; a missing key reads as false, meaning not yet created.
         */
        private final SparseBooleanArray mLoaded = new SparseBooleanArray();

        LazyAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            // Passes the wrapped adapter's change notices on to the pager. Without it, edits to
            // the inner adapter would never make ViewPager query counts and positions again.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with current item 0 and one page kept on each side, position 1 first gets a
            // Pending object. Once the user lands on 1, the rebuild that follows finds mLoaded
            // true for 1 and creates the real page.
            if (position != getCurrentItem() && !mLoaded.get(position)) return new Pending(position);
            mLoaded.put(position, true);
            return mAdapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A Pending object owns no view, so nothing is removed for it.
            if (!(object instanceof Pending)) mAdapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (!(object instanceof Pending)) {
                mAdapter.setPrimaryItem(container, position, object);
            } else if (!mLoaded.get(position)) {
                // The page just became current: replace the stand-in once this layout pass is over.
                mLoaded.put(position, true);
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A Pending object matches no child view, so that slot shows nothing.
            return !(object instanceof Pending) && mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy the Pending object and instantiate again.
            // Until its position is loaded it stays POSITION_UNCHANGED and is left in place.
            if (object instanceof Pending) return mLoaded.get(((Pending) object).position) ? POSITION_NONE : POSITION_UNCHANGED;
            return mAdapter.getItemPosition(object);
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}
