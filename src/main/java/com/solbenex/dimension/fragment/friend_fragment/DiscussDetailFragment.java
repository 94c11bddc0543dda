/*
 * Shows the posts of one circle, fetched with the label id from the fragment arguments and a page
 * size of 20. onCreateView reads the id and inflates the layout, then onActivityCreated starts
 * getDataFromServer. The response decides the adapter: code 200 goes through parseJson, which
 * fills the data field and calls setUpContent, while any other code calls setUpContent2 for a
 * single placeholder row. Each post row shows the author, title, text, comment count, time and up
 * to three images. Tapping a row opens the topic web screen for the post's circle.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebHotTopicActivity;
import com.solbenex.dimension.bean.mybean.DiscussDetailData;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题的详情界面
 */

public class DiscussDetailFragment extends Fragment {
    /**
     * Found in onCreateView, but it gets its layout manager and adapter only after the response
     * arrives, in setUpContent or setUpContent2.
     */
    private RecyclerView mSubRecyclerView;
    /**
     * The circle's label id, kept in the fragment's arguments by newInstance.
     */
    private String labId;
    /**
     * Set by parseJson just before setUpContent creates RecyclerAdapter, which reads it both for
     * the row count and for each row's contents.
     */
    private List<DiscussDetailData.DataBean> data;

    /**
     * The id is sent as the "id" query parameter of the circle list request.
     */
    public static DiscussDetailFragment newInstance(String id) {
        DiscussDetailFragment fragment = new DiscussDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        labId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_hot_detail, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.subRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDataFromServer();
    }

    /**
     * The request is asynchronous, so until it answers the list has no layout manager or adapter;
     * a network error only shows a toast and leaves the list empty.
     */
    private void getDataFromServer() {
        OkHttpUtils.get().url("https://api.appserver.example/circle/circlelist")
                .addParams("id",labId)
                .addParams("pagesize","20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A body that is not JSON, or that has no integer code, is caught below
                        // and ignored, which also leaves the list empty.
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Only a body whose integer code is 200 is handed to Gson; any other
                            // code, e.g. 404, shows the placeholder row.
                            int code=jsonObject.getInt("code");
                            if(code==200){
                                parseJson(response);
                            }else{
                                setUpContent2();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });

    }

    private void parseJson(String response) {
        Gson gson=new Gson();
        // The data array of the body becomes the rows as a whole, in server order, with no
        // filtering.
        DiscussDetailData discussDetailData = gson.fromJson(response, DiscussDetailData.class);
        data = discussDetailData.data;
        setUpContent();
    }

    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        RecyclerAdapter recyclerAdapter=new RecyclerAdapter();
        mSubRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Same setup as setUpContent but with the placeholder adapter, used when the server code is
     * not 200.
     */
    private void setUpContent2() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        RecyclerAdapter2 recyclerAdapter=new RecyclerAdapter2();
        mSubRecyclerView.setAdapter(recyclerAdapter);
    }


    /**
     * Placeholder adapter: one row of the post layout, restyled so it shows no post content.
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hotdetail, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The top area gets a light grey background, and the message icon and divider line are
            // hidden, since this row carries no post.
            holder.llTop.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.imageMessage.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        @Override
        public int getItemCount() {
            return 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mTextView;
            private final LinearLayout llTop;
            private final ImageView imageMessage;
            private final View line;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.textTitle);
                llTop = (LinearLayout) itemView.findViewById(R.id.llTop);
                imageMessage = (ImageView) itemView.findViewById(R.id.imageMessage);
                line = itemView.findViewById(R.id.line);
                itemView.setOnClickListener(this);
            }

            /**
             * Empty, and nothing else replaces the listener in this adapter, so tapping the
             * placeholder row does nothing.
             */
            @Override
            public void onClick(View v) {
            }
        }

    }



    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hotdetail, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Final so the click listener below can capture this row's post.
            final DiscussDetailData.DataBean dataBean = data.get(position);

            // An avatar that fails to load falls back to default_avatar; the post images below use
            // the same fallback.
            Glide.with(getActivity()).load(dataBean.icon).error(R.drawable.default_avatar).into(holder.ivLogo);
            holder.textName.setText(dataBean.nickname);
            holder.textMessage.setText(dataBean.comment_number);
            holder.textTime.setText(UIUtils.getStandardDate(dataBean.create_time));
            holder.mTextView.setText(dataBean.title);
            holder.textDescription.setText(dataBean.content);
            // Only the first three images fill the three slots. Images beyond the third are
            // skipped; slots without an image of this item are emptied first.
            for (ImageView slot : new ImageView[]{holder.imageAvatar01, holder.imageAvatar02, holder.imageAvatar03}) {
                Glide.clear(slot);
                slot.setImageDrawable(null);
            }
            for (int i = 0; i < dataBean.images.size(); i++) {
                if(i==0){
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar01);
                }else if(i==1){
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar02);
                }else if(i==2){
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar03);
                }
            }

            // This replaces the listener the ViewHolder constructor set on the same view, since a
            // view holds a single click listener, so a tap opens WebHotTopicActivity instead of
            // running the holder's empty onClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebHotTopicActivity.class);
                    intent.putExtra("id",dataBean.circle_id);
                    intent.putExtra("name",dataBean.nickname);
                    intent.putExtra("icon",dataBean.icon);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the data set by parseJson; this adapter is created only after that assignment.
            return data.size();
        }

        /**
         * Has its own onClick, but on every bound row the listener from onBindViewHolder takes its
         * place.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView mTextView;
            private final ImageView ivLogo;
            private final TextView textName;
            private final TextView textMessage;
            private final TextView textDescription;
            private final TextView textTime;
            private final ImageView imageAvatar01;
            private final ImageView imageAvatar02;
            private final ImageView imageAvatar03;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.textTitle);
                ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
                textName = (TextView) itemView.findViewById(R.id.textName);
                textMessage = (TextView) itemView.findViewById(R.id.textMessage);
                textDescription = (TextView) itemView.findViewById(R.id.textDescription);
                textTime = (TextView) itemView.findViewById(R.id.textTime);
                imageAvatar01 = (ImageView) itemView.findViewById(R.id.imageAvatar01);
                imageAvatar02 = (ImageView) itemView.findViewById(R.id.imageAvatar02);
                imageAvatar03 = (ImageView) itemView.findViewById(R.id.imageAvatar03);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }

    }

}
