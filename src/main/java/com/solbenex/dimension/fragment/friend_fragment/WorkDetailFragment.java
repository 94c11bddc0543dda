/*
 * Shows the works posted in one circle. The circle id comes from the fragment's arguments, and
 * once the activity is created a single GET request fetches the list. If the answer's code is 200,
 * Gson parses it into data and RecyclerAdapter shows one row per work. Any other code shows the
 * one-row RecyclerAdapter2 instead. Each work row shows the author, time, text, up to three
 * thumbnails, a horizontal tag list and three counts; tapping the row opens a video or web detail
 * screen, and tapping the like icon posts to the server and moves the like count.
 */
package com.solbenex.dimension.fragment.friend_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.bean.bean_zjx.MyLike;
import com.solbenex.dimension.bean.mybean.FriendDetailWorkData;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.SpaceItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkDetailFragment extends Fragment {
    private RecyclerView mSubRecyclerView;
    /**
     * The circle's label id, read from the fragment's arguments.
     */
    private String labId;
    /**
     * Assigned only by parseJson from a code 200 answer. RecyclerAdapter and its ViewHolder's like
     * handler both read it by position, so it must be set before that adapter is attached, as
     * setUpContent does.
     */
    private List<FriendDetailWorkData.DataBean> data;

    /**
     * Creates the fragment for one circle id. The id is kept in the fragment's arguments.
     */
    public static WorkDetailFragment newInstance(String id) {
        WorkDetailFragment workDetailFragment = new WorkDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        workDetailFragment.setArguments(args);
        return workDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are only set by newInstance. A fragment built another way has no
        // arguments, so getArguments() returns null and this line throws.
        labId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_wrok_detail, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.subRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only after onCreateView has set labId and mSubRecyclerView, because
        // both the query and the callback's adapter setup use them.
        getDataFromServer();
    }

    private void getDataFromServer() {
        // The page size is fixed at "20" and no page index is sent, so this one request is all
        // that fills the list.
        OkHttpUtils.get().url("https://api.example/circle/productlist")
                .addParams("id", labId)
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("圈子作品数据", response);
                        //判断改标签下有无数据
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // For example, {"code":200,...} goes on to parseJson, and {"code":404}
                            // gets the placeholder row. A missing or non-numeric "code" throws
                            // JSONException, which is caught below, and then nothing is shown.
                            int code = jsonObject.getInt("code");
                            if (code==200){
                                parseJson(response);
                            }else {
                                //改分类下无数据
                                setUpContent2();
                            }
                        } catch (JSONException e) {
                            // an unparsable response is ignored
                        }




                    }
                });
    }

    private void parseJson(String response) {
        Gson gson = new Gson();
        // The same response text is parsed twice, once as a JSONObject to read the code and again
        // here into the typed bean.
        FriendDetailWorkData friendDetailWorkData = gson.fromJson(response, FriendDetailWorkData.class);
        data = friendDetailWorkData.data;


        // A new adapter is built over the new list instead of notifying an old one, so each
        // successful fetch rebuilds the whole list.
        setUpContent();

    }

    private void setUpContent2() {
        mSubRecyclerView.setHasFixedSize(true);

        // Called only when the code is not 200; it shows RecyclerAdapter2, which binds no server
        // data.
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        RecyclerAdapter2 recyclerAdapter2 = new RecyclerAdapter2();
        mSubRecyclerView.setAdapter(recyclerAdapter2);
    }

    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
        mSubRecyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Has one row per element of the fragment's data field, read directly and not copied, so data
     * must not be null while this adapter is attached.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        public RecyclerView tagRecyclerView;

        /**
         * Spacing passed to SpaceItemDecoration between the tags in each row.
         */
        private static final int MARGIN_SPACE = 10;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //设置分类标签
            final FriendDetailWorkData.DataBean dataBean = data.get(position);
            // Rebuilds this row's tag list on every bind from this item's labels.
            setUpSubRecyclerView(holder.tagRecyclerView, dataBean);

            //设置图片
            Glide.with(getActivity()).load(dataBean.icon).error(R.drawable.default_avatar).into(holder.ivLogo);
            holder.mTextView.setText(dataBean.nickname);
            // create_time is turned into display text by UIUtils.getStandardDate before it is
            // shown.
            holder.textTime.setText(UIUtils.getStandardDate(dataBean.create_time));
            holder.textDescription.setText(dataBean.content);

            //设置图片
            for (ImageView slot : new ImageView[]{holder.imageAvatar01, holder.imageAvatar02, holder.imageAvatar03}) {
                // Holders are recycled, so all three slots are cleared first. Without this, a row
                // with one image bound after a row with three would keep the old second and third
                // thumbnails. Glide.clear also cancels a load still running for the earlier item,
                // so it cannot land in the slot later.
                Glide.clear(slot);
                slot.setImageDrawable(null);
            }
            // Only the first three images are shown. With five images, indexes 0, 1 and 2 fill the
            // three slots and 3 and 4 are skipped; with none, all slots stay empty.
            for (int i = 0; i < dataBean.images.size(); i++) {
                if (i == 0) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar01);
                } else if (i == 1) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar02);
                } else if (i == 2) {
                    Glide.with(getActivity()).load(dataBean.images.get(i).thumb).error(R.drawable.default_avatar).into(holder.imageAvatar03);
                }
            }

            //设置转发,赞，分享
            holder.tvZhuaFa.setText(dataBean.comment_number);
            // The like handler later reads tvZan back with Utils.getIntFromStr to compute the new
            // count, so this text is its starting value.
            holder.tvZan.setText(dataBean.praise_number);
            holder.tvShare.setText(dataBean.turn_number);

            // This listener replaces the one the ViewHolder constructor set on itemView. Classify
            // "3" or "4" opens the video screen and "1" or "2" opens the web detail screen; any
            // other value does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataBean.classify.equals("3")||dataBean.classify.equals("4")) {   //视频类型
                        Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                        intent.putExtra("id", dataBean.product_id);
                        startActivity(intent);
                    } else if (dataBean.classify.equals("1")||dataBean.classify.equals("2")) {
                        // The web detail screen gets the author's nickname, the title and the icon
                        // along with the id, while the video screen gets only the id.
                        Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                        intent.putExtra("id", dataBean.product_id);
                        intent.putExtra("name", dataBean.nickname);
                        intent.putExtra("title", dataBean.title);
                        intent.putExtra("icon", dataBean.icon);
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaced on each bind by setUpSubRecyclerView. Each ListWarningAdapter keeps its own
         * reference, so replacing this field does not change rows that were bound earlier.
         */
        private ArrayList<String> listTags;

        /**
         * Fills the row's tagRecyclerView with one horizontal row of tag names, taken from
         * dataBean.labels in their order.
         */
        private void setUpSubRecyclerView(RecyclerView tagRecyclerView, FriendDetailWorkData.DataBean dataBean) {
            tagRecyclerView.setHasFixedSize(true);

            // A new horizontal layout manager is set on every bind, replacing the one from the
            // row's previous item.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tagRecyclerView.setLayoutManager(layoutManager);
            // the row keeps its one spacing when it is bound again
            if (tagRecyclerView.getItemDecorationCount() == 0)
                tagRecyclerView.addItemDecoration(new SpaceItemDecoration(MARGIN_SPACE, true));

            // A new list is built for each bind, so a recycled row never shows tags from its
            // earlier item. A work with no labels gives an empty tag row.
            listTags = new ArrayList<>();
            for (int i = 0; i < dataBean.labels.size(); i++) {
                listTags.add(dataBean.labels.get(i).name);
            }

            ListWarningAdapter listWarningAdapter = new ListWarningAdapter(listTags);
            tagRecyclerView.setAdapter(listWarningAdapter);
        }


        /**
         * Shows a list of strings, one layout_tag_item per string, in list order.
         */
        public class ListWarningAdapter extends RecyclerView.Adapter<ListWarningAdapter.ViewHolder> {

            private ArrayList<String> mListTags;

            public ListWarningAdapter(ArrayList<String> listTags) {
                // The list itself is stored and not copied. This is safe for sharing only because
                // each bind creates a new list.
                this.mListTags = listTags;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int position) {
                String strTag = mListTags.get(position);
                viewHolder.mTextView.setText(strTag);
            }

            @Override
            public int getItemCount() {
                return mListTags.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView mTextView;

                public ViewHolder(View view) {
                    super(view);
                    mTextView = (TextView) view.findViewById(R.id.textTag);

                }
            }

        }

        /**
         * Caches the views of work_item_layout. A like tap is sent to the server.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView mTextView;
            public ImageView imageLike;
            private boolean bLikeState = false;

            private final ImageView ivLogo;
            private final TextView textTime;
            private final TextView textDescription;
            private final ImageView imageAvatar01;
            private final ImageView imageAvatar02;
            private final ImageView imageAvatar03;
            private final TextView tvZhuaFa;
            private final TextView tvZan;
            private final TextView tvShare;
            private final RecyclerView tagRecyclerView;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textName);
                imageLike = (ImageView) view.findViewById(R.id.imageLike);
                ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
                textTime = (TextView) view.findViewById(R.id.textTime);
                textDescription = (TextView) view.findViewById(R.id.textDescription);
                imageAvatar01 = (ImageView) view.findViewById(R.id.imageAvatar01);
                imageAvatar02 = (ImageView) view.findViewById(R.id.imageAvatar02);
                imageAvatar03 = (ImageView) view.findViewById(R.id.imageAvatar03);
                tvZhuaFa = (TextView) view.findViewById(R.id.tv_zhuanfa);
                tvZan = (TextView) view.findViewById(R.id.tv_zan);
                // The count views are filled in order: comments go in tvZhuaFa, praise in tvZan
                // and turns in tvShare.
                tvShare = (TextView) view.findViewById(R.id.tv_download);

                // Each row's own tag list, filled on every bind.
                tagRecyclerView = (RecyclerView) view.findViewById(R.id.tagRecyclerView);
                imageLike.setOnClickListener(this);
                // onBindViewHolder later sets its own listener on itemView, so in practice this
                // onClick handles only taps on imageLike.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imageLike:
                        // The work is chosen by the holder's adapter position at tap time, so the
                        // id sent belongs to the row shown at that moment.
                        OkHttpUtils
                                .post()
                                .url("https://api.app.example/product/praise")
                                .addParams("ProductForm[id]", data.get(getAdapterPosition()).product_id)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // State 1 in the answer means the work is now liked (zan); the count
                                        // moves with it.
                                        int count = Utils.getIntFromStr(tvZan.getText().toString());
                                        if (new Gson().fromJson(response, MyLike.class).getData().getState() == 1) {
                                            imageLike.setImageResource(R.drawable.zan);
                                            tvZan.setText(count + 1 + "");
                                        } else {
                                            imageLike.setImageResource(R.drawable.zannor);
                                            tvZan.setText(count - 1 + "");
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Shows one fixed row built from work_item_layout. It sets the top background and hides the
     * action icons and divider lines, but it binds no server data, so it stands as an empty row
     * when the circle has nothing to show.
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {

        public RecyclerView tagRecyclerView;

        private static final int MARGIN_SPACE = 10;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Parses a fixed light grey color for the row's top area.
            holder.llTop.setBackgroundColor(Color.parseColor("#FAFAFA"));
            holder.ivMessage.setVisibility(View.GONE);
            holder.ivLike.setVisibility(View.GONE);
            holder.ivShare.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            // Always exactly one row, whatever the server returned.
            return 1;
        }

        private ArrayList<String> mListTitles;

        private void setUpSubRecyclerView() {
            tagRecyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            tagRecyclerView.setLayoutManager(layoutManager);
            tagRecyclerView.addItemDecoration(new SpaceItemDecoration(MARGIN_SPACE, true));

            ArrayList<String> listTags = new ArrayList<>();
            listTags.add("古剑奇谭");
            listTags.add("乐无异");
            listTags.add("黄靖翔");
            listTags.add("游戏");
            ListWarningAdapter listWarningAdapter = new ListWarningAdapter(listTags);
            tagRecyclerView.setAdapter(listWarningAdapter);
        }


        /**
         * Works the same as RecyclerAdapter's tag adapter: one layout_tag_item per string.
         */
        public class ListWarningAdapter extends RecyclerView.Adapter<ListWarningAdapter.ViewHolder> {

            private ArrayList<String> mListTags;

            public ListWarningAdapter(ArrayList<String> listTags) {
                this.mListTags = listTags;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, int position) {
                String strTag = mListTags.get(position);
                viewHolder.mTextView.setText(strTag);
            }

            @Override
            public int getItemCount() {
                return mListTags.size();
            }

            public class ViewHolder extends RecyclerView.ViewHolder {
                public TextView mTextView;

                public ViewHolder(View view) {
                    super(view);
                    mTextView = (TextView) view.findViewById(R.id.textTag);

                }
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView mTextView;
            public ImageView imageLike;
            private boolean bLikeState = false;
            private final LinearLayout llTop;
            private final ImageView ivMessage;
            private final ImageView ivLike;
            private final ImageView ivShare;
            private final View line;
            private final View line2;
            private final View line3;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textName);
                imageLike = (ImageView) view.findViewById(R.id.imageLike);
                llTop = (LinearLayout) view.findViewById(R.id.llTop);
                ivMessage = (ImageView) view.findViewById(R.id.ivMessage);
                // This looks up the same id as imageLike, so ivLike and imageLike point to one
                // view; hiding ivLike in onBindViewHolder hides the like icon.
                ivLike = (ImageView) view.findViewById(R.id.imageLike);
                ivShare = (ImageView) view.findViewById(R.id.ivShare);
                line = view.findViewById(R.id.line);
                line2 = view.findViewById(R.id.line2);
                line3 = view.findViewById(R.id.line3);

                imageLike.setOnClickListener(this);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imageLike:
                        // The like state is only toggled here and no request is sent. Starting
                        // from false, the first tap shows zannor and sets true, and the next tap
                        // shows zan and sets false.
                        if (!bLikeState) {
                            imageLike.setImageResource(R.drawable.zannor);
                            bLikeState = true;
                        } else {
                            imageLike.setImageResource(R.drawable.zan);
                            bLikeState = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
