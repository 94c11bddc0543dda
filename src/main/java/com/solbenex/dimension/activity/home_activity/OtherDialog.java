/*
 * Collects a free-text report reason and passes it to the report dialog's inform, keeping one
 * shared instance that is rebuilt whenever a different context asks for it.
 */
package com.solbenex.dimension.activity.home_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.UIUtils;

/**
 * @功能 举报其它原因
 *
 */

public class OtherDialog extends Dialog {
    private static OtherDialog otherDialog = null;

    public OtherDialog(Context context) {
        super(context,R.style.DialogNoFrame);
        View view=UIUtils.inflateView(R.layout.layout_dialog_other);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final EditText etContent = (EditText) view.findViewById(R.id.etContent);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherDialog.dismiss();
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed first, so input of only spaces counts as empty and is refused
                // with a toast, leaving the dialog open.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIUtils.toast("输出不能为空");
                }else {
                    // getContext here is the dialog's theme wrapper, not an Activity, so
                    // JuBaoDialog.getInstance returns the report dialog it already holds instead
                    // of building one, and that dialog's link goes out with the text.
                    JuBaoDialog.getInstance(getContext()).inform(content);
                    otherDialog.dismiss();
                }
            }
        });
        setContentView(view);
    }

    /**
     * Created on the first call, and again when a call comes with another context.
     */
    public static OtherDialog getInstance(Context context){
        // The cast holds because a Dialog's context is a theme wrapper whose base context is what
        // was passed in, so the test compares the old caller with the new one.
        if (otherDialog == null || ((ContextWrapper) otherDialog.getContext()).getBaseContext() != context) {
            otherDialog = new OtherDialog(context);
        }
        return otherDialog;
    }
}
