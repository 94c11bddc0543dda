/*
 * Shows the ticket image for the order whose id arrives in the "id" intent extra. After binding
 * views, onCreate sends a GET with that id to the ticket list endpoint. When the JSON reply has
 * code 200 and non-empty data, the first entry's img_link is loaded into the image view with
 * Glide.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.mybean.MyTicketData;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tvTicket)
    ImageView tvTicket;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        // Must be set before getDataFromServer, which sends it as the id request parameter.
        id = getIntent().getStringExtra("id");
        textTitle.setText("二维码");
        getDataFromServer();

    }

    private void getDataFromServer() {
        // Inside the callbacks, id is the int request id parameter, which shadows this field.
        OkHttpUtils.get().url("https://api.app.example/orders/ticketlist").addParams("id", id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                // Glide refuses to start a load for a destroyed activity, so late responses are
                // dropped.
                if (isDestroyed()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // A missing code or data key throws JSONException, caught below, so nothing is
                    // shown; only the first ticket in the array is displayed.
                    if (code == 200 && json.getJSONArray("data").length() > 0) {
                        Gson gson = new Gson();
                        MyTicketData myTicketData = gson.fromJson(response, MyTicketData.class);
                        Glide.with(MyTicketActivity.this).load(myTicketData.data.get(0).img_link).into(tvTicket);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
