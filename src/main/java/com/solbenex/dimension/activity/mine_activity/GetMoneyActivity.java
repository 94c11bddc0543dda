/*
 * Lets the user request a withdrawal. The available amount arrives as the "money" intent extra and
 * is shown on screen. The withdraw button reads an amount and an account typed twice, checks them
 * and posts them to the withdraw endpoint. Views and click handlers are wired by ButterKnife
 * through GetMoneyActivity_ViewBinding, which is how onClick is reached.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class GetMoneyActivity extends AppCompatActivity {
    @BindView(R.id.edMoney)
    EditText edMoney;
    @BindView(R.id.tvKeYongMoney)
    TextView tvKeYongMoney;
    @BindView(R.id.btnTiXian)
    Button btnTiXian;
    @BindView(R.id.edAccount)
    EditText edAccount;
    @BindView(R.id.edAccount2)
    EditText edAccount2;
    /**
     * Available amount from the intent; it is only displayed and never sent.
     */
    private String money;
    /**
     * The typed amount; this value, not money, is posted.
     */
    private String money2;
    private String account;
    private String account2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        // Must follow setContentView, because binding looks views up in the inflated layout.
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        money = getIntent().getStringExtra("money");
        tvKeYongMoney.setText(money);
    }

    private void getDataFromServer() {
        money2 = edMoney.getText().toString().trim();
        account = edAccount.getText().toString().trim();
        account2 = edAccount2.getText().toString().trim();

        // All three fields are trimmed first, so whitespace-only input counts as empty and reaches
        // the toast in the else branch.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(money2) && !TextUtils.isEmpty(account2)) {
            // Both account entries must match exactly after trimming before any request is sent.
            if (!account.equals(account2)) {
                UIUtils.toast("两次输入账号不一致");
            } else {
                OkHttpUtils
                        .post()
                        .url("https://api.app.example/center/withdraw")
                        .addParams("WithdrawForm[money]", money2)
                        .addParams("WithdrawForm[accounts]", account)
                        .addParams("WithdrawForm[type]", "2")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                UIUtils.toastError();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    int code = object.getInt("code");
                                    String message = object.getString("message");
                                    if (code == 200) {
                                        UIUtils.toast("提现成功，资金将在两个工作日内转到该支付宝，请注意查收");
                                        // The activity closes only on code 200. Other codes keep
                                        // the form open with the server's message, and a JSON
                                        // parse failure shows nothing.
                                        finish();
                                    } else {
                                        UIUtils.toast(message);
                                    }

                                } catch (JSONException e) {

                                }
                            }
                        });
            }
        } else {
            UIUtils.toast("输入不能为空");
        }
    }

    @OnClick({R.id.rlBack, R.id.btnTiXian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.btnTiXian:
                getDataFromServer();

                break;
            default:
                break;
        }
    }



}
