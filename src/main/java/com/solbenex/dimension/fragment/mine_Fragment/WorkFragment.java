/*
 * Lists a user's own works. The user id comes from the arguments Bundle. setUpContent creates the
 * shared Gson, configures the list and requests the works list. A code-200 reply is parsed into
 * WorksBean and bound through RecyclerAdapter, while any other code binds RecyclerAdapter2's four
 * empty rows. Tapping a real row opens either the video screen or the web detail screen, depending
 * on the entry's classify value.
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
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.bean.bean_zjx.WorksBean;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.FullyLinearLayoutManager;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作品
 */

public class WorkFragment extends Fragment {
    private String userId;
    private RecyclerView mSubRecyclerView;
    /**
     * Created in setUpContent before the request is sent, so the response callback can use it.
     */
    private Gson gson;
    public View view;
    public static WorkFragment newInstance(String user) {
        WorkFragment workFragment = new WorkFragment();
        Bundle args = new Bundle();
        args.putString("id", user);
        workFragment.setArguments(args);
        return workFragment;
    }
    /**
     * Sets an empty Bundle so that getArguments in onCreateView is not null. getString then
     * returns null for the missing "id" key, so userId is null.
     */
    public static WorkFragment newInstance() {
        WorkFragment workFragment = new WorkFragment();
        workFragment.setArguments(new Bundle());
        return workFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("id");
        // Kept in a public field as well as being returned.
        view = inflater.inflate(R.layout.fragment_hot, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.subRecyclerView);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpContent();
    }
    private void setUpContent() {
        gson = new Gson();
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        //获取自己的作品
        OkHttpUtils.get().url("https://api.app.example/product/ownlist").addParams("user", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is logged before parsing, so it is logged even when parsing fails.
                Log.e("print取自己作品", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body that is not JSON, or has no integer code, throws JSONException, which
                    // is caught below and leaves the list with no adapter.
                    if (jsonObject.getInt("code") == 200) {
                        // The works sit two levels down, at getData().getData(), which the adapter
                        // reads for every row.
                        WorksBean worksBean = gson.fromJson(response, WorksBean.class);
                        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(worksBean);
                        mSubRecyclerView.setAdapter(recyclerAdapter);
                    } else {
                        //服务器返回无数据
                        mSubRecyclerView.setAdapter(new RecyclerAdapter2());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 没有数据时，返回空
     */
    //服务器没有数据
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_myworks2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Always four placeholder rows of item_list_myworks2. onBindViewHolder binds nothing,
            // so the rows show the layout as inflated.
            return 4;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * 有数据时，返回数据
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private WorksBean worksBean;
        /**
         * Assigned in each ViewHolder constructor, so it refers to the tag list of the most
         * recently created row.
         */
        public RecyclerView tagRecyclerView;
        public RecyclerAdapter(WorksBean worksBean) {
            this.worksBean = worksBean;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_myworks, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row reads the entry at its position in the inner data list that getItemCount
            // counts.
            holder.mTextView.setText(worksBean.getData().getData().get(position).getTitle());
            holder.tvLike.setText(worksBean.getData().getData().get(position).getPraise_number());
            holder.tvMessage.setText(worksBean.getData().getData().get(position).getComment_number());
            // Reads the thumb of the first image, so every bound entry needs at least one image.
            Glide.with(getActivity()).load(worksBean.getData().getData().get(position).getImages().get(0).getThumb()).into(holder.ivWorks);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到对应页面
                    WorksBean.DataBeanX.DataBean dataBean = worksBean.getData().getData().get(position);
                    // Classify "3" or "4" opens the video activity, and "1" or "2" opens the web
                    // detail activity, both with the product id as the "id" extra. Any other
                    // value, for example "5", matches neither branch and the tap does nothing.
                    if (dataBean.getClassify().equals("3") || dataBean.getClassify().equals("4")) {
                        Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                        intent.putExtra("id", dataBean.getProduct_id());
                        getActivity().startActivity(intent);
                    } else if (dataBean.getClassify().equals("1") || dataBean.getClassify().equals("2")) {
                        Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                        intent.putExtra("id", dataBean.getProduct_id());
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null inner list gives zero rows instead of throwing, for example when a code-200
            // reply holds no works.
            return worksBean.getData().getData()==null ? 0 : worksBean.getData().getData().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public TextView tvLike;
            public TextView tvMessage;
            public ImageView ivWorks;
            public LinearLayout mll_work;

            /**
             * The row views are looked up once per holder, so binding does not repeat
             * findViewById.
             */
            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.tvWorksName);
                tvLike = (TextView) view.findViewById(R.id.tvLike);
                tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                ivWorks = (ImageView) view.findViewById(R.id.ivWorks);
                tagRecyclerView = (RecyclerView) view.findViewById(R.id.tagRecyclerView);
                mll_work = (LinearLayout) view.findViewById(R.id.mll_work);
            }
        }
    }
}
