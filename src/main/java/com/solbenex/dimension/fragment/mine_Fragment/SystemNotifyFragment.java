/*
 * Shows a list of notifications that is fetched each time the view is created. onCreateView builds
 * the ListView and adapter and sends a GET to the URL from getUrl. On reply it empties the shared
 * messages list, lets parse refill it, toasts any server refusal and pushes the list to the
 * adapter. Subclasses change only getUrl and parse, while MessageAdapter draws every entry as a
 * PersonMessage row and falls back to a default avatar when no sender is attached.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.bean.mybean.PersonMessage;
import com.solbenex.dimension.bean.mybean.SystemMessageData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 系统消息；PersonalNotifyFragment 换成我的消息
 */
public class SystemNotifyFragment extends Fragment {

    //两种消息都按 PersonMessage 的条目显示，系统消息没有发送人
    private final List<PersonMessage.DataBean> messages = new ArrayList<>();
    /**
     * Set in onCreateView before the request starts, so the response callback always finds it.
     */
    private MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a ListView, since it is cast and returned as the
        // fragment's view.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        OkHttpUtils.get().url(getUrl()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared before parsing, so a refusal leaves the list empty rather than showing
                // stale rows; a network error skips both the clear and the refresh.
                messages.clear();
                String message = parse(response, messages);
                if (message != null)
                    UIUtils.toast(message);
                adapter.refreshItem(messages);
            }
        });
        return listView;
    }

    protected String getUrl() {
        return GlobalContacts.URL_SYSTEM_MESSAGE;
    }

    //填充列表，失败时返回服务器的提示
    protected String parse(String response, List<PersonMessage.DataBean> messages) {
        SystemMessageData data = new Gson().fromJson(response, SystemMessageData.class);
        if (data.code != 200)
            return data.message;
        // Copies only title, content and create_time, so userinfo stays null, which getView turns
        // into the default avatar and an empty name.
        for (SystemMessageData.DataBean bean : data.data) {
            PersonMessage.DataBean message = new PersonMessage.DataBean();
            message.title = bean.title;
            message.content = bean.content;
            message.create_time = bean.create_time;
            messages.add(message);
        }
        return null;
    }

    private class MessageAdapter extends ListItemAdapter<PersonMessage.DataBean> {
        MessageAdapter() {
            // getActivity supplies the context, so the adapter can only be built while the
            // fragment is attached, as it is inside onCreateView.
            super(getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_item_wb, parent, false);
            PersonMessage.DataBean message = list.get(position);
            PersonMessage.DataBean.UserinfoBean user = message.userinfo;
            // With no sender the load target is null, and the error drawable is the only image
            // configured for that case.
            Glide.with(parent.getContext()).load(user == null ? null : user.icon).error(R.drawable.default_avatar)
                    .into((ImageView) convertView.findViewById(R.id.iv_logo));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(message.title);
            ((TextView) convertView.findViewById(R.id.tv_comment)).setText(message.content);
            ((TextView) convertView.findViewById(R.id.tv_floor)).setText(user == null ? "" : user.nickname);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(UIUtils.getStandardDate(message.create_time));
            return convertView;
        }
    }
}
