/*
 * Lists, for one user id, items fetched from the praise/music endpoint, and a tapped item opens
 * VideoActivity_WB. The id goes through the fragment arguments into userId in onCreateView, which
 * also finds the RecyclerView, and onActivityCreated then calls setUpContent, which relies on
 * both. A response with code 200 is parsed with Gson into MusicPraiseBean and bound by
 * RecyclerAdapter2, while any other code shows three blank rows through RecyclerAdapter. Network
 * errors only show a toast, and JSON errors are printed and leave the list as it was.
 */
package com.solbenex.dimension.fragment.Search_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.solbenex.dimension.bean.bean_zjx.MusicPraiseBean;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMusicHistoryFragment2 extends Fragment {
    private String userId;
    private RecyclerView mSubRecyclerView;

    /**
     * Stores the id under "id" in the arguments. onCreateView reads it back as userId, which is
     * sent as the "user" query parameter.
     */
    public static PersonMusicHistoryFragment2 newInstance(String id) {
        PersonMusicHistoryFragment2 fragment = new PersonMusicHistoryFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because onCreateView comes before onActivityCreated, where setUpContent needs
        // userId.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_music_history, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.musicHistoryRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so userId and mSubRecyclerView are already set.
        setUpContent();
    }

    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // Async GET with userId as the "user" query parameter. The adapter is replaced only from
        // the callbacks below.
        OkHttpUtils.get().url("https://api.app.example/praise/music")
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; no adapter is set, so the list
                        // stays empty.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A missing or non-integer code throws JSONException, which is caught
                            // below, and no adapter is set.
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 200 ) {
                                Gson gson = new Gson();
                                // Only a 200 response is parsed into the bean, with the raw string
                                // parsed a second time by Gson.
                                MusicPraiseBean musicPraiseBean = gson.fromJson(response, MusicPraiseBean.class);
                                RecyclerAdapter2 recyclerAdapter2 = new RecyclerAdapter2(musicPraiseBean);
                                mSubRecyclerView.setAdapter(recyclerAdapter2);
                            } else {
                                // Any non-200 code shows three rows with empty titles through the
                                // plain adapter.
                                ArrayList<String> listTitles = new ArrayList<>();
                                listTitles.add("");
                                listTitles.add("");
                                listTitles.add("");
                                RecyclerAdapter recyclerAdapter = new RecyclerAdapter(listTitles);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logs the raw body after every response, including ones that failed to
                        // parse.
                        Log.e("print点赞音乐", response);
                    }
                });

    }

    /**
     * Adapter for a 200 response, with one like_item_layout row per entry of
     * musicPraiseBean.getData().
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {
        private MusicPraiseBean musicPraiseBean;

        public RecyclerAdapter2(MusicPraiseBean musicPraiseBean) {
            this.musicPraiseBean = musicPraiseBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every field comes from the data entry at this position; the play and comment counts
            // are appended to fixed prefixes by string concatenation.
            holder.mTextView.setText(musicPraiseBean.getData().get(position).getTitle());
            holder.tv_up.setText("UP主:");
            holder.tv_infor.setText(musicPraiseBean.getData().get(position).getNickname());
            holder.tv_play_number.setText("播放：" + musicPraiseBean.getData().get(position).getLook_number());
            holder.tv_barrage.setText("评论：" + musicPraiseBean.getData().get(position).getComment_number());
            // Loads the entry's long_image URL into the thumbnail with Glide, tied to the
            // fragment's activity.
            Glide.with(getActivity()).load(musicPraiseBean.getData().get(position).getLong_image()).into(holder.imageThumb);
            // A listener is set on each bind and passes the product_id of the entry at the
            // captured position to VideoActivity_WB as "id".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                    intent.putExtra("id", musicPraiseBean.getData().get(position).getProduct_id() );
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count equals the size of the data list, so an empty list shows no rows.
            return musicPraiseBean.getData().size();
        }

        /**
         * Caches the title, uploader, counter and thumbnail views found once per inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder  {
            public TextView mTextView;
            public ImageView imageThumb;
            public TextView tv_up;
            public TextView tv_infor;
            public TextView tv_play_number;
            public TextView tv_barrage;

            public ViewHolder(@NonNull View view) {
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
     * Fallback adapter that shows each string of the list as a row title in like_item_layout.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        private ArrayList<String> mListTitles;

        public RecyclerAdapter(List<String> listTitles) {
            // Needs an ArrayList, or the cast throws ClassCastException. The list is kept as
            // given.
            mListTitles = (ArrayList<String>) listTitles;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            return mListTitles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mTextView;

            public ViewHolder(@NonNull View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                // The row's onClick body is empty, so tapping a placeholder row does nothing.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

}
