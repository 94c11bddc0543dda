/*
 * Lets the user edit an intro text in a frameless, untitled dialog. onCreateDialog inflates the
 * layout, then initView binds the widgets, initData fills the field from the "intro" argument, and
 * initLiserter wires the buttons; this order matters because each step uses fields the previous
 * one set. Save hands the edited text to the hosting EditDataActivity, shows a short toast and
 * dismisses; cancel only dismisses.
 */
package com.solbenex.dimension.activity.mine_activity.dialog_fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.EditDataActivity;

public class EditIntro_DialogFragment extends DialogFragment {
    private Dialog editIntroDialog;
    private View view;
    private EditText et_intro;
    private TextView tv_save, tv_cancel;

    public EditIntro_DialogFragment() {
    }

    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so both click listeners can dismiss the same dialog.
        editIntroDialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        editIntroDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_intro_dialogfragment, null);
        editIntroDialog.setContentView(view);
        initView();
        initData();
        initLiserter();
        return editIntroDialog;
    }

    private void initView() {
        et_intro = view.findViewById(R.id.et_intro);
        tv_save = view.findViewById(R.id.tv_save);
        tv_cancel = view.findViewById(R.id.tv_cancel);
    }

    private void initData() {
        Bundle data = getArguments();
        // Needs arguments holding an "intro" string; a missing bundle or key makes this line or
        // the length() call below throw NullPointerException.
        String intro = data.getString("intro");
        et_intro.setText(intro);
        // Selecting at length() puts the cursor after the last character, e.g. index 5 for
        // "hello", so typing appends to the existing intro.
        et_intro.setSelection(intro.length());
    }

    private void initLiserter() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editIntroDialog.dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host is EditDataActivity; any other host throws
                // ClassCastException on save.
                EditDataActivity editDataActivity = (EditDataActivity) getActivity();
                editDataActivity.changeIntro(et_intro.getText().toString());
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                editIntroDialog.dismiss();
            }
        });
    }
}
