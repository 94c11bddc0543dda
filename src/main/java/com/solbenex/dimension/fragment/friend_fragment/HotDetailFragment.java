/*
 * Shows a list of hot posts for one id passed in through the fragment arguments. newInstance
 * stores the id, onCreateView reads it back and finds the RecyclerView, and onActivityCreated
 * starts an HTTP GET with that id. When the response's code is 200, Gson turns the body into data
 * and RecyclerAdapter shows one row per entry. Any other code installs RecyclerAdapter2, which
 * shows one restyled row from the same layout. Tapping a real row opens WebHotTopicActivity for
 * that post's circle.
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

public class HotDetailFragment extends Fragment {

    private RecyclerView mSubRecyclerView;
    /**
     * Set by parseJson just before RecyclerAdapter is attached; the adapter reads this field
     * directly for its count and rows.
     */
    private List<DiscussDetailData.DataBean> data;
    // 传递的参数
    private String labId;
    /**
     * The id is stored under the key "id", the same key onCreateView reads. A fragment built
     * without this factory has no arguments, and that read would fail.
     */
    public static HotDetailFragment newInstance(String id) {
        HotDetailFragment hotDetailFragment = new HotDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        hotDetailFragment.setArguments(args);
        return hotDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment came from newInstance.
        labId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_hot_detail, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.subRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only after onCreateView has set mSubRecyclerView, which the response
        // callbacks then fill.
        getDataFromServer();
    }

    private void getDataFromServer() {
        // One request with a page size of 20; nothing here asks for later pages.
        OkHttpUtils.get()
                .url("https://api.app.example/circle/circlelisthot")
                .addParams("id", labId)
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only a toast is shown, and the list keeps no
                        // adapter.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is read twice: here only to check code, and then again in
                            // full by Gson in parseJson. A body without an int code throws
                            // JSONException, so neither adapter is set.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                parseJson(response);
                            } else {
                                // Any non-200 code, for example 404, gets the single placeholder
                                // row rather than an error toast.
                                setUpContent2();
                            }
                        } catch (JSONException e) {

                        }
                    }

                });

    }

    private void parseJson(String response) {
        Gson gson = new Gson();
        DiscussDetailData discussDetailData = gson.fromJson(response, DiscussDetailData.class);
        // Replaces any earlier list; the adapter built next reads this new list.
        data = discussDetailData.data;
        setUpContent();
    }

    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // A new adapter is made on each successful response, so no notify call is needed.
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
        mSubRecyclerView.setAdapter(recyclerAdapter);
    }
    private void setUpContent2() {
        // Same setup as setUpContent, but with the one-row placeholder adapter.
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        RecyclerAdapter2 recyclerAdapter2 = new RecyclerAdapter2();
        mSubRecyclerView.setAdapter(recyclerAdapter2);
    }

    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hotdetail, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below can capture this row's entry.
            final DiscussDetailData.DataBean dataBean = data.get(position);
            Glide.with(getActivity()).load(dataBean.icon).error(R.drawable.default_avatar).into(holder.ivLogo);// 头像
            holder.textName.setText(dataBean.nickname);// 用户名
            holder.textMessage.setText(dataBean.comment_number);// 评论数量
            holder.textTime.setText(UIUtils.getStandardDate(dataBean.create_time));// 时间
            holder.mTextView.setText(dataBean.title);//标题
            holder.textDescription.setText(dataBean.content); //  描述
            // At most three thumbnails are loaded, into slots 01 to 03 by index. With two images,
            // slots 01 and 02 are loaded and slot 03 is not touched in this call; images past
            // index 2 are skipped.
            for (int i = 0; i < dataBean.images.size(); i++) {
                if (i == 0) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar01);
                } else if (i == 1) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar02);
                } else if (i == 2) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar03);
                }
            }

            // This replaces the listener the ViewHolder set on the same view, so taps reach this
            // handler, not ViewHolder.onClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WebHotTopicActivity.class);
                    // circle_id, nickname and icon go to the web activity as the extras "id",
                    // "name" and "icon".
                    intent.putExtra("id", dataBean.circle_id);
                    intent.putExtra("name", dataBean.nickname);
                    intent.putExtra("icon", dataBean.icon);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry in data, which is set before this adapter exists.
            return data.size();
        }

        /**
         * Looks the row's views up once per inflated row, so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
                textName = (TextView) view.findViewById(R.id.textName);
                textMessage = (TextView) view.findViewById(R.id.textMessage);
                textDescription = (TextView) view.findViewById(R.id.textDescription);
                textTime = (TextView) view.findViewById(R.id.textTime);
                imageAvatar01 = (ImageView) view.findViewById(R.id.imageAvatar01);
                imageAvatar02 = (ImageView) view.findViewById(R.id.imageAvatar02);
                imageAvatar03 = (ImageView) view.findViewById(R.id.imageAvatar03);
                // For this adapter, onBindViewHolder later replaces this listener.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }

            private final TextView mTextView;
            private final ImageView ivLogo;
            private final TextView textName;
            private final TextView textMessage;
            private final TextView textDescription;
            private final TextView textTime;
            private final ImageView imageAvatar01;
            private final ImageView imageAvatar02;
            private final ImageView imageAvatar03;
        }
    }

    /**
     * Placeholder adapter: it reuses the post row layout but fills no data, and it only restyles
     * the row.
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hotdetail, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The top bar gets a light grey background, and the message icon and the divider are
            // hidden. The title and other texts keep whatever the layout itself holds.
            holder.llTop.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.imageMessage.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            // A fixed count of one, so the placeholder never depends on data.
            return 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                llTop = (LinearLayout) view.findViewById(R.id.llTop);
                imageMessage = (ImageView) view.findViewById(R.id.imageMessage);
                line = view.findViewById(R.id.line);
                // No other listener replaces this one, so a tap on the placeholder reaches the
                // onClick below.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }

            public TextView mTextView;
            private final LinearLayout llTop;
            private final ImageView imageMessage;
            private final View line;

        }
    }
}
