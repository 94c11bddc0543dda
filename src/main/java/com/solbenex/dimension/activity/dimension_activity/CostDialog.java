/*
 * Frameless dialog that inflates a cost layout with low and high amount fields and four buttons,
 * each wired to this class's onClick. getInstance caches one static dialog and builds a new one
 * whenever the requested context differs from the one the cached dialog was made with, so repeated
 * calls from the same screen reuse the same views and typed values.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.UIUtils;

public class CostDialog extends Dialog implements View.OnClickListener {


    private EditText edLow;
    private EditText edHight;
    private Button btnLowToHight;
    private Button btnHightToLow;
    private Button btnCancel;
    private Button btnComfirm;
    private View view;
    private static CostDialog costDialog = null;

    public CostDialog(Context context) {
        super(context, R.style.DialogNoFrame);

        // findView looks up children on this inflated view, so view must be assigned before
        // findView runs.
        view = UIUtils.inflateView(R.layout.layout_cost_dialog);
        setContentView(view);
        findView();

    }

    private void findView() {
        edLow = (EditText) view.findViewById(R.id.edLow);
        edHight = (EditText) view.findViewById(R.id.edHight);
        btnLowToHight = (Button) view.findViewById(R.id.btnLowToHight);
        btnHightToLow = (Button) view.findViewById(R.id.btnHightToLow);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnComfirm = (Button) view.findViewById(R.id.btnComfirm);

        btnLowToHight.setOnClickListener(this);
        btnHightToLow.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);
    }

    public static CostDialog getInstance(Context context) {
        // With a theme id, Dialog wraps the given context in a ContextThemeWrapper, so
        // getBaseContext yields the context originally passed. The test compares references, so
        // another activity instance gets a fresh dialog.
        if (costDialog == null || ((ContextThemeWrapper) costDialog.getContext()).getBaseContext() != context)
            costDialog = new CostDialog(context);
        return costDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLowToHight:
                break;
            case R.id.btnHightToLow:
                break;
            case R.id.btnCancel:
                break;
            case R.id.btnComfirm:
                break;
        }
    }
}
