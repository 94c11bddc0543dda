/*
 * Shows a report sheet whose first four buttons send their own label as the reason, while the
 * fifth hands over to a free-text dialog. Both dialogs are kept in static fields and rebuilt when
 * a new screen asks for them, so the text dialog can reach back to the report dialog held at that
 * moment. Either path ends in inform, which posts the reason together with the link field to the
 * report endpoint and toasts the outcome. The link is read only when a reason is sent, so it has
 * to be set before then.
 */
package com.solbenex.dimension.activity.home_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solbenex.dimension.R;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能 举报
 *
 */

public class JuBaoDialog extends Dialog implements View.OnClickListener {

    /**
     * Shared instance handed out by getInstance and dismissed by onClick.
     */
    private static JuBaoDialog juBaoDialog = null;
    private final OtherDialog otherDialog;
    /**
     * The link of what is reported, set by the share dialog before it shows this one.
     */
    public String link;

    public JuBaoDialog(Context context) {
        super(context, R.style.DialogNoFrame);
        View view=UIUtils.inflateView(R.layout.layout_dialog_jubao);

        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.llCancel);
        Button btn1 = (Button) view.findViewById(R.id.btn1);
        Button btn2 = (Button) view.findViewById(R.id.btn2);
        Button btn3 = (Button) view.findViewById(R.id.btn3);
        Button btn4 = (Button) view.findViewById(R.id.btn4);
        Button btn5 = (Button) view.findViewById(R.id.btn5);


        // OtherDialog is also a shared instance, built again for each new report dialog.
        otherDialog = OtherDialog.getInstance(getContext());
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        setContentView(view);

    }

    /**
     * The dialog is built on the first call and again for each other screen that asks for it; a
     * call from the dialogs themselves (not a screen) returns the one being shown.
     */
    public static JuBaoDialog getInstance(Context context){
        // Dialog wraps the context it is given in a theme wrapper, so getBaseContext recovers the
        // screen the shared dialog was built for. The instanceof test lets the dialogs' own
        // wrapper contexts through without a rebuild.
        if (juBaoDialog == null || context instanceof Activity && ((ContextWrapper) juBaoDialog.getContext()).getBaseContext() != context) {
            juBaoDialog = new JuBaoDialog(context);
        }
        return juBaoDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llCancel:
                juBaoDialog.dismiss();
                break;
            // Buttons one to four share this path: the shown label text itself is the reason sent.
            case R.id.btn1:
                inform(((Button) v).getText().toString());
                juBaoDialog.dismiss();
                break;
            case R.id.btn2:
                inform(((Button) v).getText().toString());
                juBaoDialog.dismiss();
                break;
            case R.id.btn3:
                inform(((Button) v).getText().toString());
                juBaoDialog.dismiss();
                break;
            case R.id.btn4:
                inform(((Button) v).getText().toString());
                juBaoDialog.dismiss();
                break;
            // The fifth button closes this sheet and opens the free-text dialog, which calls back
            // into inform with the typed text.
            case R.id.btn5:
                juBaoDialog.dismiss();
                otherDialog.show();
                break;
        }
    }

    /**
     * Sends the reason with the link to the server, then toasts its answer.
     */
    void inform(String reason) {
        // The request is asynchronous, so the sheet is already dismissed when the callback runs,
        // and the callback only toasts.
        OkHttpUtils
                .post()
                .url(GlobalContacts.URL_JUBAO)
                .addParams("InformForm[url]", link)
                .addParams("InformForm[content]", reason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A code of 200 gives a fixed confirmation toast, and any other code
                            // shows the server's message. A body that is not JSON, or lacks code
                            // or message, is only logged, with no toast.
                            JSONObject object = new JSONObject(response);
                            UIUtils.toast(object.getInt("code") == 200 ? "已举报" : object.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
