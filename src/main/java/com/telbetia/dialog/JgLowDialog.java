/*
 * Shows a large centred dialog with a title, an HTML-formatted body and a cancel icon that
 * dismisses it. The constructor stores both strings. onCreateDialog fills the title view, rewrites
 * and parses the body into the content view, and sizes the window to fixed shares of the display.
 */
package com.telbetia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.R;

@SuppressLint("ValidFragment")
public class JgLowDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Raw HTML body; may be null, which shows an empty body.
     */
    private String content;
    private String title;
    private TextView mTitle;
    private TextView mContent;
    private ImageView mCancel;
    private LinearLayout container;

    @SuppressLint("ValidFragment")
    public JgLowDialog(String title,String content){
        this.title=title;
        this.content=content;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_xieyi_used_law);
        mCancel = dialog.findViewById(R.id.iv_cancel);
        mCancel.setOnClickListener(this);
        // title is set as plain text, unlike content, which is parsed as HTML.
        mTitle = dialog.findViewById(R.id.tv_law_title);
        mTitle.setText(title);
        container = dialog.findViewById(R.id.ll_container);
        mContent = dialog.findViewById(R.id.tv_law_content);
        // Every occurrence of the fixed name is replaced with the app's display name before
        // parsing. Content that has not loaded shows as an empty dialog.
        String str = content == null ? "" : content.replace("Example Holdings","挖帮客户端");
        // Content is parsed as HTML, so tags are rendered and entities such as &amp; are decoded.
        mContent.setText(Html.fromHtml(str));
        //setting actual Window property
        Window window = dialog.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        Display d = wm.getDefaultDisplay();

        // Both dimensions are fixed fractions of the display, whatever the content length: on a
        // 1080 x 1920 display the window is 972 px wide and 1344 px tall.
        lp.width = d.getWidth() * 9 / 10;
        lp.height = d.getHeight() * 7 / 10;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The close icon is the only view wired to onClick.
            case R.id.iv_cancel:{
                dismiss();
                break;
            }
        }
    }
}
