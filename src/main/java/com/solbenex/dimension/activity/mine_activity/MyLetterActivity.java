/*
 * Shows all IM conversations, newest last message first. Tapping one opens ChatActivity with its
 * conversation id as userId. On every return to the page, onResume reloads the user map and
 * rebuilds the sorted list, so unread counts and ordering refresh after a chat.
 */
package com.solbenex.dimension.activity.mine_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.BaseActivity;
import com.solbenex.dimension.activity.dimension_activity.ChatActivity;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.bean.mybean.MyIMUser;
import com.solbenex.dimension.utils.SystemBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

//私信：我的 IM 会话，最近的在前
public class MyLetterActivity extends BaseActivity {
    /**
     * Loaded in onResume before the adapter is refreshed, so rows are only drawn once a map is
     * present.
     */
    private Map<String, MyIMUser> users;
    private ListItemAdapter<EMConversation> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        SystemBar.initSystemBar(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.textTitle)).setText("私信");
        ListView lvList = (ListView) findViewById(R.id.lvList);
        adapter = new ListItemAdapter<EMConversation>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMConversation conversation = list.get(position);
                int unread = conversation.getUnreadMsgCount();
                // The unread suffix appears only when the count is above zero. For example, 3
                // unread gives （3条未读）, and zero gives an empty string.
                return ChatActivity.userRow(convertView, users, conversation.conversationId(), unread > 0 ? "（" + unread + "条未读）" : "",
                        conversation.getLastMessage().getBody().getMessage());
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyLetterActivity.this, ChatActivity.class);
                // Takes the item at the tapped position from the adapter, which holds the same
                // sorted order that is shown.
                intent.putExtra("userId", ((EMConversation) adapter.getItem(position)).conversationId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        users = ChatActivity.loadUsers();
        // Copied into a list because the map's values cannot be sorted in place.
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Comparing b before a gives descending time: messages at 200 and 100 put the 200
                // one first.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.refreshItem(conversations);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so any click finishes.
        finish();
    }
}
