// Small working replacement for the PageIndicatorView library, used because it is not served here.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of count dots, centred, with the dot at the selected position drawn filled. */
public class PageIndicatorView extends View {
    public int count;
    public int selection;
    public int radius;
    public int gap;
    public int selectedColor = Color.parseColor("#FFF44336");
    public int unselectedColor = Color.parseColor("#66FFFFFF");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View's own attributes are read here, unlike the library, which also takes count,
     * radius, padding and colours from its piv_ XML attributes.
     */
    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = (int) (3 * density);
        gap = (int) (8 * density);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        if (position >= 0 && position < count) {
            selection = position;
            invalidate();
        }
    }

    public int getSelection() {
        return selection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count * 2 * radius + Math.max(0, count - 1) * gap + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowWidth = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
