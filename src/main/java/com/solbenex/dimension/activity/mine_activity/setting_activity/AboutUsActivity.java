package com.solbenex.dimension.activity.mine_activity.setting_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.utils.SystemBar;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText("关于我们");
        ((TextView) findViewById(R.id.tvContent)).setText("这是一个属于二次元爱好者的社区。你可以在这里发布和浏览COS、绘画、舞蹈和音乐作品，加入感兴趣的圈子，参加各种活动，也可以用次元卡预约摄影、化妆、道具等服务。\n\n有问题或建议，欢迎通过设置里的“建议反馈”告诉我们。");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
