/*
 * Bottom sheet for picking one payment option from a wheel of plain strings. The constructor
 * copies the given strings into mList and keeps the title. onCreateDialog builds the sheet with
 * cancel and confirm buttons. Confirm sends the string at the wheel position to the Callback and
 * then dismisses.
 */
package com.telbetia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChoosePayWayFragment extends DialogFragment implements View.OnClickListener {
    public final static String TAG = "ChoosePayWayFragment";
    private List<String> mList = new ArrayList<>();
    private Callback callback;
    private TextView mSureTV;
    private TextView mCancel;
    private WheelView mWheelView;
    private List<String> mDatas;
    private String mTitle;

    @SuppressLint("ValidFragment")
    public ChoosePayWayFragment(Callback callback, List<String> datas, String title) {
        this.callback = callback;
        // datas must be non-null. mList holds a copy of its entries, so later changes to the
        // caller's list do not reach the wheel.
        mDatas = datas;
        mList.addAll(datas);
        mTitle = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_type);
        mSureTV = dialog.findViewById(R.id.sure_tv);
        mSureTV.setOnClickListener(this);
        mCancel = dialog.findViewById(R.id.cancel_tv);
        mCancel.setOnClickListener(this);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(mTitle);
        mWheelView = dialog.findViewById(R.id.wheelview);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // The array adapter renders each string in mList as one row.
        mWheelView.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
        mWheelView.setWheelData(mList);  // 数据集合
        mWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Normal rows are 18 in the secondary color and the selected row is 20 in the basic blue
        // color.
        style.textSize = 18;
        style.textColor = JGColor.APP_TEXT_SECOND;
        style.selectedTextColor = JGColor.APP_BASIC_BLUE;
        style.selectedTextSize = 20;
        mWheelView.setStyle(style);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The sheet spans the full display width at the bottom.
        lp.width = windowManager.getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.sure_tv:
                // The wheel shows mList, so the position indexes it directly. For example, with
                // [Card, Cash] and position 0, Card is sent.
                String s = mList.get(mWheelView.getCurrentPosition());
                // The callback gets a single string and is not null-checked.
                callback.onSelect(s);
                dismiss();
                break;
            default:
                break;
        }

    }

    public interface Callback {
        void onSelect(String... items);
    }
}
