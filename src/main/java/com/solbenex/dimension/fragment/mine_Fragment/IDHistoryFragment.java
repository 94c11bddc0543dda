/*
 * Shows one user's posts as a list. newInstance stores the user id in the arguments, onCreateView
 * reads it and finds the RecyclerView, and onActivityCreated then calls setUpContent, which sends
 * a GET request with the id as the user parameter. When the JSON reply has code 200, Gson parses
 * it into a SrutasPraiseBean and IDRecyclerAdapter2 draws one row per entry, and tapping a row
 * opens PhotographyOrderActivity. Any other code gets IDRecyclerAdapter with two blank titles
 * instead. getRole turns each entry's numeric status into the role label shown in its row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.bean.bean_zjx.SrutasPraiseBean;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IDHistoryFragment extends Fragment {

    /**
     * Read from the fragment's arguments, so every instance of this fragment keeps the id passed
     * to its own newInstance call.
     */
    private String userId;

    /**
     * Set in onCreateView and used by setUpContent, which runs from onActivityCreated; the
     * fragment lifecycle calls that after onCreateView, so the field is set by then.
     */
    private RecyclerView mSubRecyclerView;

    /**
     * Android recreates fragments through this no-argument constructor, so the id has to travel in
     * the arguments Bundle and not in a constructor parameter.
     */
    public IDHistoryFragment() {
        //空构造器
    }

    /**
     * Keeps the id in the fragment's arguments before returning. The request made later in
     * setUpContent uses that id.
     */
    public static IDHistoryFragment newInstance(String id) {
        IDHistoryFragment fragment = new IDHistoryFragment();
        Bundle args = new Bundle();
        // The key "id" must match the key read back in onCreateView.
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This assumes arguments were set, as newInstance does; a fragment made with the bare
        // constructor has no arguments here, so getArguments() returns null.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_dance_history, container, false);

        // Both adapters attach to this view once the response arrives.
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.danceHistoryRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so userId and mSubRecyclerView are already set when the request
        // is built.
        setUpContent();
    }

    /**
     * 网络请求
     */
    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        // The layout manager is set before the request starts, so either adapter can lay out rows
        // as soon as the callback attaches it.
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));

        // The request runs asynchronously and no adapter exists until a callback fires, so the
        // list stays empty while waiting and after any failure.
        OkHttpUtils.get()
                .url("https://api.app.example/praise/status")
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or HTTP failure no adapter is set, so the list stays empty
                        // and only UIUtils.toastError runs.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // Reading code with a plain JSONObject first means Gson only parses
                            // replies with code 200; a reply that isn't JSON or has no code field
                            // throws JSONException, which is caught below, and no adapter is set.
                            int code = new JSONObject(response).getInt("code");
                            if (code == 200) {
                                Gson gson = new Gson();
                                // Gson maps the whole reply onto SrutasPraiseBean, and the size of
                                // its getData() list sets the number of rows.
                                SrutasPraiseBean srutasPraiseBean = gson.fromJson(response,
                                        SrutasPraiseBean.class);
                                IDRecyclerAdapter2 idRecyclerAdapter2 = new IDRecyclerAdapter2(srutasPraiseBean);
                                mSubRecyclerView.setAdapter(idRecyclerAdapter2);
                            } else {
                                // For any code other than 200, the fallback is two rows with empty
                                // text, drawn with the same row layout as the normal path.
                                ArrayList<String> listTitles = new ArrayList<>();
                                listTitles.add("");
                                listTitles.add("");
                                IDRecyclerAdapter recyclerAdapter = new IDRecyclerAdapter
                                        (listTitles);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This log runs in every case once parsing is done, including a non-200
                        // code or a caught JSONException.
                        Log.e("print点赞身份", response);
                    }
                });


    }


    /**
     * 身份职位
     */
    public String getRole(int role) {
        // Status values 1 to 8 map to fixed labels, so 5 gives 摄影师; any other value, such as 0 or
        // 9, leaves the empty string and the role text shows blank.
        String mRole = "";
        switch (role) {
            case 1:
                mRole = "cos";
                break;
            case 2:
                mRole = "化妆师";
                break;
            case 3:
                mRole = "道具师";
                break;
            case 4:
                mRole = "二手买卖";
                break;
            case 5:
                mRole = "摄影师";
                break;
            case 6:
                mRole = "后期师";
                break;
            case 7:
                mRole = "工作室";
                break;
            case 8:
                mRole = "裁缝师";
                break;
            default:
                break;
        }
        return mRole;
    }

    /**
     * Fallback adapter: one row per title, with the title written into the textName view of
     * info_detail_layout2, the same layout IDRecyclerAdapter2 fills.
     */
    class IDRecyclerAdapter extends RecyclerView.Adapter<IDRecyclerAdapter.ViewHolder> {
        private ArrayList<String> mListTitles;

        public IDRecyclerAdapter(List<String> titles) {
            // The cast needs the caller to pass an ArrayList, as setUpContent does; the list is
            // kept by reference.
            mListTitles = (ArrayList<String>) titles;
        }

        //用于创建ViewHolder实例，并返回项目布局文件
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.info_detail_layout2,
                            parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        //用于对RecyclerView子项的数据进行赋值
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count equals the list size, which is 2 on the fallback path in setUpContent.
            return mListTitles.size();
        }

        //viewHolder
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView mTextView;

            public ViewHolder(View view) {
                super(view);

                mTextView = (TextView) view.findViewById(R.id.textName);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    /**
     * Reads srutasPraiseBean.getData() by position on every bind and for every click, so row count
     * and content both come from that one list.
     */
    class IDRecyclerAdapter2 extends RecyclerView.Adapter<IDRecyclerAdapter2.ViewHolder> {
        private SrutasPraiseBean srutasPraiseBean;

        public IDRecyclerAdapter2(SrutasPraiseBean srutasPraiseBean) {
            this.srutasPraiseBean = srutasPraiseBean;
        }

        //用于创建ViewHolder实例，并返回项目布局文件
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_layout2,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        //用于对RecyclerView子项的数据进行赋值
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            //昵称

            holder.textName.setText(srutasPraiseBean.getData().get(position).getNickname());


            //身份（String）
            String status = srutasPraiseBean.getData().get(position).getStatus();
            // status is a numeric string, so "5" becomes 5; a value that isn't an integer string
            // makes parseInt throw NumberFormatException while the row is bound.
            String role = getRole(Integer.parseInt(status));
            holder.textRole.setText(role);

            //加载图片
            List<ImageView> listimgs = new ArrayList<>();
            listimgs.add(holder.imageAvatar01);
            listimgs.add(holder.imageAvatar02);
            listimgs.add(holder.imageAvatar03);
            // Loads at most three preview images, one per slot. For example, 5 images load the
            // first 3, and 2 images fill imageAvatar01 and imageAvatar02 only and clear
            // imageAvatar03, which a recycled row may still show.
            int size = srutasPraiseBean.getData().get(position).getImages().size();
            for (int i = 0; i < (size > listimgs.size() ? listimgs.size() : size); i++) {
                // Glide.with(getActivity()) ties the load to the host activity; skipMemoryCache
                // makes each bind read from the disk cache or the network, and a failed load shows
                // img_order.
                Glide.with(getActivity())
                        .load(
                                srutasPraiseBean.getData().get(position).getImages().get(i)
                                        .getSource())
                        .error(R.drawable.img_order)
                        .skipMemoryCache(true)//跳过内存
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存硬盘
                        .into(listimgs.get(i));
            }
            // The loop starts at size, so when an entry has 3 or more images its body never runs.
            for (int i = size; i < listimgs.size(); i++) {
                Glide.clear(listimgs.get(i));
                listimgs.get(i).setImageDrawable(null);
            }
            //价格
            holder.tvPrice.setVisibility(View.VISIBLE);
            // Price, location, wait and message views are set VISIBLE on every bind whatever the
            // entry holds, so every row shows the same set of views.
            holder.tvPrice.setText(srutasPraiseBean.getData().get(position).getMoney());
            //位置地址
            holder.textLocation.setText(srutasPraiseBean.getData().get(position).getCity());
            //刷图标的显示
            holder.imageWait.setVisibility(View.VISIBLE);
            //评论
            holder.textMessage.setVisibility(View.VISIBLE);
            //消息图标
            holder.imageMessage.setVisibility(View.VISIBLE);

            //定位图标的显示
            holder.imageLocation.setVisibility(View.VISIBLE);
            //刷
            holder.textWait.setVisibility(View.VISIBLE);
            //评论数量
            holder.textMessage.setText(srutasPraiseBean.getData().get(position).getComment_number
                    ());


            //功能描述
            holder.textDescription.setText(srutasPraiseBean.getData().get(position).getContent());
            //头像
            Glide.with(getActivity())
                    .load(srutasPraiseBean.getData().get(position).getIcon())
                    .into(holder.imageSmallAvatar);

            // Nothing in this adapter hides ll_money, so every row shows it.
            holder.ll_money.setVisibility(View.VISIBLE);


            // Each bind sets a new listener that replaces the one from the row's earlier position;
            // it captures the final position parameter, so a tap opens the entry bound at that
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The activity gets the entry's status_id under "id", its raw status string
                    // and its content text.
                    Intent intent = new Intent(getActivity(), PhotographyOrderActivity.class);
                    intent.putExtra("id", srutasPraiseBean.getData().get(position).getStatus_id());
                    intent.putExtra("status", srutasPraiseBean.getData().get(position).getStatus());
                    intent.putExtra("content", srutasPraiseBean.getData().get(position).getContent());
                    getActivity().startActivity(intent);


                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count is the size of the data list, so getData() must not be null once this
            // adapter is attached.
            return srutasPraiseBean.getData().size();
        }

        //viewHolder
        class ViewHolder extends RecyclerView.ViewHolder {

            //用户名
            public TextView textName;
            //用户角色身份
            public TextView textRole;
            //价格
            public TextView tvPrice;
            //位置
            public TextView textLocation;
            //刷新
            public TextView textWait;
            //消息数
            public TextView textMessage;
            //功能介绍
            public TextView textDescription;
            //用户预设图
            public ImageView imageAvatar01;
            public ImageView imageAvatar02;
            public ImageView imageAvatar03;

            //定位图标
            public ImageView imageLocation;
            //刷图标
            public ImageView imageWait;
            //消息图标
            public ImageView imageMessage;

            //用户头像
            public CircleImageView imageSmallAvatar;
            /**
             * Container for the price area, made visible on every bind.
             */
            public LinearLayout ll_money;

            /**
             * Each view is looked up once per inflated row, so onBindViewHolder reuses these
             * references when the row is recycled.
             */
            public ViewHolder(View view) {
                super(view);

                textName = (TextView) view.findViewById(R.id.textName);
                textRole = (TextView) view.findViewById(R.id.textRole);
                tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                textLocation = (TextView) view.findViewById(R.id.textLocation);
                textWait = (TextView) view.findViewById(R.id.textWait);
                textMessage = (TextView) view.findViewById(R.id.textMessage);
                textDescription = (TextView) view.findViewById(R.id.textDescription);
                imageAvatar01 = (ImageView) view.findViewById(R.id.imageAvatar01);
                imageAvatar02 = (ImageView) view.findViewById(R.id.imageAvatar02);
                imageAvatar03 = (ImageView) view.findViewById(R.id.imageAvatar03);
                imageLocation = (ImageView) view.findViewById(R.id.imageLocation);
                imageWait = (ImageView) view.findViewById(R.id.imageWait);
                imageMessage = (ImageView) view.findViewById(R.id.imageMessage);
                imageSmallAvatar = (CircleImageView) view.findViewById(R.id.imageSmallAvatar);
                ll_money = (LinearLayout) view.findViewById(R.id.ll_money);
            }
        }
    }
}
