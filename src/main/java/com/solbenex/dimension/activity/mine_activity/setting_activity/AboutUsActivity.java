/*
 * Fills a TextPageActivity page with a fixed Chinese title and body text through its two-argument
 * constructor, adding no other behavior.
 */
package com.solbenex.dimension.activity.mine_activity.setting_activity;

import com.solbenex.dimension.activity.TextPageActivity;

public class AboutUsActivity extends TextPageActivity {

    public AboutUsActivity() {
        super("关于我们",
                "这是一个属于二次元爱好者的社区。你可以在这里发布和浏览COS、绘画、舞蹈和音乐作品，加入感兴趣的圈子，参加各种活动，也可以用次元卡预约摄影、化妆、道具等服务。\n\n有问题或建议，欢迎通过设置里的“建议反馈”告诉我们。");
    }
}
