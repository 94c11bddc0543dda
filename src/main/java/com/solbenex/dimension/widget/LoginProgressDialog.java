/*
 * Builds the login progress dialog: a title-less dialog in the frameless style that shows the
 * login progress layout, with one lazily made instance shared through getInstance.
 */
package com.solbenex.dimension.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.solbenex.dimension.R;

/**
 * @effect 登录进度框
 */

public class LoginProgressDialog extends DialogFragment {

    public static final String TAG = LoginProgressDialog.class.getSimpleName();
    private static LoginProgressDialog mLoginDialog = null;

    /**
     * Makes the fragment on the first call; every later call returns that same object.
     */
    public static LoginProgressDialog getInstance() {
        if (mLoginDialog == null) {
            mLoginDialog = new LoginProgressDialog();
        }
        return mLoginDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog progressDialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.layout_progress_login_dialog);
        return progressDialog;
    }
}
