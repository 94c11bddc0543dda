/*
 * Lets a signed-in user change their password. ButterKnife binds the three input fields and sends
 * the back and confirm clicks to onClick. A confirm tap copies the trimmed inputs into the oldPwd,
 * newPwd and newPwd2 fields. It checks that none is empty and that both new entries match, and
 * only then calls getDataFromServer. That method posts the old and new values and closes the
 * screen when the server replies with code 200.
 */
package com.solbenex.dimension.activity.mine_activity.setting_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends AppCompatActivity {

    @BindView(R.id.edOldPwd)
    EditText edOldPwd;
    @BindView(R.id.edNewPwd)
    EditText edNewPwd;
    @BindView(R.id.edNewPwd2)
    EditText edNewPwd2;

    /**
     * Filled in onClick right before getDataFromServer reads them, so the request carries the
     * values captured at the latest confirm tap.
     */
    private String oldPwd;
    private String newPwd;
    private String newPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Must follow setContentView, because ButterKnife looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        TextView tvTitle = (TextView) findViewById(R.id.textTitle);
        tvTitle.setText("修改密码");
    }

    /**
     * Sends the old and new password as form fields; newPwd2 is used only for the local match
     * check in onClick.
     */
    private void getDataFromServer() {
        OkHttpUtils
                .post()
                .url("https://api.sample-app.example/center/changepass")
                .addParams("old",oldPwd)
                .addParams("new",newPwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A reply whose code is not 200 shows the server's message and keeps the
                        // screen open. A body that is not JSON, or that lacks code or message,
                        // throws JSONException, which is only printed.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code==200){
                                UIUtils.toast("密码修改成功");
                                finish();
                            }else {
                                UIUtils.toast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.ivBack, R.id.buttonComfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.buttonComfirm:
                oldPwd = edOldPwd.getText().toString().trim();
                newPwd = edNewPwd.getText().toString().trim();
                newPwd2 = edNewPwd2.getText().toString().trim();
                // Example: old "abc", new " 123 " and "123" pass both checks, because trim turns
                // both new entries into "123". Any empty field stops the flow here, before a
                // request is made.
                if (TextUtils.isEmpty(oldPwd)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(newPwd2)){
                    UIUtils.toast("请填写正确密码");
                }else{
                    if (!newPwd.equals(newPwd2)){
                        UIUtils.toast("两次密码输入不同,请重新输入");
                    }else {
                        getDataFromServer();
                    }
                }
                break;
            default:
                break;
        }
    }
}
