/*
 * Shows the account-linking settings screen. onCreate inflates the layout, applies the status-bar
 * styling through SystemBar, sets the header title and wires the back arrow to close the screen.
 */
package com.solbenex.dimension.activity.mine_activity.setting_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;

public class AccountAssociationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_association);
        SystemBar.initSystemBar(this);
        TextView tvTitle = (TextView) findViewById(R.id.textTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle.setText("账号关联");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() pops this screen and returns to whichever screen started it; no result
                // is set for the caller.
                finish();
            }
        });

    }

}
