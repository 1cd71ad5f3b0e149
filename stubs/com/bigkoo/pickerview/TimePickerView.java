// Stand-in for Android-PickerView's TimePickerView: a dialog with the platform date (or 24-hour time) picker; submit hands the picked Date to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        Context context = builder.context;
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        boolean timeOnly = builder.type == Type.HOURS_MINS;
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(timeOnly ? timePicker : datePicker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = (Calendar) date.clone();
                        if (builder.type == Type.HOURS_MINS) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        } else {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        builder.listener.onTimeSelect(picked.getTime(), ((AlertDialog) d).getButton(which));
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    /** Only type, button texts and colours and outside-cancel apply; the wheel styling has no counterpart in the platform pickers. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String cancelText = "取消";
        private String submitText = "确定";
        private int submitColor = 0xff000000;
        private int cancelColor = 0xff000000;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        /**
         * The size is ignored in this stub, which shows no title bar; in Android-PickerView it
         * sets the text size of the picker's title.
         */
        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        /**
         * The colour is ignored in this stub, which shows no title bar; in Android-PickerView it
         * colours the picker's title text.
         */
        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
