/*
 * Inherits every behaviour from WBShareCallBackActivity and adds no members.
 */
package com.solbenex.dimension.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
