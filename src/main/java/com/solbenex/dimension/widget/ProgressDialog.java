/*
 * Builds a general progress dialog, title-less in the frameless style with the plain progress
 * layout; getInstance creates it once and returns the same fragment afterwards.
 */
package com.solbenex.dimension.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.solbenex.dimension.R;

/**
 * @desc 进度框
 */

public class ProgressDialog extends DialogFragment {

    public static final String TAG = ProgressDialog.class.getSimpleName();
    /**
     * Holds the shared fragment; null until the first getInstance call.
     */
    private static ProgressDialog mProgressDialog = null;

    public static ProgressDialog getInstance() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog();
        }
        return mProgressDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the context, so this runs only while the fragment is attached.
        Dialog progressDialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.layout_progress_dialog);
        return progressDialog;
    }
}
