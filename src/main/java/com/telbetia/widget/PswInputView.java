package com.telbetia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The withdrawal dialog's password boxes: an InputView with its own callback name.
 */
public class PswInputView extends InputView {

    public PswInputView(Context context) {
        super(context);
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface InputCallBack extends InputView.InputCallBack {
    }
}
