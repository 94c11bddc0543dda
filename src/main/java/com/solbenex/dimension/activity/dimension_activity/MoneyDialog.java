/*
 * Shows a title-less price-range dialog whose buttons pass a minimum, a maximum and a sort order
 * to the fragment set as its target. onCreateDialog builds the dialog and keeps its inflated view
 * in a field, and onActivityCreated then wires the inputs and buttons from that view, so the view
 * must exist before findView runs. Each click either just dismisses or first calls filter, which
 * reads both inputs and hands the parsed range to DimensionFragment.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solbenex.dimension.R;
import com.solbenex.dimension.fragment.DimensionFragment;
import com.solbenex.dimension.utils.UIUtils;

public class MoneyDialog extends DialogFragment implements View.OnClickListener{

    public static final String TAG = MoneyDialog.class.getSimpleName();
    /**
     * Shared by every call to getInstance, so all callers get the same dialog object and the same
     * fields.
     */
    private static MoneyDialog moneyDialog = null;
    private EditText edLow,edHight;
    private Button btnLowToHight,btnHightToLow,btnCancel,btnComfirm;

    private Dialog dialog;
    private View view;
    /**
     * Creates the instance on the first call only; later calls return that cached object.
     */
    public static MoneyDialog getInstance() {
        if (moneyDialog==null){
            moneyDialog = new MoneyDialog();
        }
        return moneyDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept in a field because findView looks up the inputs and buttons from this view after
        // the dialog is built.
        view = UIUtils.inflateView(R.layout.layout_cost_dialog);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    @Override
    public void onClick(View view) {
        // 取消 only closes the dialog; the other buttons hand the range typed into edLow and edHight
        // and their order (0 as the server lists, 1 low to high, -1 high to low) to the target fragment.
        switch (view.getId()) {
            case R.id.btnCancel:
                //点击取消按钮使用dialog.dismiss();关闭dialog
                dialog.dismiss();
                break;
            case R.id.btnComfirm:
                filter(0);
                dialog.dismiss();
                break;
            case R.id.btnLowToHight:
                filter(1);
                dialog.dismiss();
                break;
            case R.id.btnHightToLow:
                filter(-1);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Empty inputs widen the range: an empty low becomes 0 and an empty high becomes
     * Double.MAX_VALUE, so low "50" with high left blank sends (50.0, MAX_VALUE, order). Text that
     * Double.parseDouble cannot read throws NumberFormatException. The target fragment must be a
     * DimensionFragment, or the cast throws.
     */
    private void filter(int order) {
        String low = edLow.getText().toString(), high = edHight.getText().toString();
        ((DimensionFragment) getTargetFragment()).filter(low.isEmpty() ? 0 : Double.parseDouble(low),
                high.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(high), order);
    }
}
