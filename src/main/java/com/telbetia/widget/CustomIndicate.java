/*
 * Draws a horizontal row of count filled circles as a page indicator, with one circle in the
 * selected color. init reads the colors and the gap from attributes or defaults and builds one
 * Paint for each state. onMeasure fits the row to the measure specs and may change the circle
 * diameter. onDraw places the circles using that diameter and gap, and setPosition changes the
 * selected index and redraws.
 */
package com.telbetia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telbetia.R;

public class CustomIndicate extends View {

    private int mNormalColor;//未选中的颜色
    private int mSelectedColor;//被选中的颜色
    /**
     * Fixed at construction; onMeasure divides by it when only the width is exact, so it must be
     * above zero then.
     */
    private int count;//对象数量
    private int itemMargin;//两个对象中间间距
    private Paint normalPaint;//未选中画笔
    private Paint selectPaint;//选中画笔
    /**
     * Index of the circle drawn with selectPaint; a value outside 0 to count-1 leaves every circle
     * in the normal color.
     */
    private int positon;//当前选中位置
    /**
     * Starts at 5dp in init, but onMeasure overwrites it whenever exactly one dimension is exact,
     * so it can change on each measure.
     */
    private int defaultSize;//直径

    public CustomIndicate(Context context, int count) {
        super(context);
        this.count = count;
        init(null);
    }

    public CustomIndicate(Context context, @Nullable AttributeSet attrs, int count) {
        super(context, attrs);
        this.count = count;
        init(attrs);
    }

    public CustomIndicate(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int count) {
        super(context, attrs, defStyleAttr);
        this.count = count;
        init(attrs);
    }

    /**
     * 初始化数据和状态
     *
     * @param attrs 属性
     */
    void init(AttributeSet attrs) {
        // Pixel defaults scale with density: at density 2 the gap is 20px and the diameter 10px.
        final float density = getResources().getDisplayMetrics().density;
        positon = 0;
        if (attrs != null) {
            // Values are read by index 0, 1 and 2 of the CustomIndicate styleable, so the order of
            // its declared attributes decides which is which; the gap is read as a plain integer
            // and used as pixels.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomIndicate);
            mNormalColor = typedArray.getColor(0, Color.WHITE);
            mSelectedColor = typedArray.getColor(1, Color.YELLOW);
            itemMargin = typedArray.getInt(2, (int) (10 * density));
            typedArray.recycle();
        } else {
            mNormalColor = Color.WHITE;
            mSelectedColor = Color.YELLOW;
            itemMargin = (int) (10 * density);
        }
        defaultSize = (int) (5 * density);
        normalPaint = new Paint();
        normalPaint.setColor(mNormalColor);
        normalPaint.setStrokeWidth(2);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setStyle(Paint.Style.FILL);

        selectPaint = new Paint();
        selectPaint.setColor(mSelectedColor);
        selectPaint.setAntiAlias(true);
        selectPaint.setStrokeWidth(2);
        selectPaint.setDither(true);
        selectPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        // UNSPECIFIED gives no limit, AT_MOST the spec size as one.
        int desiredWidth = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED count as "no size given" (-1). With both free at density 2:
        // diameter 10, margin 20, count 3 gives width 10*3+20*2 = 70 and height 10.
        if (widthSize == -1) {
            if (heightSize == -1) {
                widthSize = defaultSize * count + itemMargin * (count - 1);
                heightSize = defaultSize;
            } else {
                // Only the height is exact: the diameter becomes one pixel less than the height,
                // and the width counts each circle as the full height. Height 20, margin 20 and
                // count 3 give width 100.
                widthSize = heightSize * count + itemMargin * (count - 1);
                defaultSize = heightSize - 1;
            }
        } else {
            if (heightSize == -1) {
                // Only the width is exact: the gaps are subtracted and the rest is shared equally.
                // Width 100, margin 20 and count 3 give height 20 and diameter 19.
                heightSize = (widthSize - (itemMargin * (count - 1))) / count;
                defaultSize = heightSize - 1;
            }
        }
        // Caps each size at the spec size unless the mode is UNSPECIFIED; when both are exact the
        // spec sizes pass through and defaultSize keeps its earlier value.
        setMeasuredDimension(Math.min(widthSize, desiredWidth), Math.min(heightSize, desiredHeight));
    }

    private int measureWidth(int measureSpec) {
        int specModel = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // Only EXACTLY passes the spec size through; AT_MOST and UNSPECIFIED return -1.
        if (specModel != View.MeasureSpec.EXACTLY) {
            return -1;
        } else {
            return specSize;
        }
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private int measureHeight(int measureSpec) {
        int specModel = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specModel != View.MeasureSpec.EXACTLY) {
            return -1;
        } else {
            return specSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each circle uses the same geometry and differs only in paint, chosen by comparing its
        // index with positon.
        for (int i = 0; i < count; i++) {
            if (i == positon) {//当前位置为选中
                // Centers sit one diameter plus itemMargin apart, as onMeasure counts the width,
                // and the radius is 1px under half the diameter. At density 2 the centers fall at
                // x = 5, 35, 65 with radius 4.
                canvas.drawCircle(defaultSize / 2 + i * (defaultSize + itemMargin), defaultSize / 2, defaultSize / 2 - 1, selectPaint);
            } else {
                canvas.drawCircle(defaultSize / 2 + i * (defaultSize + itemMargin), defaultSize / 2, defaultSize / 2 - 1, normalPaint);
            }
        }
    }

    /**
     * 设置选中位置
     *
     * @param postion
     */
    public void setPosition(int postion) {
        // Stores the index without a range check and requests a redraw, so onDraw uses it on its
        // next pass.
        this.positon = postion;
        invalidate();
    }

}
