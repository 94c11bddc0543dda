/*
 * Shows a settings dialog that lists up to four recommended users, each with a name and a follow
 * switch. onCreateDialog inflates the layout into view. onActivityCreated runs after it: it wires
 * the close icon, gathers the four text views and switches into two parallel lists, and starts the
 * recommendation request. When the reply arrives, it fills in names and switch states slot by
 * slot, and tapping a switch posts a follow toggle for the user in that slot. The close icon
 * dismisses the instance held by getInstance.
 */
package com.solbenex.dimension.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.bean_zjx.RecommendBean;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SettingsDialog extends DialogFragment {

    public static final String TAG = SettingsDialog.class.getSimpleName();
    private static SettingsDialog mSettingsDialog = null;

    /**
     * Lazily creates one dialog and returns that same object on each later call; the close handler
     * dismisses through this static field.
     */
    public static SettingsDialog getInstance() {
        if (mSettingsDialog == null) {
            mSettingsDialog = new SettingsDialog();
        }
        return mSettingsDialog;
    }

    /**
     * The inflated content, set in onCreateDialog and searched for child views in
     * onActivityCreated.
     */
    private View view;
    private Gson gson;
    /**
     * Parsed recommendation reply; null until the GET succeeds, and replaced whole by each later
     * reply.
     */
    private RecommendBean recommendBean;
    /**
     * Parallel lists: index i of listText and of listSb both show entry i of the reply's data, for
     * i from 0 to 3.
     */
    private List<TextView> listText;
    private List<SwitchButton> listSb;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_settings_dialog, null);
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        //关闭图片
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the static instance, which is this dialog when it was obtained through
                // getInstance.
                mSettingsDialog.dismiss();
            }
        });
        //推荐关注的人
        textHisSuggest_1 = (TextView) view.findViewById(R.id.textHisSuggest_1);
        textHisSuggest_2 = (TextView) view.findViewById(R.id.textHisSuggest_2);
        textHisSuggest_3 = (TextView) view.findViewById(R.id.textHisSuggest_3);
        textHisSuggest_4 = (TextView) view.findViewById(R.id.textHisSuggest_4);
        listText=new ArrayList<>();
        listText.add(textHisSuggest_1);
        listText.add(textHisSuggest_2);
        listText.add(textHisSuggest_3);
        listText.add(textHisSuggest_4);

        sb1 = (SwitchButton) view.findViewById(R.id.sb1);
        sb2 = (SwitchButton) view.findViewById(R.id.sb2);
        sb3 = (SwitchButton) view.findViewById(R.id.sb3);
        sb4 = (SwitchButton) view.findViewById(R.id.sb4);
        listSb=new ArrayList<>();
        listSb.add(sb1);
        listSb.add(sb2);
        listSb.add(sb3);
        listSb.add(sb4);
        // The request is asynchronous. recommendBean stays unset until the response arrives, and
        // the switch handlers below read it; a tap before then, or on a slot without a user, does
        // nothing.
        getNetData();

        sb4.setOnClickListener(new View.
                OnClickListener() {
            @Override
            public void onClick(View v) {
                // sb4 maps to data index 3, so it needs at least four entries; a reply with three
                // makes this tap return.
                if (recommendBean == null || recommendBean.getData().size() < 4) return;
                AttentionYesOrNO(recommendBean.getData().get(3).getUser_id());
            }
        });
        sb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendBean == null || recommendBean.getData().size() < 3) return;
                AttentionYesOrNO(recommendBean.getData().get(2).getUser_id());
            }
        });
        sb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendBean == null || recommendBean.getData().size() < 2) return;
                AttentionYesOrNO(recommendBean.getData().get(1).getUser_id());
            }
        });
        sb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendBean == null || recommendBean.getData().size() < 1) return;
                AttentionYesOrNO(recommendBean.getData().get(0).getUser_id());
            }
        });
    }

    private TextView textHisSuggest_1, textHisSuggest_2,
            textHisSuggest_3, textHisSuggest_4;
    private SwitchButton sb1, sb2, sb3, sb4;

    /**
     * 获取推荐关注的人的信息
     */
    private void getNetData() {
        // On failure only a generic error toast is shown and recommendBean stays null, so the
        // switches have no effect.
        OkHttpUtils.get().url("https://api.app.example/index/recommendconcern").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print推荐关注", response);
                        // Gson maps the JSON text onto RecommendBean; the switch handlers read
                        // this field from then on.
                        recommendBean = gson.fromJson(response, RecommendBean.class);
                        // The loop runs over the four text views, as far as the response has entries.
                        for (int i = 0; i < listText.size() && i < recommendBean.getData().size(); i++) {
                            listText.get(i).setText(recommendBean.getData().get(i).getName());
                            // A concern value of exactly "1" turns the switch on and any other
                            // value turns it off. setChecked does not fire the click listeners, so
                            // filling in the switches sends no follow request.
                            if (recommendBean.getData().get(i).getConcern().equals("1")) {
                                listSb.get(i).setChecked(true);
                            } else {
                                listSb.get(i).setChecked(false);
                            }
                        }
                    }
                });
    }

    /**
     * 关注或取消关注
     */
    private void AttentionYesOrNO(String userID) {

        // Sends the target user id as the form field ConcernForm[target]; the reply is only
        // logged, and the switch keeps whatever state the tap gave it.
        OkHttpUtils.post().url("https://api.app.example/user/concern")
                .addParams("ConcernForm[target]", userID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print关注或取消关注", response);
                    }
                });
    }

}
