/*
 * Lets the user edit one named profile property in a frameless, untitled dialog whose title is the
 * "showdialog" argument. onCreateDialog inflates the layout, then initView binds the widgets,
 * initData sets the title and input mode, and initLister wires the buttons; each step relies on
 * fields set by the one before. Confirm passes the title and the typed text to the hosting
 * EditDataActivity's changgeProperty, then dismisses; cancel only dismisses.
 */
package com.solbenex.dimension.activity.mine_activity.dialog_fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.EditDataActivity;

public class  EditName_DialogFragment extends DialogFragment {
    private Dialog editName_dialog;
    private TextView tv_dialog_title, tv_confirm, tv_cancel;
    private EditText et_dialog_data;
    private View view;
    /**
     * Holds the title argument and is reused on confirm as the key telling changgeProperty which
     * property the text belongs to.
     */
    private String type;



    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        editName_dialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        editName_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_name_dialog, null);
        editName_dialog.setContentView(view);
        initView();
        initData();
        initLister();
        return editName_dialog;
    }


    private void initView() {
        tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        et_dialog_data = view.findViewById(R.id.et_dialog_data);
    }

    private void initData() {
        // A missing "showdialog" argument leaves type null, and the equals call below then throws
        // NullPointerException.
        type = getArguments().getString("showdialog");
        tv_dialog_title.setText(type);
        // Only the exact title "名称" keeps free-text input; any other title switches the field to
        // number-only input, so the value sent on confirm is digits or an empty string.
        if (type.equals("名称")) {
            et_dialog_data.setHint("请输入昵称!");
        } else {
            et_dialog_data.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_dialog_data.setHint("身高,体重需为整数!");
        }
    }

    private void initLister() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDataActivity activity=(EditDataActivity)getActivity();
                // The text is passed as typed, including an empty string, with no range check; the
                // cast requires the host to be EditDataActivity.
                activity.changgeProperty(type,et_dialog_data.getText().toString());
                editName_dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editName_dialog.dismiss();
            }
        });
    }

}
