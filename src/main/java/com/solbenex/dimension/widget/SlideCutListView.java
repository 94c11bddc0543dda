/*
 * dispatchTouchEvent follows one gesture. A down records the start point and the row under it. A
 * move that is mostly sideways and past the touch slop takes the gesture over: it cancels the
 * list's own handling and stops the parent from intercepting, and from then on the row follows the
 * finger through translationX. On up, finishSlide animates the row back or off screen. The
 * listener hears of a removal only after the slide-out ends, once the row's translation is reset
 * to 0 so the view can be reused.
 */
package com.solbenex.dimension.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows can be swiped sideways: a row dragged past a third of the list's width
 * slides out and the RemoveListener is told its position; a shorter drag springs back.
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private final int mTouchSlop;
    private RemoveListener mRemoveListener;
    private float mDownX;
    private float mDownY;
    private int mPosition;
    private View mItem;
    private boolean mSliding;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Worked out before the switch, so on a down it measures from the previous gesture's
        // start; the down case never reads it.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                mPosition = pointToPosition((int) mDownX, (int) mDownY);
                // Turns the adapter position into a child index. If the down hits no row, this is
                // null, which rules out any slide in this gesture.
                mItem = mPosition == INVALID_POSITION ? null : getChildAt(mPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && mItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list receives a cancel, so the pressed row loses its highlight and no
                    // click or list scroll follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSliding) {
                    mItem.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // A cancel passes 0 as the distance, so the row always springs back.
                    finishSlide(ev.getActionMasked() == MotionEvent.ACTION_UP ? dx : 0);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void finishSlide(float dx) {
        final View item = mItem;
        final int position = mPosition;
        // Example: in a 900 px wide list, a 299 px drag springs back within 150 ms, while a 300 px
        // drag to the left slides out and reports LEFT.
        if (Math.abs(dx) < getWidth() / 3f) {
            item.animate().translationX(0).setDuration(150);
            return;
        }
        final RemoveDirection direction = dx > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT;
        item.animate().translationX(dx > 0 ? getWidth() : -getWidth()).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                item.setTranslationX(0);
                if (mRemoveListener != null) mRemoveListener.removeItem(direction, position);
            }
        });
    }
}
