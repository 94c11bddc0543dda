/*
 * Shows the feedback screen. It inflates the layout, styles the status bar and titles the header.
 * The screen closes either from the back arrow or from the OK button, which first shows a toast.
 */
package com.solbenex.dimension.activity.mine_activity.setting_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;

public class ProblemSolutionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_solution);
        SystemBar.initSystemBar(this);
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        // Views are looked up with findViewById and casts rather than ButterKnife, so textTitle,
        // ivBack and btnOk must exist in activity_problem_solution with these view types.
        Button btnOk = (Button) findViewById(R.id.btnOk);
        textTitle.setText("建议反馈");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.toast("投递成功");
                finish();
            }
        });
    }

}
