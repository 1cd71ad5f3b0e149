package com.telbetia.utils.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view; the AttributeSet constructor lets layouts inflate it from XML.
 */
public class StatusBarView extends View{

    public StatusBarView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
