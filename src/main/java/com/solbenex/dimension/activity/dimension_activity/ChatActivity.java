/*
 * Shows and sends a one-to-one text chat with the peer whose IM id arrives as extra "userId".
 * Names and avatars come from a map of locally stored IM users built once in onCreate, and the raw
 * id is shown for anyone not in it. The list is reloaded from the chat manager's conversation on
 * each resume and after each send, which also marks those messages read. loadUsers and userRow are
 * static and need no instance of this activity.
 */
package com.solbenex.dimension.activity.dimension_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;

import java.util.HashMap;
import java.util.Map;

//与 extra "userId"（对方的 IM id，即 uuid）的聊天
public class ChatActivity extends BaseActivity {
    private String userId;
    private EditText etMessage;
    /**
     * Built once in onCreate, so users stored while the screen is open show by raw id until it is
     * recreated.
     */
    private Map<String, MyIMUser> users;
    private ListItemAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        SystemBar.initSystemBar(this);
        userId = getIntent().getStringExtra("userId");
        users = loadUsers();
        MyIMUser peer = users.get(userId);
        ((TextView) findViewById(R.id.textTitle)).setText(peer == null ? userId : peer.getNickname());
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);
        etMessage = (EditText) findViewById(R.id.etMessage);
        adapter = new ListItemAdapter<EMMessage>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMMessage message = list.get(position);
                // The suffix is two spaces plus the message time divided by 1000 and formatted, so
                // each row reads sender name, then time, with the message text below.
                return userRow(convertView, users, message.getFrom(), "  " + Utils.getDateAllToString(message.getMsgTime() / 1000),
                        message.getBody().getMessage());
            }
        };
        ((ListView) findViewById(R.id.lvChat)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // A new peer may have no conversation yet; then the list is left unchanged.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if (conversation != null) {
            adapter.refreshItem(conversation.getAllMessages());
            // Marked read after the messages are handed to the adapter, on each resume and after
            // each send.
            conversation.markAllMessagesAsRead();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
            return;
        }
        // Any click other than the back icon counts as send; text that is blank after trimming, or
        // a missing peer id, sends nothing and keeps the input.
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(userId))
            return;
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        // Cleared only after sendMessage has been called; the refresh then reloads the
        // conversation's messages into the list.
        etMessage.setText("");
        refresh();
    }

    //登录和查看次元卡时存下的 IM 用户，按 IM id；同一 id 以后存的为准
    public static Map<String, MyIMUser> loadUsers() {
        // Never null; an empty table gives an empty map, and the rows then fall back to raw ids.
        Map<String, MyIMUser> users = new HashMap<>();
        for (MyIMUser user : MyApplication.liteOrm.query(MyIMUser.class))
            users.put(user.getImId(), user);
        return users;
    }

    //沿用粉丝列表的行：头像、名字（后接 suffix）、一行文字
    public static View userRow(View convertView, Map<String, MyIMUser> users, String imId, String suffix, String text) {
        // Only a freshly inflated row hides rlFans; a recycled row already has it hidden, so the
        // change happens once per row view.
        if (convertView == null) {
            convertView = UIUtils.inflateView(R.layout.item_list_fans);
            convertView.findViewById(R.id.rlFans).setVisibility(View.GONE);
        }
        MyIMUser user = users.get(imId);
        // The user's icon is loaded into ivLogo with default_avatar as the error image; an unknown
        // user gives a null model.
        Glide.with(UIUtils.getContext())
                .load(user == null ? null : user.getIcon())
                .error(R.drawable.default_avatar)
                .into((ImageView) convertView.findViewById(R.id.ivLogo));
        ((TextView) convertView.findViewById(R.id.tvName)).setText((user == null ? imId : user.getNickname()) + suffix);
        ((TextView) convertView.findViewById(R.id.tvLable)).setText(text);
        // Unknown ids show as the raw IM id followed by suffix, and the same view is returned for
        // the adapter to reuse.
        return convertView;
    }
}
