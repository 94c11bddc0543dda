/*
 * Makes each screen extending it a click listener whose default onClick does nothing.
 */
package com.solbenex.dimension.activity;

import android.view.View;

import com.solbenex.dimension.ui.BaseActivity_WB;

//子类把自己设为点击监听（setOnClickListener(this)）时重写 onClick
public class BaseActivity extends BaseActivity_WB implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
