/*
 * Lets the user pick a sex in a frameless, untitled dialog showing a checkmark beside the current
 * choice. onCreateDialog inflates the layout, then initView binds the widgets, initData shows the
 * mark matching the "sex" argument, and initListent wires the two rows; initData and initListent
 * both need the views bound first. Tapping a row moves the mark, dismisses the dialog and reports
 * "男" or "女" to the hosting EditDataActivity through changeSex.
 */
package com.solbenex.dimension.activity.mine_activity.dialog_fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.EditDataActivity;

public class SelectSex_DialogFrgmentt extends DialogFragment {
    /**
     * The value passed in through the "sex" argument; it is only read to set the initial
     * checkmark.
     */
    private String sex;
    private RelativeLayout rl_woman, rl_man;
    private Dialog selectSexDialog;
    private View view;
    private ImageView iv_man, iv_woman;

    public SelectSex_DialogFrgmentt() {
    }

    @SuppressLint("ResourceType")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        selectSexDialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        selectSexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.sex_dialogfragment, null);
        selectSexDialog.setContentView(view);
        initView();
        initData();
        initListent();
        return selectSexDialog;
    }

    private void initData() {
        sex = getArguments().getString("sex");
        // Only the exact string "男" marks the man row; "女" or any other value marks the woman row,
        // and a missing argument throws NullPointerException here.
        if (sex.equals("男")) {
            iv_man.setVisibility(View.VISIBLE);
            iv_woman.setVisibility(View.GONE);
        } else {
            iv_woman.setVisibility(View.VISIBLE);
            iv_man.setVisibility(View.GONE);
        }
    }

    private void initView() {
        iv_man = view.findViewById(R.id.iv_man);
        iv_woman = view.findViewById(R.id.iv_woman);
        rl_woman = view.findViewById(R.id.rl_woman);
        rl_man = view.findViewById(R.id.rl_man);
    }

    private void initListent() {
        // Cast once while the listeners are built, so a host that is not EditDataActivity fails
        // with ClassCastException as soon as the dialog is created rather than on a tap.
        EditDataActivity  activity=(EditDataActivity) getActivity();
        rl_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one checkmark stays visible after each tap, and the chosen value is
                // reported only after the dialog is dismissed.
                iv_woman.setVisibility(View.VISIBLE);
                iv_man.setVisibility(View.GONE);
                selectSexDialog.dismiss();
                activity.changeSex("女");
            }
        });
        rl_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_man.setVisibility(View.VISIBLE);
                iv_woman.setVisibility(View.GONE);
                selectSexDialog.dismiss();
                // Each row reports a fixed value, so tapping the already selected row still calls
                // changeSex with the same value.
                activity.changeSex("男");
               }
        });
    }

}
