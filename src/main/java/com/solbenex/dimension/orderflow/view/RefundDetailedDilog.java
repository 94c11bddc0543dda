/*
 * Bottom-sheet dialog showing refund details, with a close button and a confirm button.
 * onCreateDialog sizes the window full width at the bottom. initview then looks up both views
 * before initListener attaches their handlers, in that order. Neither button does network work:
 * close cancels the dialog, and confirm cancels it and shows a toast.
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

/**
 * 退款详情的自定义dilog；
 */

public class RefundDetailedDilog extends DialogFragment {

    private TextView tv_confirm;
    private ImageView iv_back;
    /**
     * Holds the dialog built in onCreateDialog; both click handlers cancel through it.
     */
    private Dialog evaluateDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        evaluateDialog = new Dialog(getActivity(), R.style.BottomDialog);
        //设置无标题；
        evaluateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置我们自定义的布局；
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.refund_detailed_dialog_layout, null);
        evaluateDialog.setContentView(view);
        evaluateDialog.setCanceledOnTouchOutside(true);
        Window window = evaluateDialog.getWindow();
        //设置弹出的位置在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity and width are changed on the attributes object and take effect when it is
        // written back with setAttributes.
        lp.gravity = Gravity.BOTTOM;
        //将lp的width改为match_parent之后，dilog的大小就变为满的；
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //给内控件找到并加入点击事件等；
        initview();
        // Runs after initview because it sets listeners on the views that initview assigns.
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

                // Confirm only cancels and shows the same success toast text as the comment
                // dialog; nothing is sent or returned to the caller.
                evaluateDialog.cancel();
                Toast.makeText(getActivity(), "该评论提交成功！！", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
