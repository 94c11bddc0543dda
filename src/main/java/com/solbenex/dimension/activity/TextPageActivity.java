/*
 * Shows a fixed title and body in the text-page layout; subclasses pass both through the
 * constructor, and any click, of which only the back icon is wired, finishes the screen.
 */
package com.solbenex.dimension.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.utils.SystemBar;

//一页文字：标题栏、返回和正文（activity_text_page），标题与正文由子类给出
public abstract class TextPageActivity extends BaseActivity {
    private final String title;
    private final String text;

    /**
     * Subclasses call this from their own no-argument constructor, the one Android uses to create
     * the activity, so the strings are fixed per subclass.
     */
    protected TextPageActivity(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText(title);
        ((TextView) findViewById(R.id.tvContent)).setText(text);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
