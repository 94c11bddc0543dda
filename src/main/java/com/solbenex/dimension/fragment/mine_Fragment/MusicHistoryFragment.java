/*
 * Shows a user's liked music entries in a vertical list. newInstance stores the user id in the
 * arguments, onCreateView reads it back and finds the RecyclerView, and onActivityCreated then
 * configures the list and sends a GET request with that id. The response's code field picks the
 * adapter. A code of 200 parses the whole body into MusicPraiseBean and binds RecyclerAdapter2,
 * whose rows open the video screen when tapped. Any other code binds RecyclerAdapter over three
 * blank titles.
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

/**
 * 音乐点赞
 */

public class MusicHistoryFragment extends Fragment {

    private String userId;
    private RecyclerView mSubRecyclerView;
    /**
     * Parsed response, set only after a code-200 reply; it stays null until then, and also when
     * another code or a parse failure arrives.
     */
    private MusicPraiseBean musicPraiseBean;
    /**
     * The user id goes into the arguments Bundle under "id" rather than through a constructor, and
     * onCreateView reads it back with getArguments, so it expects the fragment to be built this
     * way.
     */
    public static MusicHistoryFragment newInstance(String user) {
        MusicHistoryFragment musicHistoryFragment = new MusicHistoryFragment();
        Bundle args = new Bundle();
        args.putString("id", user);
        musicHistoryFragment.setArguments(args);
        return musicHistoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_music_history, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.musicHistoryRecyclerView);
        return view;
    }
    /**
     * Runs after onCreateView, so mSubRecyclerView has already been found when setUpContent
     * configures it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpContent();
    }

    /**
     * The list is configured first and the request is started after it. The adapter is attached
     * only inside the callback, so the list shows nothing until a response arrives, and nothing at
     * all after a network error, which only shows an error toast.
     */
    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        //获取网络点赞数据
        OkHttpUtils.get().url("https://api.app.example/praise/music").addParams("user", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }
            @Override
            public void onResponse(String response, int id) {
                // The body is parsed twice: once as a JSONObject just to read the code field, then
                // by Gson into the bean. A body that is not JSON, or has no integer code, throws
                // JSONException, which is caught and printed and leaves no adapter set.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code")==200) {
                        Gson gson=new Gson();
                        musicPraiseBean = gson.fromJson(response, MusicPraiseBean.class);
                        RecyclerAdapter2 recyclerAdapter2 = new RecyclerAdapter2(musicPraiseBean);
                        mSubRecyclerView.setAdapter(recyclerAdapter2);
                    } else {
                        //服务器返回无数据
                        ArrayList<String> listTitles = new ArrayList<>();
                        // Three empty strings make three placeholder rows with blank titles when
                        // the server reports no data.
                        listTitles.add("");
                        listTitles.add("");
                        listTitles.add("");
                        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(listTitles);
                        mSubRecyclerView.setAdapter(recyclerAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block in every case, including a parse failure, and logs the
                // raw body at error level.
                Log.e("print点赞音乐",response);
            }
        });
    }

    /**
     * 没有数据时，返回空
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private ArrayList<String> mListTitles;

        public RecyclerAdapter(List<String> listTitles) {
            // Keeps the caller's list itself rather than a copy. The cast needs an ArrayList,
            // which is what setUpContent passes.
            mListTitles = (ArrayList<String>) listTitles;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count equals the list size, which is three for the placeholder list built in
            // setUpContent.
            return mListTitles.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView mTextView;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Placeholder rows carry no id to open, so a tap only shows a toast.
                UIUtils.toast("点击到了");
            }
        }
    }

    /**
     * 有数据时，返回数据
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {
        private MusicPraiseBean musicPraiseBean;
        public RecyclerAdapter2(MusicPraiseBean praiseBean) {
           this.musicPraiseBean=praiseBean;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row reads the entry at its position from the bean's data list. getItemCount
            // sizes the list from the same list, so positions stay in range.
            holder.mTextView.setText(musicPraiseBean.getData().get(position).getTitle());
            holder.tv_up.setText("UP主:");
            holder.tv_infor.setText(musicPraiseBean.getData().get(position).getNickname());
            holder.tv_play_number.setText("播放："+musicPraiseBean.getData().get(position).getLook_number());
            holder.tv_barrage.setText("评论："+musicPraiseBean.getData().get(position).getComment_number());
            // Glide is tied to the host activity and loads the entry's long image URL into the
            // thumbnail.
            Glide.with(getActivity()).load(musicPraiseBean.getData().get(position).getLong_image()).into(holder.imageThumb);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到视频播放
                    Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                    // position is final so this click handler can capture it. A tap sends the
                    // entry's product id as the "id" extra to the video activity.
                    intent.putExtra("id",musicPraiseBean.getData().get(position).getProduct_id());
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return musicPraiseBean.getData().size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public ImageView imageThumb;
            public TextView tv_up;
            public TextView tv_infor;
            public TextView tv_play_number;
            public TextView tv_barrage;
            /**
             * The six row views are looked up once per holder, so binding does not repeat
             * findViewById.
             */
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
}
