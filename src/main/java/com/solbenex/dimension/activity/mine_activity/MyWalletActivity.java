/*
 * Loads the wallet balance from the wallet endpoint and shows it as a decimal amount. The withdraw
 * label opens GetMoneyActivity with that displayed text, but only after a successful response has
 * filled moneyData.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.MoneyData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends AppCompatActivity {

    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvTiXian)
    TextView tvTiXian;
    private MoneyData moneyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        getDataFromServer();
        tvTiXian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 余额尚未加载完成时不跳转
                if (moneyData == null) {
                    return;
                }
                Intent intent = new Intent(MyWalletActivity.this, GetMoneyActivity.class);
                // Passes the formatted display string, such as "123.45", not the raw integer
                // price.
                intent.putExtra("money", tvMoney.getText().toString());
                startActivity(intent);
            }
        });

    }

    private void getDataFromServer() {
        OkHttpUtils.get().url("https://api.app.example/center/wallet").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        // moneyData stays null unless code is 200, which keeps the withdraw click
                        // inert after error responses or a failed parse.
                        moneyData = gson.fromJson(response, MoneyData.class);
                        // price is an integer count of hundredths: 12345 gives 12345 / 100 = 123
                        // and ".45", shown as 123.45; 5 gives 0 and ".05", shown as 0.05.
                        tvMoney.setText(moneyData.data.price / 100 + String.format(".%02d", moneyData.data.price % 100));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
