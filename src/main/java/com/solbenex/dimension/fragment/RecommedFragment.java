/*
 * Screen with two child pages under the shared tab strip from FriendFragment.bindTabs.
 * ChoiceFragment is a plain list page that fetches its items each time its view is created and
 * builds a new ChoiceAdapter from each successful response.
 */
package com.solbenex.dimension.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.ChoiceAdapter;
import com.solbenex.dimension.adapter.FragmentsAdapter_WB;
import com.solbenex.dimension.bean.mybean.ChoiceData;
import com.solbenex.dimension.fragment.reacommed_fragment.TheManShowFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐页：精选 / 漫展 两个分页
 */
public class RecommedFragment extends BaseFragment {

    /**
     * Same order as the pages set on the pager below.
     */
    private static final String[] TITLES = {"精选", "漫展"};

    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.tabViewPager);
        viewPager.setAdapter(new FragmentsAdapter_WB(getChildFragmentManager(), activity,
                Arrays.<Fragment>asList(new ChoiceFragment(), new TheManShowFragment())));
        FriendFragment.bindTabs((MagicIndicator) view.findViewById(R.id.tabIndicator), viewPager, TITLES);
        return view;
    }

    //精选列表
    public static class ChoiceFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated root is itself the ListView, so it is returned directly and filled
            // later by the callback.
            final ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
            // The request is sent on each onCreateView, so coming back after the view was
            // destroyed fetches again.
            OkHttpUtils.get().url(GlobalContacts.URL_RECOMMEND_CHOICE).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    UIUtils.toastError();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // The response is parsed twice: a JSONObject for code and message, then
                        // Gson for the full data on success.
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("code") == 200) {
                            ChoiceData choiceData = new Gson().fromJson(response, ChoiceData.class);
                            ChoiceAdapter adapter = new ChoiceAdapter(choiceData, listView.getContext());
                            // append fills the new adapter with the response's items before it is
                            // attached to the list.
                            adapter.append(choiceData.getData());
                            listView.setAdapter(adapter);
                        } else {
                            UIUtils.toast(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return listView;
        }
    }
}
