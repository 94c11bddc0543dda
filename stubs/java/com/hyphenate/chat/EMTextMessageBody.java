// Stand-in for the Easemob IM SDK (com.hyphenate; the IM service is not rebuilt here):
// the text of a message.
package com.hyphenate.chat;

public class EMTextMessageBody {
    private final String mMessage;

    EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
