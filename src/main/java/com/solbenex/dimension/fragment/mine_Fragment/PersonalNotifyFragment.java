/*
 * Swaps the system-message page's source for the user-message URL and parses replies as
 * PersonMessage, whose entries, sender info included, join the list as they are; a code other than
 * 200 returns the server text for the base page to toast.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import com.google.gson.Gson;
import com.solbenex.dimension.bean.mybean.PersonMessage;
import com.solbenex.dimension.global.GlobalContacts;

import java.util.List;

/**
 * 我的消息（点赞、评论、关注等），带发送人
 */
public class PersonalNotifyFragment extends SystemNotifyFragment {

    @Override
    protected String getUrl() {
        return GlobalContacts.URL_USER_MESSAGE;
    }

    @Override
    protected String parse(String response, List<PersonMessage.DataBean> messages) {
        PersonMessage data = new Gson().fromJson(response, PersonMessage.class);
        if (data.code != 200)
            return data.message;
        messages.addAll(data.data);
        return null;
    }
}
