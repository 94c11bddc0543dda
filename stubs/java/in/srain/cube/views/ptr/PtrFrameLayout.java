// Stand-in for in.srain.cube:ultra-ptr load-more fork (Central's 1.0.11 lacks the load-more API): frame around one content
// view; pulling down at the top shows the header and refreshes, pulling up at the end shows the footer and loads more.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A signed offset moves content, header and footer together. Releasing past the full height of the
 * header or footer starts loading and calls onRefreshBegin or onLoadMoreBegin; a shorter pull
 * springs back. Unlike ultra-ptr, no XML attributes are read, so resistance stays 1.7 and every
 * return animation takes 300 ms. There is also no autoRefresh, and no setters for resistance or
 * durations.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;
    private static final float RESISTANCE = 1.7f;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private final int mTouchSlop;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    // > 0 while the header is pulled out, < 0 while the footer is
    private int mOffset;
    private boolean mPullingUp;
    private boolean mDragging;
    private float mDownY;
    private float mLastY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header);
    }

    public void setFooterView(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        addView(footer);
    }

    public View getHeaderView() {
        return mHeader;
    }

    public View getFooterView() {
        return mFooter;
    }

    public boolean isPullingUp() {
        return mPullingUp;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Closing starts at once, because this stub keeps no minimum loading time, unlike ultra-ptr's
     * setLoadingMinTime.
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshComplete(this);
        }
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContent) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop() + mOffset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            layoutChild(mContent, top + lp.topMargin);
        }
        if (mHeader != null) {
            layoutChild(mHeader, top - mHeader.getMeasuredHeight());
        }
        if (mFooter != null) {
            layoutChild(mFooter, bottom);
        }
    }

    private void layoutChild(View child, int top) {
        int left = getPaddingLeft() + ((MarginLayoutParams) child.getLayoutParams()).leftMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    private boolean handleTouch(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mStatus == PTR_STATUS_INIT && Math.abs(y - mDownY) > mTouchSlop) {
                    boolean down = y > mDownY;
                    if (down ? canRefresh() : canLoadMore()) {
                        mDragging = true;
                        mPullingUp = !down;
                        mLastY = y;
                    }
                }
                if (mDragging) {
                    int d = (int) ((y - mLastY) / RESISTANCE);
                    mLastY += d * RESISTANCE;
                    int to = mOffset + d;
                    movePos(mPullingUp ? Math.min(0, to) : Math.max(0, to));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
        }
        return mDragging;
    }

    private boolean canRefresh() {
        return mPtrHandler != null && mHeader != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeader);
    }

    private boolean canLoadMore() {
        return mPtrHandler instanceof PtrDefaultHandler2 && mFooter != null
                && ((PtrDefaultHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooter);
    }

    private int activeHeight() {
        View v = mPullingUp ? mFooter : mHeader;
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private void movePos(int to) {
        if (to == mOffset) {
            return;
        }
        if (mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : mUIHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        int d = to - mOffset;
        mOffset = to;
        for (View v : new View[]{mContent, mHeader, mFooter}) {
            if (v != null) {
                v.offsetTopAndBottom(d);
            }
        }
        invalidate();
        mIndicator.setPosition(Math.abs(to), activeHeight());
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, mDragging, mStatus, mIndicator);
        }
    }

    private void release() {
        int h = activeHeight();
        // The pull must reach the full height of the header or footer, where ultra-ptr by default
        // asks for 1.2 times the header height before it refreshes.
        if (h > 0 && Math.abs(mOffset) >= h) {
            mStatus = PTR_STATUS_LOADING;
            for (PtrUIHandler ui : mUIHandlers) {
                ui.onUIRefreshBegin(this);
            }
            animateTo(mPullingUp ? -h : h);
            if (mPullingUp) {
                ((PtrDefaultHandler2) mPtrHandler).onLoadMoreBegin(this);
            } else {
                mPtrHandler.onRefreshBegin(this);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(final int target) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                movePos(target);
                if (mOffset == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
                    mStatus = PTR_STATUS_INIT;
                    for (PtrUIHandler h : mUIHandlers) {
                        h.onUIReset(PtrFrameLayout.this);
                    }
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
