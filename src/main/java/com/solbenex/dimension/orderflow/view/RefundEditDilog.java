/*
 * Bottom-sheet dialog for editing a refund that reports confirmation by broadcast. It is laid out
 * like the other order dialogs: full width, bottom gravity and closable by touching outside.
 * initview finds the views before initListener wires them. The confirm button cancels the dialog,
 * shows a toast and sends a broadcast that any receiver registered for its action can act on.
 */
package com.solbenex.dimension.orderflow.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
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
 * 编辑退款的自定义dilog；
 */

public class RefundEditDilog extends DialogFragment {

    private TextView tv_confirm;
    private ImageView iv_back;
    /**
     * The dialog built in onCreateDialog, which both click handlers cancel.
     */
    private Dialog evaluateDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        evaluateDialog = new Dialog(getActivity(), R.style.BottomDialog);
        //设置无标题；
        evaluateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置我们自定义的布局；
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.refund_edit_dialog_layout, null);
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
        // Views are looked up first because initListener calls setOnClickListener on them.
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

        //2、dilog弹层中的确认按钮点击事件，并广播确认退款；
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The broadcast below goes through the host activity after the dialog is cancelled
                // and the toast is queued.
                evaluateDialog.cancel();
                Toast.makeText(getActivity(), "详情已提交！！", Toast.LENGTH_SHORT).show();
                // Receivers match on the action solbenex.refundedit.confirm and read the
                // refundeditdilog extra, whose value here is always affirm_refund.
                Intent intent = new Intent();
                intent.setAction("solbenex.refundedit.confirm");
                intent.putExtra("refundeditdilog","affirm_refund");
                getActivity().sendBroadcast(intent);
            }
        });
    }
}
