/*
 * A LinearLayout that holds one EditText filling it, limited to six numeric digits and made fully
 * transparent. afterTextChanged redraws the view and fires the callback at six characters.
 * dispatchDraw draws the child first, then six outlined cells, each holding a dot or a digit when
 * a character exists at that position. changeShow and clearResult both end in a redraw: the first
 * directly, the second through the watcher.
 */
package com.telbetia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbetia.JGTool.JGColor;

/**
 * Six-digit password boxes. A hidden EditText takes the digits; the boxes and the dots (or the
 * digits, once shown) are drawn over it. The callback gets the input when the sixth digit is in.
 */
public class InputView extends LinearLayout {

    private static final int LENGTH = 6;

    private final EditText mEditText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowPassword;
    private InputCallBack mInputCallBack;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter keeps the length at six or less, so the check for exactly LENGTH below is the
        // finish condition.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // The text, cursor and background are all hidden so that only the drawn cells show, while
        // the EditText still takes focus and keyboard input.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are drawn by this layout, not by the EditText, so a text change alone
                // would not repaint them.
                invalidate();
                // This fires each time the length reaches six, so deleting one digit and typing it
                // again fires it again.
                if (s.length() == LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The child is drawn first so the cells and characters appear on top of it.
        super.dispatchDraw(canvas);
        // For example, a width of 600 gives cells 100 wide, so cell 2 spans 200 to 300 and its
        // character is centred at x = 250.
        float cell = (float) getWidth() / LENGTH;
        String text = mEditText.getText().toString();
        // For a height of 100, the text size is 40 and the baseline sits at y = 65.
        mPaint.setTextSize(getHeight() * 0.4f);
        for (int i = 0; i < LENGTH; i++) {
            // Style and colour are reset for every cell because drawing a character switches the
            // paint to a black fill.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(JGColor.INPUT_BORDER_COLOR);
            // The bottom edge ends one pixel above the height so the stroke isn't clipped.
            canvas.drawRect(i * cell, 0, (i + 1) * cell, getHeight() - 1, mPaint);
            if (i < text.length()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.BLACK);
                canvas.drawText(mShowPassword ? text.substring(i, i + 1) : "●", (i + 0.5f) * cell,
                        getHeight() * 0.65f, mPaint);
            }
        }
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * True while the digits are shown in clear.
     */
    public boolean getShowPassword() {
        return mShowPassword;
    }

    /**
     * Switches between dots and digits.
     */
    public void changeShow() {
        mShowPassword = !mShowPassword;
        invalidate();
    }

    public void clearResult() {
        // This runs the watcher, which redraws empty cells; the length is 0, so the callback does
        // not fire.
        mEditText.setText("");
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
