/*
 * Shows a screen-wide dialog anchored to the bottom edge, with a wheel of plain strings, and
 * passes the string under the selection to a Callback when the confirm button is tapped. The
 * constructor copies the given strings into mList. onCreateDialog loads mList into the wheel,
 * styles it and wires both buttons to onClick. Cancel only dismisses and never calls the callback.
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
public class ChooseStateFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ChooseStateFragment";
    private WheelView mWheelView;
    private TextView mCancel;
    private TextView mSureTV;
    /**
     * Own copy of the caller's strings, so later edits to the caller's list change neither the
     * wheel nor the value that confirm returns.
     */
    private List<String> mList = new ArrayList<>();
    private Callback callback;
    private List<String> mDatas;
    private String mTitle;

    @SuppressLint("ValidFragment")
    public ChooseStateFragment(Callback callback, List<String> mList, String title) {
        this.callback = callback;
        this.mDatas = mList;
        this.mList.addAll(mList);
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
        // The selected row is drawn larger (20 against 18) and in the blue accent instead of the
        // secondary text colour.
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
        // Full display width with bottom gravity makes the dialog span the screen along its lower
        // edge.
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
                // Reads mList at the wheel's position, so the list must be non-empty for this
                // lookup.
                String str = mList.get(mWheelView.getCurrentPosition());// 这就是当前选择的字符串

                // Exactly one string, the shown text itself, goes through the varargs callback,
                // which is not null-checked.
                callback.onSelect(str);
                dismiss();
                break;
            }


        }

    }

    public interface Callback {
        void onSelect(String... type);
    }
}
