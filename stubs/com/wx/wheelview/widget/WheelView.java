// Stand-in for WheelView: a single-choice ListView showing the data; a tapped row becomes the selection that getCurrentPosition reports (first row at start).
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin { Holo }

    public static class WheelViewStyle {
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 18;
    }

    private ArrayWheelAdapter<T> wheelAdapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wheelAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
        if (!data.isEmpty()) {
            setItemChecked(0, true);
        }
    }

    /**
     * The skin argument is ignored in this stub, unlike the WheelView library, where setSkin
     * changes how the wheel is drawn.
     */
    public void setSkin(Skin skin) {
        // one look only
    }

    public void setStyle(WheelViewStyle style) {
        wheelAdapter.setStyle(style);
    }

    public int getCurrentPosition() {
        return Math.max(getCheckedItemPosition(), 0);
    }
}
