// Stand-in for the EaseUI kit's EaseCommonUtils: a message's one-line digest and a user's index letter.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /** The text of a text or command message, "[图片]" or "[语音]" otherwise. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                String body = String.valueOf(message.getBody());
                int quote = body.indexOf('"');
                return quote < 0 ? body : body.substring(quote + 1, body.length() - 1);
        }
    }

    /** Upper-case first letter of the nickname, "#" when it does not start with a letter. */
    public static void setUserInitialLetter(EaseUser user) {
        String nick = user.getNick();
        char first = TextUtils.isEmpty(nick) ? '#' : Character.toUpperCase(nick.charAt(0));
        user.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }
}
