/*
 * Lists the dance videos a user has liked. newInstance stores the user id in the arguments,
 * onCreateView reads it and finds the RecyclerView, and onActivityCreated calls setUpContent,
 * which requests the list for that user. Each response first sets up the layout manager; a code
 * 200 body is then parsed with Gson into a DancePraiseBean and shown by RecyclerAdapter2, while
 * any other code shows RecyclerAdapter over three empty titles. Tapping a data row opens
 * VideoActivity_WB with that entry's product id.
 */
package com.solbenex.dimension.fragment.Search_fragment;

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

/**
 * 跳舞点赞
 */
public class PersonDanceHistoryFragment2 extends Fragment {

    /**
     * Assigned in onCreateView and configured only inside the response callback.
     */
    private RecyclerView mSubRecyclerView;
    /**
     * Read from the fragment's arguments, so each instance queries the user given to its own
     * newInstance call.
     */
    private String userId;

    /**
     * Stores the id under the "id" key, which onCreateView reads back.
     */
    public static PersonDanceHistoryFragment2 newInstance(String id) {
        PersonDanceHistoryFragment2 personDanceHistoryFragment2 = new PersonDanceHistoryFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        personDanceHistoryFragment2.setArguments(args);
        return personDanceHistoryFragment2;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read without a null check, so the fragment must be created through newInstance for the
        // arguments to exist.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_dance_history, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.danceHistoryRecyclerView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after the host activity exists, because the layout manager and Glide calls use
        // getActivity().
        setUpContent();
    }

    private void setUpContent() {

        // Queries the liked dance list with the user id from the arguments as the only parameter.
        OkHttpUtils.get().url("https://api.service.example/praise/dance").addParams("user", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The layout manager is set here, before the code is checked, so it applies to
                // whichever adapter is installed below.
                mSubRecyclerView.setHasFixedSize(true);
                FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
                // Auto-measure lets the RecyclerView size itself from its laid-out children.
                fullyLinearLayoutManager.setAutoMeasureEnabled(true);
                mSubRecyclerView.setLayoutManager(fullyLinearLayoutManager);
                try {
                    // A body with no integer code field throws JSONException, which is caught
                    // below, leaving a layout manager set but no adapter.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        Gson gson = new Gson();
                        DancePraiseBean dancePraiseBean = gson.fromJson(response, DancePraiseBean.class);
                        RecyclerAdapter2 recyclerAdapter2 = new RecyclerAdapter2(dancePraiseBean);
                        mSubRecyclerView.setAdapter(recyclerAdapter2);
                    } else {
                        // Three empty strings produce three blank like_item_layout rows as
                        // placeholders.
                        List<String> sampleTitles = new ArrayList<String>();
                        sampleTitles.add("");
                        sampleTitles.add("");
                        sampleTitles.add("");
                        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(sampleTitles);
                        mSubRecyclerView.setAdapter(recyclerAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("print点赞跳舞", response);
            }
        });


    }


    /**
     * Binds each entry of the DancePraiseBean data list to a like_item_layout row; the row count
     * is the size of that list.
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {

        private DancePraiseBean dancePraiseBean;

        public RecyclerAdapter2(DancePraiseBean dancePraiseBean) {
            this.dancePraiseBean = dancePraiseBean;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public TextView tv_up;
            public TextView tv_infor;
            public TextView tv_play_number;
            public TextView tv_barrage;
            public ImageView imageThumb;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textTitle);
                tv_up = ((TextView) view.findViewById(R.id.tv_up));
                tv_infor = (TextView) view.findViewById(R.id.tv_infor);
                tv_barrage = ((TextView) view.findViewById(R.id.tv_barrage));
                tv_play_number = (TextView) view.findViewById(R.id.tv_play_number);
                imageThumb = ((ImageView) view.findViewById(R.id.imageThumb));
            }

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(dancePraiseBean.getData().get(position).getTitle());
            // The tv_up text is a constant label, and the nickname goes into tv_infor beside it.
            holder.tv_up.setText("UP主:");
            holder.tv_infor.setText(dancePraiseBean.getData().get(position).getNickname());
            // The play and comment counts are joined to fixed prefixes by string concatenation, so
            // a null count appears as the text null.
            holder.tv_play_number.setText("播放：" + dancePraiseBean.getData().get(position).getLook_number());
            holder.tv_barrage.setText("评论：" + dancePraiseBean.getData().get(position).getComment_number());
            Glide.with(getActivity()).load(dancePraiseBean.getData().get(position).getLong_image()).into(holder.imageThumb);

            // position is final and captured at bind time, so the tap opens the entry that was
            // bound to this row.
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
            return dancePraiseBean.getData().size();
        }

    }


    /**
     * Placeholder adapter that shows one row per title in the list it is given.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private ArrayList<String> mListTitles;

        public RecyclerAdapter(List<String> titles) {
            // The cast needs an ArrayList; setUpContent passes one, and any other List type would
            // throw ClassCastException here.
            mListTitles = (ArrayList<String>) titles;
        }

        class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public TextView mTextView;

            public ViewHolder(View v) {

                super(v);
                mTextView = (TextView) v.findViewById(R.id.textTitle);
                // Each row registers its holder as the click listener, but onClick is empty, so
                // tapping a placeholder row does nothing.
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }

        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.like_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
            // Sets only the title text; the other views in like_item_layout keep whatever the
            // layout defines.
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            return mListTitles.size();
        }
    }

}
