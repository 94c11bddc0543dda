/*
 * Shows a user's posted entries as a vertical list. newInstance stores the user id in the fragment
 * arguments, and onCreateView reads it back, inflates the layout and creates the Gson instance.
 * onActivityCreated then calls setUpContent, which sends a GET request for the first 20 entries of
 * that user. A response with code 200 is parsed whole into a StatuesBean and bound row by row
 * through IDRecyclerAdapter. Any other code shows four unbound rows through IDRecyclerAdapter2,
 * while a network error only shows a toast and leaves the list without an adapter.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.bean.mybean.StatuesBean;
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

public class AboutMeFragment extends Fragment {

    /**
     * Created in onCreateView and used inside the response callback, so it depends on onCreateView
     * having run before setUpContent sends the request.
     */
    private Gson gson;
    View view;
    RecyclerView mDetailRecyclerView;
    /**
     * Read from the fragment's arguments in onCreateView, so each instance, and one the system
     * recreates, keeps the id of its own newInstance call.
     */
    private String userId;

    /**
     * The id is kept in the arguments and read before the fragment's request runs, which happens
     * in onActivityCreated.
     */
    public static AboutMeFragment newInstance(String id) {
        AboutMeFragment fragment = new AboutMeFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment built without newInstance has no arguments bundle, so getArguments() must not
        // be null here; the same "id" key is written in newInstance.
        userId = getArguments().getString("id");
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_about_me, container, false);
        // Only located here; the layout manager and adapter are attached later in setUpContent and
        // in the response callback.
        mDetailRecyclerView = view.findViewById(R.id.detailRecyclerView);
        gson = new Gson();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so userId, gson and mDetailRecyclerView are
        // already set when the request goes out.
        setUpContent();
    }

    private void setUpContent() {
        mDetailRecyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        // The layout manager is set before the request is sent, while the adapter is installed
        // only when a response arrives; until then the list has nothing to draw.
        mDetailRecyclerView.setLayoutManager(fullyLinearLayoutManager);
        //利用okhttp来请求数据
        String url_person = "https://api.app.example/user/status";
        // The query asks for page size 20 and the user read from the arguments; only this single
        // page is fetched, and nothing here loads more.
        OkHttpUtils
                .get()
                .url(url_person)
                .addParams("pagesize", "20")
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the toast appears, and no adapter is set, so
                        // the list stays empty.
                        UIUtils.toastError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print取身份列表", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);//建立json对象
                            // The status code is checked before Gson mapping so that only a 200
                            // body becomes a StatuesBean; a missing or non-numeric "code" throws
                            // JSONException, which is caught below.
                            int code = jsonObject.getInt("code");//获取状态码
                            if (code == 200) {
                                StatuesBean statuesBean = gson.fromJson(response, StatuesBean.class);
                                IDRecyclerAdapter recyclerAdapter = new IDRecyclerAdapter(statuesBean);
                                mDetailRecyclerView.setAdapter(recyclerAdapter);
                            } else {
                                // Any code other than 200, for example 404, swaps in the fixed
                                // four-row adapter with no data.
                                mDetailRecyclerView.setAdapter(new IDRecyclerAdapter2());
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and the list keeps no
                            // adapter.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Maps the numeric status of an entry to the label shown in its role view, for example 5 gives
     * the label in case 5. Any value outside 1 to 8, such as 0 or 9, matches no case and returns
     * the empty string, so the role view is blank.
     */
    public String getRole(int role) {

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
        }
        return mRole;
    }

    /**
     * 子id列表 recyclerView
     */
    class IDRecyclerAdapter extends RecyclerView.Adapter<IDRecyclerAdapter.ViewHolder> {

        /**
         * The parsed response; the item count and every bind index into its data list by adapter
         * position.
         */
        private StatuesBean mStatuesBean;

        public IDRecyclerAdapter(StatuesBean statuesBean) {
            this.mStatuesBean = statuesBean;
        }

        @Override
        public IDRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.info_detail_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(IDRecyclerAdapter.ViewHolder holder, final int position) {
            holder.mTextView.setText(mStatuesBean.getData().get(position).getNickname());
            // The status arrives as a string and is parsed to an int for getRole, so "3" yields
            // the label of case 3.
            int status = Integer.parseInt(mStatuesBean.getData().get(position).getStatus());
            String role = getRole(status); //获得 身份 数字  标记
            holder.mtextRole.setText(role);
            holder.tvPrice.setText(mStatuesBean.getData().get(position).getMoney());
            //设置描述
            holder.textDescription.setText(mStatuesBean.getData().get(position).getContent());
            //量
            holder.textMessage.setText(mStatuesBean.getData().get(position).getComment_number());
            String city = mStatuesBean.getData().get(position).getCity();
            holder.textLocation.setText(city);
            //头像
            Glide.with(getActivity()).
                    load(mStatuesBean.getData().get(position).getIcon()).
                    into(holder.mAvatar);

            //图片添加  (最多 3张)
            List<ImageView> listimgs = new ArrayList();
            listimgs.add(holder.imageAvatar01);
            listimgs.add(holder.imageAvatar02);
            listimgs.add(holder.imageAvatar03);
            // The number of images loaded is capped at the slot count: 5 images load into 3 slots,
            // and 1 image loads only into the first slot; the slots left over are cleared below.
            int sizeTemp = mStatuesBean.getData().get(position).getImages().size();
            // For example, with 2 images sizeTemp stays 2, so slots 1 and 2 load thumbnails and
            // slot 3 is cleared by the next loop.
            if (sizeTemp > listimgs.size()) { //若是 数据图片数量 超出 设定数量 设定数量不变
                sizeTemp = listimgs.size();
            }
            for (int j = 0; j < sizeTemp; j++) {
                Glide.with(getActivity()).
                        load(mStatuesBean.getData().get(position).getImages().get(j).getThumb()).
                        into(listimgs.get(j));
            }
            // Rows are recycled, so a row last bound to an entry with three images would keep
            // stale pictures without this loop. Glide.clear also cancels a load still pending for
            // that view so a late result cannot land in a slot that should be empty.
            for (int j = sizeTemp; j < listimgs.size(); j++) {
                Glide.clear(listimgs.get(j));
                listimgs.get(j).setImageDrawable(null);
            }
            //详情点击  跳转 详情页面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotographyOrderActivity.class);
                    intent.putExtra("id", mStatuesBean.getData().get(position).getStatus_id());
                    intent.putExtra("status", mStatuesBean.getData().get(position).getStatus());
                    intent.putExtra("content", mStatuesBean.getData().get(position).getContent());
                    getActivity().startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Equals the length of the data list in the response, at most one page as requested.
            return mStatuesBean.getData().size();
        }

        /**
         * Looks up each child view once per inflated row so onBindViewHolder can reuse the
         * references on every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {


            public TextView mTextView;
            public TextView mtextRole;
            public TextView tvPrice;
            public ImageView imageAvatar01;
            public ImageView imageAvatar02;
            public ImageView imageAvatar03;
            public TextView textDescription;
            public TextView textMessage;
            public TextView textLocation;
            public CircleImageView mAvatar;
            public LinearLayout mll_About;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textName);
                mtextRole = (TextView) view.findViewById(R.id.textRole);
                tvPrice = view.findViewById(R.id.tvPrice);
                textMessage = (TextView) view.findViewById(R.id.textMessage);
                textLocation = (TextView) view.findViewById(R.id.textLocation);
                textDescription = (TextView) view.findViewById(R.id.textDescription);
                imageAvatar01 = (ImageView) view.findViewById(R.id.imageAvatar01);
                imageAvatar02 = (ImageView) view.findViewById(R.id.imageAvatar02);
                imageAvatar03 = (ImageView) view.findViewById(R.id.imageAvatar03);
                mAvatar = view.findViewById(R.id.imageSmallAvatar);
                mll_About = view.findViewById(R.id.mll_About);
            }
        }

    }

    /**
     * Used when the response code is not 200. It draws four rows of info_detail_layout2 and binds
     * nothing into them.
     */
    class IDRecyclerAdapter2 extends RecyclerView.Adapter<IDRecyclerAdapter2.ViewHolder> {

        @Override
        public IDRecyclerAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.info_detail_layout2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(IDRecyclerAdapter2.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Fixed at four rows, independent of any response data.
            return 4;
        }


        /**
         * 扩展自RecyclerView.ViewHolder
         */
        class ViewHolder extends RecyclerView.ViewHolder {


            public ViewHolder(View view) {
                super(view);

            }
        }

    }

}
