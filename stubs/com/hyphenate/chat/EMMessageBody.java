// Stand-in for the Easemob chat SDK's message body: a kind and a text, printed as kind:"text".
package com.hyphenate.chat;

public abstract class EMMessageBody {
    private final String kind;
    private final String text;

    EMMessageBody(String kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public String toString() {
        return kind + ":\"" + text + "\"";
    }
}
