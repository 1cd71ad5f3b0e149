/*
 * Shows a screen-wide dialog anchored to the bottom edge, with a scrolling wheel of names taken
 * from a list of DeviceTypeVO items, and reports the confirmed item's id and name to a Callback.
 * The constructor builds a name list in the same order as the item list. onCreateDialog loads
 * those names into the wheel and wires both buttons to onClick. onClick maps the wheel position
 * back to an item. Cancel only dismisses and never calls the callback.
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
import com.telbetia.model.DeviceTypeVO;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChoosePriceUnitFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ChoosePriceUnitFragment";
    private WheelView mWheelView;
    private TextView mCancel;
    private TextView mSureTV;
    /**
     * Names shown on the wheel, one per entry of mDatas and in the same order, so one wheel
     * position indexes both lists.
     */
    private List<String> mList = new ArrayList<>();
    private Callback callback;
    /**
     * Holds the caller's own list rather than a copy, so later changes by the caller show up here
     * but not in mList.
     */
    private List<DeviceTypeVO> mDatas;
    private String mTitle;

    @SuppressLint("ValidFragment")
    public ChoosePriceUnitFragment(Callback callback, List<DeviceTypeVO> mList, String title) {
        this.callback = callback;
        this.mDatas = mList;
        for (DeviceTypeVO str : mList) {
            this.mList.add(str.getName());
        }
        mTitle = title;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_type);

        mSureTV =  dialog.findViewById(R.id.sure_tv);
        mSureTV.setOnClickListener(this);
        mCancel =  dialog.findViewById(R.id.cancel_tv);
        mCancel.setOnClickListener(this);

        TextView title =  dialog.findViewById(R.id.title);
        title.setText(mTitle);

        mWheelView =  dialog.findViewById(R.id.wheelview);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();

		mWheelView.setWheelAdapter(new ArrayWheelAdapter(getActivity())); // 文本数据源
		mWheelView.setWheelData(mList);  // 数据集合
		mWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Unselected rows use size 18 in the secondary text colour; the row under the selection
        // uses size 20 in the blue accent.
        style.textSize = 18;
        style.textColor = JGColor.APP_TEXT_SECOND;
        style.selectedTextColor = JGColor.APP_BASIC_BLUE;
        style.selectedTextSize = 20;
        mWheelView.setStyle(style);
        //setting actual Window property
        Window window = dialog.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Full display width with bottom gravity makes the dialog a sheet along the lower edge,
        // e.g. 1080 px wide on a 1080 px display.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv: {
                dismiss();
                break;
            }
            case R.id.sure_tv: {
                // Expects at least one entry, since both lists are read at the wheel's current
                // position.
                DeviceTypeVO vo = mDatas.get(mWheelView.getCurrentPosition());
                String str = mList.get(mWheelView.getCurrentPosition());// 这就是当前选择的字符串
                // The positional item normally matches because mList was built from mDatas in
                // order. If the names differ, every item is scanned and the last one whose name
                // equals the shown string wins. With no match, the positional item is kept.
                if (!vo.getName().equals(str)) {
                    for (DeviceTypeVO s : mDatas) {
                        if (s.getName().equals(str))
                            vo = s;
                    }
                }
                // Two strings go through the varargs callback, id first and then name; the
                // callback is not null-checked.
                callback.onSelect(vo.getId(), vo.getName());
                dismiss();
                break;
            }


        }

    }

    public interface Callback {
        void onSelect(String... type);
    }
}
