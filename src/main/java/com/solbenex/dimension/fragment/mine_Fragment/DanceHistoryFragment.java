/*
 * Shows a list of video entries for one user, taken from the dance praise endpoint, and opens a
 * video screen when an entry is tapped. newInstance stores the user id in the arguments,
 * onCreateView reads it and finds the list, and onActivityCreated sends the request. The layout
 * manager and adapter are set only inside the response callback. A 200 response is parsed into
 * DancePraiseBean and shown through RecyclerAdapter2, and any other code shows three rows with
 * empty titles through RecyclerAdapter. A network error leaves the list with neither layout
 * manager nor adapter.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.bean.bean_zjx.DancePraiseBean;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DanceHistoryFragment extends Fragment {


    /**
     * Read from the fragment's arguments, so a later newInstance call leaves the user of
     * fragments already created as it was.
     */
    private String userId;
    /**
     * Located in onCreateView; configured only once a response arrives.
     */
    private RecyclerView mSubRecyclerView;

    public static DanceHistoryFragment newInstance(String userid) {
        DanceHistoryFragment fragment = new DanceHistoryFragment();
        Bundle args = new Bundle();
        args.putString("id", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires the arguments bundle that newInstance sets; the key "id" matches the one
        // written there.
        userId = getArguments().getString("id");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dance_history, container, false);
        mSubRecyclerView = view.findViewById(R.id.danceHistoryRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so userId and mSubRecyclerView are set before the request is
        // built.
        setUpContent();
    }

    private void setUpContent() {

        // Only the user parameter is sent, with no page size, so the list shows however many
        // entries the response holds.
        String url = "https://api.app.example/praise/dance";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Configured here on every response, including non-200 and unparsable
                        // ones, so the list always has a layout manager once any response arrives.
                        mSubRecyclerView.setHasFixedSize(true);
                        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
                        // Auto-measure lets the RecyclerView size itself from its measured
                        // children rather than from fixed bounds.
                        layoutManager.setAutoMeasureEnabled(true);
                        mSubRecyclerView.setLayoutManager(layoutManager);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only a 200 body is mapped to DancePraiseBean; a missing or
                            // non-numeric "code" throws JSONException and skips adapter setup.
                            if (code == 200) {
                                Gson gson = new Gson();
                                DancePraiseBean dancePraiseBean = gson.fromJson(response, DancePraiseBean.class);
                                RecyclerAdapter2 recyclerAdapter = new RecyclerAdapter2(dancePraiseBean);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            } else {
                                //设置适配器
                                ArrayList<String> listData = new ArrayList<>();
                                // Three empty strings give three placeholder rows whose titles are
                                // blank.
                                listData.add("");
                                listData.add("");
                                listData.add("");
                                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(listData);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON is only printed, leaving the list with a layout
                            // manager but no adapter.
                            e.printStackTrace();
                        }
                        // Logged after handling, for every response whatever its code.
                        Log.e("print点赞跳舞", response);
                    }
                });


    }

    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {

        /**
         * The parsed response; the item count and each bind read its data list by position.
         */
        private DancePraiseBean dancePraiseBean;

        public RecyclerAdapter2(DancePraiseBean dancePraiseBean) {
            this.dancePraiseBean = dancePraiseBean;

        }

        @Override
        public RecyclerAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter2.ViewHolder holder, final int position) {
            // Title, nickname and thumbnail are taken from the entry at this position. The play
            // and comment counts are concatenated after fixed label prefixes, so a look_number of
            // 120 shows as the play prefix followed by 120.
            holder.mTextView.setText(dancePraiseBean.getData().get(position).getTitle());
            holder.tv_up.setText("UP主:");
            holder.tv_infor.setText(dancePraiseBean.getData().get(position).getNickname());
            holder.tv_play_number.setText("播放：" + dancePraiseBean.getData().get(position).getLook_number());
            holder.tv_barrage.setText("评论：" + dancePraiseBean.getData().get(position).getComment_number());
            Glide.with(getActivity())
                    .load(dancePraiseBean.getData().get(position).getLong_image())
                    .into(holder.imageThumb);

            // Set again on every bind so a recycled row opens the product_id of the entry now
            // shown, not the one it held before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                    intent.putExtra("id", dancePraiseBean.getData().get(position).getProduct_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the size of the response's data list.
            return dancePraiseBean.getData().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public TextView tv_up;
            public TextView tv_infor;
            public TextView tv_barrage;
            public TextView tv_play_number;
            public ImageView imageThumb;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                tv_up = (TextView) view.findViewById(R.id.tv_up);
                tv_infor = (TextView) view.findViewById(R.id.tv_infor);
                tv_barrage = (TextView) view.findViewById(R.id.tv_barrage);
                tv_play_number = (TextView) view.findViewById(R.id.tv_play_number);
                imageThumb = (ImageView) view.findViewById(R.id.imageThumb);
            }
        }
    }

    /**
     * Placeholder adapter for non-200 responses that binds only a title string per row. The
     * constructor casts its argument to ArrayList, so callers must pass an ArrayList.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private ArrayList<String> mListTitles;

        public RecyclerAdapter(List<String> listTitles) {
            mListTitles = (ArrayList<String>) listTitles;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the title is bound; the other views in like_item_layout keep their layout
            // defaults.
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            // Three rows for the placeholder list built in the response callback.
            return mListTitles.size();
        }

        /**
         * 扩展自RecyclerView.ViewHolder
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView mTextView;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                // The holder is registered as its row's click listener, but its onClick body is
                // empty, so taps on these rows do nothing.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }
}
