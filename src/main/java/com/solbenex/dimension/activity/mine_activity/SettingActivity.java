/*
 * Settings screen that shows the current cache size and routes each row tap to a sub-screen, a
 * cache clear or a logout. One click handler covers the back icon and six rows. Logout signs out
 * of the chat client, blanks the stored user keys, closes this screen and opens the login screen
 * in a new task, so earlier screens are gone from the back stack.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.LoginActivity;
import com.solbenex.dimension.activity.mine_activity.setting_activity.AboutUsActivity;
import com.solbenex.dimension.activity.mine_activity.setting_activity.AccountAssociationActivity;
import com.solbenex.dimension.activity.mine_activity.setting_activity.ModifyPasswordActivity;
import com.solbenex.dimension.activity.mine_activity.setting_activity.ProblemSolutionActivity;
import com.solbenex.dimension.utils.ClearManager;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.rlAccount)
    RelativeLayout rlAccount;
    @BindView(R.id.rlPassWord)
    RelativeLayout rlPassWord;
    @BindView(R.id.rlProblem)
    RelativeLayout rlProblem;
    @BindView(R.id.rlCache)
    RelativeLayout rlCache;
    @BindView(R.id.rlUs)
    RelativeLayout rlUs;
    @BindView(R.id.tvOut)
    TextView tvOut;
    @BindView(R.id.tvCache)
    TextView tvCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // ButterKnife.bind runs before anything else touches the bound views, so textTitle and
        // tvCache are set when used below.
        SystemBar.initSystemBar(this);

        textTitle.setText("设置");
        showCache();
    }

    /**
     * Handles all seven listed ids in one switch, and ids not listed here never reach it.
     */
    @OnClick({R.id.ivBack, R.id.rlAccount, R.id.rlPassWord, R.id.rlProblem, R.id.rlCache, R.id.rlUs, R.id.tvOut})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlAccount:
                startActivity(new Intent(this, AccountAssociationActivity.class));
                break;
            case R.id.rlPassWord:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.rlProblem:
                startActivity(new Intent(this, ProblemSolutionActivity.class));
                break;
            case R.id.rlCache:
                ClearManager.clearAllCache(this);
                UIUtils.toast("已为您清除所有缓存！");
                // The cache size is read again after clearing so the label shows the new total.
                showCache();
                break;
            case R.id.rlUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // Order matters: the chat session is closed and the stored keys are blanked before the
            // login screen starts, so the new screen never sees the old user.
            case R.id.tvOut:
                logoutIm();
                clearLocalData();
                finish();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, so pressing back
                // from login does not return to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Writes empty strings instead of removing the keys. PictureWellActivity reads "userid" with
     * an empty default, so both cases produce an empty user id.
     */
    private void clearLocalData() {
        SpUtils.putString(UIUtils.getContext(), "userid", "");
        SpUtils.putString(UIUtils.getContext(), "token", "");
        SpUtils.putString(UIUtils.getContext(), "userName", "");
        SpUtils.putString(UIUtils.getContext(), "userIcon", "");
    }

    private void logoutIm() {
        // The callback is null, so the result is not observed and the logout steps that follow run
        // without waiting for it.
        EMClient.getInstance().logout(true, null);
    }

    /**
     * Any exception from reading the size is caught and printed, and the label keeps its previous
     * text.
     */
    private void showCache() {
        try {
            String cacheSize = ClearManager.getTotalCacheSize(this);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
