/*
 * A DatePickerDialog whose two constructors pass their arguments straight to the superclass.
 */
package com.telbetia.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

public class MyDatePickDialog extends DatePickerDialog {

    public MyDatePickDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
    }

    public MyDatePickDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener,year, monthOfYear, dayOfMonth);
    }

    /**
     * An empty override without super.onStop(), so DatePickerDialog's own stop-time handling is
     * skipped.
     */
    @Override
    protected void onStop() {
    }

}
