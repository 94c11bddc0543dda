/*
 * Handles the reply to an unlike request: a transport failure or a code other than 200 shows a
 * toast and calls reload so the page resyncs with the server, while a 200 only shows a
 * confirmation.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 我赞过的各页取消点赞的回调：成功时提示；请求失败或被拒时提示原因，并重新取回服务器仍保存的点赞。
 */
abstract class UnlikeCallback extends StringCallback {

    /**
     * 清空本页列表并重新请求点赞列表。
     */
    abstract void reload();

    @Override
    public void onError(Call call, Exception e, int id) {
        UIUtils.toastError();
        reload();
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 200) {
                UIUtils.toast("取消点赞成功");
            } else {
                UIUtils.toast(jsonObject.getString("message"));
                reload();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks code or message, is only logged, with no
            // toast and no reload.
            e.printStackTrace();
        }
    }
}
