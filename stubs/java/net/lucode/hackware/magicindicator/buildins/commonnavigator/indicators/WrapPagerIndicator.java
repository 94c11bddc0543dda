// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator, not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A rounded box behind the current title's text that slides with the pager. */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Vertical padding stays fixed at 6dp and the corner radius at half the height here, whereas
     * the library also offers setVerticalPadding and setRoundRadius.
     */
    private final int mVerticalPadding;
    private int mHorizontalPadding;
    private List<Rect> mContents = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mVerticalPadding = (int) (6 * density);
        mHorizontalPadding = (int) (10 * density);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionsChanged(List<Rect> titles, List<Rect> contents) {
        mContents = contents;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition >= mContents.size()) return;
        Rect a = mContents.get(mPosition);
        Rect b = mContents.get(Math.min(mPosition + 1, mContents.size() - 1));
        mRect.set(a.left + (b.left - a.left) * mOffset - mHorizontalPadding,
                a.top + (b.top - a.top) * mOffset - mVerticalPadding,
                a.right + (b.right - a.right) * mOffset + mHorizontalPadding,
                a.bottom + (b.bottom - a.bottom) * mOffset + mVerticalPadding);
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
