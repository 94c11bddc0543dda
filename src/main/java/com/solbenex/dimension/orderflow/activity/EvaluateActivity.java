/*
 * Shows a worker's avatar, name, gender icon, product and daily price, all taken from the
 * launching Intent. The user picks a good or bad rating and can post a text comment. onCreate
 * reads the extras, saves the order id under pingjiaId, then calls initView, initData and
 * initListenter in that order. The submit button opens a bottom popup. Its Save handler posts the
 * order id, text and rating type to the server and closes the activity when the reply carries code
 * 200. The dimmed background is restored whenever the popup is dismissed.
 */
package com.solbenex.dimension.orderflow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.CustomPopwindow_WB;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends AppCompatActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivSex)
    ImageView ivSex;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.iv_product_pic)
    ImageView ivProductPic;
    @BindView(R.id.tv_product_content)
    TextView tvProductContent;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    /**
     * These views are looked up in initView rather than bound by ButterKnife, so they stay null
     * until initView runs.
     */
    private RadioGroup rg_evaluate;
    private RadioButton rb_excellent;
    private RadioButton rb_bad;
    private Button bt_right_evaluate;
    /**
     * Display values copied from Intent extras in onCreate; any of them is null if its extra was
     * not supplied.
     */
    private String icon;
    private String money;
    private String name;
    private String sex;
    private String picon;
    private String pname;
    private EditText etIntro;
    private TextView tvCancel;
    private TextView tvSave;
    /**
     * A new popup is created on every showBottomIdentify call, and the popup handlers dismiss
     * whichever instance is current.
     */
    private CustomPopwindow_WB popwindow;
    private String type;
    /**
     * Order id from the "id" extra; it is sent as order_id when the comment is saved.
     */
    private String workId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        SystemBar.initSystemBar(this);
        Intent intent = getIntent();
        icon = intent.getStringExtra("icon");
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        picon = intent.getStringExtra("picon");
        pname = intent.getStringExtra("pname");
        money = intent.getStringExtra("money");
        workId = intent.getStringExtra("id");
        // Persists the order id through SpUtils under the key pingjiaId before any view setup.
        SpUtils.putString(UIUtils.getContext(), "pingjiaId", workId);
        // Order matters here: initListenter attaches listeners to the radio group and button that
        // initView looks up, so calling it first would dereference null fields.
        initView();
        initData();
        initListenter();
    }

    private void initView() {
        rg_evaluate = (RadioGroup) findViewById(R.id.rg_evaluate);
        rb_excellent = (RadioButton) findViewById(R.id.rb_excellent);
        rb_bad = (RadioButton) findViewById(R.id.rb_bad);
        bt_right_evaluate = (Button) findViewById(R.id.bt_right_evaluate);
        Glide.with(this).load(icon).error(R.drawable.default_avatar).into(ivLogo);
        Glide.with(this).load(picon).error(R.drawable.default_avatar).into(ivProductPic);
        tvName.setText(name);
        // Comparing from the literal side copes with a missing sex extra. Any value other than
        // this exact string, null included, shows the woman icon.
        if ("男".equals(sex)) {
            Glide.with(this).load(R.drawable.icon_sex_man).into(ivSex);
        } else {
            Glide.with(this).load(R.drawable.icon_sex_woman).into(ivSex);
        }
        tvProductContent.setText(pname);
        tvMoney.setText(money + "元/天");
    }

    private void initData() {
    }

    private void initListenter() {
        rg_evaluate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This listener changes only the visuals. The chosen button gets its yes drawable
                // and highlight color, and the other gets its no drawable and gray #6A6A6A. The
                // rating actually submitted is read later from rb_bad. Any other id, such as -1
                // when the check is cleared, falls to default and leaves the icons unchanged.
                switch (checkedId) {
                    case R.id.rb_excellent:
                        Drawable excellent_yes = getResources().getDrawable(R.drawable.excellent_yes);
                        rb_excellent.setCompoundDrawablesWithIntrinsicBounds(null, excellent_yes, null, null);
                        rb_excellent.setTextColor(Color.parseColor("#B26B24"));
                        rb_bad.setTextColor(Color.parseColor("#6A6A6A"));
                        Drawable bad_no = getResources().getDrawable(R.drawable.bad_no);
                        rb_bad.setCompoundDrawablesWithIntrinsicBounds(null, bad_no, null, null);
                        UIUtils.toast("已好评");
                        break;
                    case R.id.rb_bad:
                        Drawable excellent_no = getResources().getDrawable(R.drawable.excellent_no);
                        rb_excellent.setCompoundDrawablesWithIntrinsicBounds(null, excellent_no, null, null);
                        Drawable bad_yes = getResources().getDrawable(R.drawable.bad_yes);
                        rb_bad.setCompoundDrawablesWithIntrinsicBounds(null, bad_yes, null, null);
                        rb_excellent.setTextColor(Color.parseColor("#6A6A6A"));
                        rb_bad.setTextColor(Color.parseColor("#1FBEF7"));
                        UIUtils.toast("已差评");
                        break;
                    default:
                        break;
                }
            }

        });


        bt_right_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomIdentify();

            }
        });
    }

    /**
     * Builds a fresh popup from dialog_bottom on each call. It binds etIntro, tvCancel and tvSave
     * from that inflated view and wires Save and Cancel to MyOnClickListener.
     */
    private void showBottomIdentify() {
        popwindow = new CustomPopwindow_WB(this);
        popwindow.setAnimationStyle(R.style.pop_bottom_anim);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom, null);
        popwindow.setContentView(view);

        // Any dismissal, whether through Save, Cancel or another route, restores full window alpha
        // here, undoing the 0.5 dim applied before showing.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.backgroundAlpha(EvaluateActivity.this, 1.0f);
            }
        });
        etIntro = (EditText) view.findViewById(R.id.etIntro);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvSave = (TextView) view.findViewById(R.id.tvSave);

        tvSave.setOnClickListener(new MyOnClickListener(1));
        tvCancel.setOnClickListener(new MyOnClickListener(2));

        // The window is dimmed first so the popup appears over an already darkened screen. It then
        // slides in at the bottom using pop_bottom_anim.
        Utils.backgroundAlpha(this, 0.5f);
        popwindow.showAtLocation(llTop, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Index 1 submits the comment and index 2 only dismisses the popup; any other index does
     * nothing.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int which) {
            this.index = which;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 1:
                    // The text is read at click time and sent as is, even when empty.
                    final String tv = etIntro.getText().toString();
                    // comment_type is "2" only when rb_bad is checked, otherwise "1". For example,
                    // saving without touching either rating button sends "1".
                    OkHttpUtils.post().url("https://api.sample-app.example/orders/comment").addParams("OrderCommentForm[order_id]", workId).addParams
                            ("OrderCommentForm[comment_text]", tv).addParams("OrderCommentForm[comment_type]", rb_bad.isChecked() ? "2" : "1")
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            UIUtils.toastError();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int code = object.getInt("code");
                                // Only code 200 confirms and closes the screen. Any other code
                                // shows nothing, and a reply that is not valid JSON is just
                                // logged.
                                if (code == 200) {
                                    UIUtils.toast("评论成功");
                                    EvaluateActivity.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Runs right after the request is queued, so the popup closes before the
                    // response arrives.
                    if (popwindow != null) {
                        popwindow.dismiss();
                    }
                    break;
                case 2:

                    if (popwindow != null) {
                        popwindow.dismiss();
                    }
                    break;

            }
        }
    }
}
