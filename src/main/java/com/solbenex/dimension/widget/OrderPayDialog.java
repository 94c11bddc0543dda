/*
 * Builds the progress dialog shown while a virtual-coin order payment runs: a title-less,
 * frameless dialog with the order-pay progress layout, shared through one lazily created instance.
 */
package com.solbenex.dimension.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.solbenex.dimension.R;

/**
 * @effect 虚拟币订单支付进度框
 */

public class OrderPayDialog extends DialogFragment {

    public static final String TAG = OrderPayDialog.class.getSimpleName();
    private static OrderPayDialog mOrderPayDialog = null;

    public static OrderPayDialog getInstance() {
        if (mOrderPayDialog == null) {
            mOrderPayDialog = new OrderPayDialog();
        }
        return mOrderPayDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog progressDialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        // The no-title feature is requested before setContentView, because Android refuses window
        // feature requests once content has been added.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.layout_progress_orderpay_dialog);
        return progressDialog;
    }
}
