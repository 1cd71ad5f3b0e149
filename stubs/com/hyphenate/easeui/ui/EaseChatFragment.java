// Stand-in for the EaseUI kit's chat fragment (view built in code): shows the conversation with the "userId" argument and sends typed text through the stand-in chat.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseChatFragment extends Fragment {
    /** The last text this screen sent, null before the first. */
    public String messageResult;

    private OnSendMessageListener onSendMessageListener;
    private String toChatUsername;
    private ArrayAdapter<String> adapter;
    private EditText input;

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        onSendMessageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments() == null ? null : getArguments().getString("userId");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText(nameOf(toChatUsername));
        root.addView(title);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString().trim());
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Only text goes out. The listener's picture, emoji and voice methods are never called by this
     * stub, unlike EaseUI's chat screen, which also sends pictures and voice.
     */
    private void sendText(String text) {
        if (text.isEmpty()) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
        messageResult = text;
        input.setText("");
        refresh();
        if (onSendMessageListener != null) {
            onSendMessageListener.onSendTextMessage(text);
        }
    }

    private void refresh() {
        adapter.clear();
        for (EMMessage message : EMClient.getInstance().chatManager().getConversationMessages(toChatUsername)) {
            if (message.getType() != EMMessage.Type.CMD) {
                adapter.add(nameOf(message.getFrom()) + ": " + EaseCommonUtils.getMessageDigest(message, getActivity()));
            }
        }
    }

    private String nameOf(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || provider.getUser(username) == null ? String.valueOf(username) : provider.getUser(username).getNick();
    }

    public interface OnSendMessageListener {
        void onSendTextMessage(String content);

        void onSendPicMessage(String imagePath);

        void onSendBigEmoj(String emojPath);

        void onSendVoiceMessage(String times);
    }
}
