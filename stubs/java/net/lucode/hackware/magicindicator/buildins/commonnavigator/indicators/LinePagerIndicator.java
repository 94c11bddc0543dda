// Stand-in for the MagicIndicator tab strip library (net.lucode.hackware.magicindicator, not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A line under the current title that slides with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private List<Rect> mTitles = new ArrayList<>();
    private Integer[] mColors = {Color.BLACK};
    private float mXOffset;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        mColors = colors;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
        invalidate();
    }

    @Override
    public void onPositionsChanged(List<Rect> titles, List<Rect> contents) {
        mTitles = titles;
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
        if (mPosition >= mTitles.size() || mColors.length == 0) return;
        Rect a = mTitles.get(mPosition);
        Rect b = mTitles.get(Math.min(mPosition + 1, mTitles.size() - 1));
        float left = a.left + (b.left - a.left) * mOffset + mXOffset;
        float right = a.right + (b.right - a.right) * mOffset - mXOffset;
        // The colour switches at each new position here, while the library blends from the current
        // title's colour to the next one's as the pager scrolls.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
