// Stand-in for the Easemob chat SDK's EMMessage: type, sender (the logged-in user), receiver and body; it carries no attributes.
package com.hyphenate.chat;

public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, CMD }

    public enum ChatType { Chat }

    private final Type type;
    private final String from;
    private String to;
    private EMMessageBody body;

    private EMMessage(Type type) {
        this.type = type;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.setTo(to);
        message.addBody(new EMMessageBody("txt", content) {
        });
        return message;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /** Stand-in messages carry no attributes, so the default is returned. */
    public String getStringAttribute(String name, String defaultValue) {
        return defaultValue;
    }
}
