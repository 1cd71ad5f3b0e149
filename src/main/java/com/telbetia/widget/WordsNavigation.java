/*
 * Draws the 27 entries of WORDS in equal horizontal bands and maps a touch height back to a band.
 * mTouchIndex is shared by drawing and touch handling: it picks the entry drawn in the highlight
 * color, and -1 highlights none.
 */
package com.telbetia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.JGTool.JGColor;

import java.util.Arrays;

/**
 * The side index "#", A to Z drawn top to bottom. Touching or sliding over a letter marks it
 * and reports it; setTouchIndex marks one without reporting.
 */
public class WordsNavigation extends View {

    private static final String[] WORDS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTouchIndex = -1;
    private onWordsChangeListener mListener;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 540 gives bands of 20, a text size of 14 if the view is at least 20
        // wide, and "A" (index 1) drawn with its baseline at 35.
        float cell = (float) getHeight() / WORDS.length;
        mPaint.setTextSize(Math.min(cell, getWidth()) * 0.7f);
        for (int i = 0; i < WORDS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? JGColor.APP_BASIC_BLUE : JGColor.APP_TEXT_SECOND);
            canvas.drawText(WORDS[i], getWidth() / 2f, cell * (i + 0.75f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y 100 on a height of 540 gives 2700 / 540 = 5, which is "E".
        int index = (int) (event.getY() * WORDS.length / getHeight());
        int action = event.getAction();
        // A press always reports; a move reports only on entering a new band, so sliding within
        // one letter does not repeat it.
        if ((action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && index != mTouchIndex))
                && index >= 0 && index < WORDS.length) {
            mTouchIndex = index;
            invalidate();
            if (mListener != null) {
                mListener.wordsChange(WORDS[index]);
            }
        }
        // Consuming every event keeps the rest of the gesture's events coming to this view.
        return true;
    }

    public void setTouchIndex(String word) {
        // An unknown word gives -1 and clears the highlight.
        mTouchIndex = Arrays.asList(WORDS).indexOf(word);
        invalidate();
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        mListener = listener;
    }

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }
}
