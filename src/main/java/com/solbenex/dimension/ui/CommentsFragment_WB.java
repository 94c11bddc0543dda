/*
 * Shows and adds comments for one work. newInstance stores the work id in the arguments, and
 * onCreateView reads it, creates the adapter over the comments list and configures the recycler.
 * getDataFromServer fetches the list, which parseJson converts into CommentBean_WB rows. The list
 * is fetched again on each onResume, and a successful send appends a locally built row instead of
 * refetching.
 */
package com.solbenex.dimension.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.CommentsListAdapter_WB;
import com.solbenex.dimension.bean.mybean.CommentData;
import com.solbenex.dimension.models.CommentBean_WB;
import com.solbenex.dimension.utils.Enums_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.view.DividerItemDecoration_WB;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment_WB extends Fragment {
    /**
     * This instance's work id, read from the arguments that newInstance sets.
     */
    private String worksId;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * Raw entries from the last server reply; initData copies them into comments.
     */
    private List<CommentData.DataBean> data;
    /**
     * Created once and handed to the adapter; it is only cleared and refilled, so the adapter
     * keeps seeing the same list.
     */
    private List<CommentBean_WB> comments = new ArrayList<>();
    private CommentsListAdapter_WB adapter;

    public static CommentsFragment_WB newInstance(String id) {
        CommentsFragment_WB commentsFragment_wb = new CommentsFragment_WB();
        Bundle args = new Bundle();
        args.putString("id", id);
        commentsFragment_wb.setArguments(args);
        return commentsFragment_wb;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.layout_fragment_comments_wb, null);
        // Binding must come before initList, which uses the recycler field.
        ButterKnife.bind(this, contentView);
        worksId = getArguments().getString("id");
        // The adapter must exist before initList sets it on the recycler.
        adapter = new CommentsListAdapter_WB(getActivity(),comments,worksId);
        initList();
        // On first display this request and the one from onResume both run; parseJson clears
        // comments before rebuilding, so the later reply replaces the earlier one rather than
        // doubling the rows.
        if (worksId != null){
            getDataFromServer();
        }
        return contentView;
    }

    private void getDataFromServer() {
        OkHttpUtils
                .get()
                .url("https://api.app.example/product/commentlist")
                .addParams("id", worksId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            // Replies with any other code are ignored, and the list keeps its
                            // previous rows.
                            if (code == 200) {
                                parseJson(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Gson maps the whole reply onto CommentData, whose data field supplies the entries.
     */
    private void parseJson(String response) {
        Gson gson = new Gson();
        CommentData commentData = gson.fromJson(response, CommentData.class);
        data = commentData.data;
        comments.clear();
        initData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataFromServer();
    }

    @OnClick(R.id.tv_send)
    public void onSendClick(){
        postCommentToServer();
    }

    private void postCommentToServer() {
        // Posts the work id and the current text of the input; empty text is sent as it is.
        OkHttpUtils
                .post()
                .url("https://api.app.example/product/commentadd")
                .addParams("CommentForm[object_id]", worksId)
                .addParams("CommentForm[content]", et_comment.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 200) {
                                CommentBean_WB bean = new CommentBean_WB();
                                // The new row's id comes from data.comment_id in the reply, logo
                                // and name come from saved preferences with defaults "1" and "",
                                // and both counts start at "0".
                                bean.setId(object.getJSONObject("data").getString("comment_id"));
                                bean.setLogo(SpUtils.getString(UIUtils.getContext(),"userIcon","1"));
                                bean.setName(SpUtils.getString(UIUtils.getContext(),"userName",""));
                                bean.setCount("0");
                                bean.setPraise("0");
                                // The text is read again when the reply arrives, before the field
                                // is cleared below.
                                bean.setComment(et_comment.getText().toString());
                                // Floor numbers follow position: with 5 rows loaded, the new row
                                // gets floor "6", matching the i+1 numbering in initData.
                                bean.setFloor("" + (comments.size() + 1));
                                bean.setTime(Utils.getTime(Enums_WB.Date_Type.yyyy_MM_dd_HH_mm_ss, new Date()));
                                comments.add(bean);
                                // The adapter is created in onCreateView, so it exists by the
                                // time a send succeeds.
                                adapter.notifyDataSetChanged();
                                // Hides the keyboard using the send button, then empties the input
                                // for the next comment.
                                Utils.hideKeyBorder(tv_send);
                                et_comment.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Appends one row per server entry in order, numbering floors from 1; create_time must parse
     * as a long, because Long.parseLong throws NumberFormatException otherwise and the caller only
     * catches JSONException.
     */
    private void initData() {
        for (int i =0;i<data.size();i++){
            CommentBean_WB bean = new CommentBean_WB();
            bean.setId(data.get(i).comment_id);
            bean.setLogo(data.get(i).icon);
            bean.setName(data.get(i).nickname);
            bean.setCount(data.get(i).praise_number);
            bean.setComment(data.get(i).content);
            bean.setFloor(""+(i+1));
            bean.setTime(Utils.getDateAllToString(Long.parseLong(data.get(i).create_time)));
            bean.setPraise(data.get(i).praise);
            comments.add(bean);
        }
    }


    /**
     * Sets a vertical linear layout with dividers and attaches the adapter, whose list stays empty
     * until the first reply.
     */
    private void initList() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.addItemDecoration(new DividerItemDecoration_WB(getActivity(), LinearLayoutManager.VERTICAL));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
