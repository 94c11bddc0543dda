/*
 * Bottom-sheet dialog that submits a completion comment for an order. newInstance records the
 * order id, and onCreateDialog builds a full-width dialog anchored to the bottom of the screen.
 * initview then finds the close and confirm views before initListener attaches handlers to them.
 * Close cancels the dialog. Confirm posts the order id with a fixed comment text, and a code 200
 * reply cancels the dialog, shows a toast and finishes the host activity.
 */
package com.solbenex.dimension.orderflow.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评论评价的自定义dilog；
 */

public class EvaluateDilog extends DialogFragment {

    private TextView tv_confirm;
    private ImageView iv_back;
    private Dialog evaluateDialog;
    /**
     * Static, so it holds the id from the most recent newInstance call, and every instance posts
     * that one.
     */
    private static String Pid;

    public static EvaluateDilog newInstance(String id) {
        Pid = id;
        EvaluateDilog evaluateDilog = new EvaluateDilog();
        return evaluateDilog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style is applied as the dialog's theme, and the same Dialog is kept in
        // evaluateDialog for the click handlers to cancel.
        evaluateDialog = new Dialog(getActivity(), R.style.BottomDialog);
        //设置无标题；
        evaluateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置我们自定义的布局；
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.evaluatedialog_layout, null);
        evaluateDialog.setContentView(view);
        evaluateDialog.setCanceledOnTouchOutside(true);
        Window window = evaluateDialog.getWindow();
        //设置弹出的位置在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //将lp的width改为match_parent之后，dilog的大小就变为满的；
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //给内控件找到并加入点击事件等；
        initview();
        initListener();
        return evaluateDialog;
    }


    private void initview() {
        tv_confirm = (TextView) evaluateDialog.findViewById(R.id.tv_confirm);
        iv_back = (ImageView) evaluateDialog.findViewById(R.id.iv_back);
    }

    private void initListener() {
        //1、dilog弹层中的X点击事件（后退）；
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateDialog.cancel();
            }
        });

        //2、dilog弹层中的确认按钮点击事件；
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order id from Pid; the comment text is a fixed string, not taken from
                // any input.
                OkHttpUtils
                        .post()
                        .url("https://api.app.example/orders/comment")
                        .addParams("OrderCommentForm[order_id]",Pid)
                        .addParams("OrderCommentForm[comment_text]","评价完成")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                UIUtils.toastError();
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                // The reply can arrive after the fragment has left its activity,
                                // and returning here keeps the later getActivity calls from
                                // running on null.
                                if (getActivity() == null) return;
                                try {
                                    JSONObject object = new JSONObject(response);
                                    int code = object.getInt("code");
                                    String message = object.getString("message");
                                    if (code == 200) {
                                        evaluateDialog.cancel();
                                        Toast.makeText(getActivity(), "该评论提交成功！！", Toast.LENGTH_SHORT).show();
                                        // Closes the hosting activity as well, so a successful
                                        // comment also leaves the screen that opened the dialog.
                                        getActivity().finish();
                                    }else {
                                        // Any other code shows the server's message; an
                                        // unparseable reply, or one missing code or message, ends
                                        // in the empty catch with no feedback.
                                        UIUtils.toast(message);
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });

            }
        });
    }
}
