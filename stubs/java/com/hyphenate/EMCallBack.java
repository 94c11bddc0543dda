// Stand-in for the Easemob IM SDK (com.hyphenate; the IM service is not rebuilt here):
// result callback of login and logout.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
