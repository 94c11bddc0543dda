/*
 * Shows the booking notes as a fixed page, passing a title and numbered paragraphs to
 * TextPageActivity.
 */
package com.solbenex.dimension.activity.dimension_activity;

import com.solbenex.dimension.activity.TextPageActivity;

public class AttentionActivity extends TextPageActivity {

    public AttentionActivity() {
        super("预约须知",
                "1. 预约前请先私信对方，确认服务内容、时间和地点。\n\n2. 下单付款后，费用由平台暂时保管，服务完成且双方确认后才会结算给对方。\n\n3. 服务开始前可以取消订单；服务中遇到问题可以申请退款，对方拒绝时可申请人工介入。\n\n4. 服务完成后请及时确认并给出评价。");
    }
}
