/*
 * Presents a list of DeviceTypeVO items as names on a bottom-anchored, screen-wide wheel and hands
 * the chosen item's id and name to a Callback. The constructor derives a name list in the same
 * order as the items. onCreateDialog styles the wheel, loads the names and wires both buttons to
 * onClick. On confirm, the wheel position is turned back into an item. Cancel just dismisses
 * without calling the callback.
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
public class ChooseTypeFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ChooseTypeFragment";
    private WheelView mWheelView;
    private TextView mCancel;
    private TextView mSureTV;
    /**
     * Wheel labels, one per item of mDatas in the same order, so a wheel position indexes both
     * lists.
     */
    private List<String> mList = new ArrayList<>();
    private Callback callback;
    /**
     * The caller's list itself, not a copy; changes made to it after construction are not
     * reflected in mList.
     */
    private List<DeviceTypeVO> mDatas;
    private String mTitle;

    @SuppressLint("ValidFragment")
    public ChooseTypeFragment(Callback callback, List<DeviceTypeVO> mList, String title) {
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
        // Rows are size 18 in the secondary colour; the selected row grows to 20 in the blue
        // accent.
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
        // Takes the whole display width and sits at the bottom, e.g. 1080 px wide on a 1080 px
        // display.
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
                // Both lists are indexed by the wheel's position, so at least one item must exist.
                DeviceTypeVO vo = mDatas.get(mWheelView.getCurrentPosition());
                String str = mList.get(mWheelView.getCurrentPosition());// 这就是当前选择的字符串
                // When the positional item's name differs from the shown label, all items are
                // scanned and the last one with that name is used. If none matches, the positional
                // item remains.
                if (!vo.getName().equals(str)) {
                    for (DeviceTypeVO s : mDatas) {
                        if (s.getName().equals(str))
                            vo = s;
                    }
                }
                // Passes id then name as two varargs strings to a callback that is not
                // null-checked.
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
