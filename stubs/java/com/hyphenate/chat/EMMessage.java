// Stand-in for the Easemob IM SDK (com.hyphenate; the IM service is not rebuilt here):
// a text message.
package com.hyphenate.chat;

public class EMMessage {
    private final String mFrom;
    private final String mTo;
    private final long mMsgTime;
    private final EMTextMessageBody mBody;

    private EMMessage(String from, String to, EMTextMessageBody body) {
        mFrom = from;
        mTo = to;
        mBody = body;
        mMsgTime = System.currentTimeMillis();
    }

    /** A message from the current user to the given user id. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public EMTextMessageBody getBody() {
        return mBody;
    }
}
