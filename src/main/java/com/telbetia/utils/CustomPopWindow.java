/*
 * Wraps a PopupWindow that a builder configures step by step. The builder creates the window in
 * its constructor, and each setter changes that one window and returns the builder for chaining.
 * create() wraps the same instance rather than a copy, so builder calls made after create() still
 * change the shown window. Calling create() twice gives two wrappers of one window. showAsDropDown
 * and dissmiss forward to that window.
 */
package com.telbetia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow set up through PopupWindowBuilder. The transparent background lets a
 * touch outside (and the back key) dismiss it.
 */
public class CustomPopWindow {

    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    /**
     * This returns the wrapper so that a caller can show it and keep it in one expression, e.g.
     * create().showAsDropDown(anchor, 0, 0).
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private final PopupWindow mPopupWindow;

        public PopupWindowBuilder(Context context) {
            mPopupWindow = new PopupWindow(context);
            // A focusable window takes key events, which lets the back key reach it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        public PopupWindowBuilder setView(View view) {
            mPopupWindow.setContentView(view);
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
            return this;
        }

        /**
         * The listener runs on every dismissal: dissmiss(), an outside touch or the back key.
         */
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mPopupWindow.setOnDismissListener(listener);
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            mPopupWindow.setTouchable(touchable);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mPopupWindow.setOutsideTouchable(outsideTouchable);
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(mPopupWindow);
        }
    }
}
