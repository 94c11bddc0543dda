/*
 * Shows the user agreement and privacy text as a fixed page through TextPageActivity's title and
 * body.
 */
package com.solbenex.dimension.activity;

public class UserAgreementActivity extends TextPageActivity {

    public UserAgreementActivity() {
        super("用户协议与隐私政策",
                "欢迎使用本应用。这里是分享COS、绘画、舞蹈和音乐作品的社区，请遵守法律法规，尊重他人的原创作品，不发布违法、侵权或令人不适的内容。\n\n你的手机号、昵称和头像只用于登录和在社区中展示，订单信息只用于完成交易。未经你的同意，我们不会把你的个人信息提供给他人。\n\n登录即表示你同意以上约定。");
    }
}
