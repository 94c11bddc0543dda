/*
 * Loads one user's works from the server and shows them in a vertical list. newInstance puts the
 * user id into the arguments, onCreateView reads it back and inflates the layout, and
 * onActivityCreated then calls setUpContent, which sets up the list and sends the GET request. The
 * response callback picks the adapter: a body whose code is 200 is parsed into a WorksBean and
 * shown by RecyclerAdapter, and any other code gets RecyclerAdapter2 with its fixed placeholder
 * rows. Tapping a row opens a detail screen chosen by the work's classify value.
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

public class PersonWorkFragment extends Fragment {
    /**
     * Found in onCreateView and configured in setUpContent, so onCreateView has to run before
     * onActivityCreated calls setUpContent.
     */
    private RecyclerView mSubRecyclerView;
    /**
     * Read from the fragment's arguments, so each instance keeps the user id of its own
     * newInstance call.
     */
    private String userId;
    /**
     * The view of this instance's last onCreateView.
     */
    public View view;
    /**
     * Created in setUpContent before the request goes out, so it already exists when onResponse
     * parses the body with it.
     */
    private Gson gson;


    /**
     * The user id is sent as the "user" query parameter when the work list is requested.
     */
    public static PersonWorkFragment newInstance(String id) {
          PersonWorkFragment fragment = new PersonWorkFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the id here means userId is set before onActivityCreated sends the request that
        // uses it.
        userId = getArguments().getString("id");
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
        // The request is asynchronous, so the list shows nothing until onResponse sets an adapter;
        // on a network error only a toast appears and the list stays empty.
        OkHttpUtils.get()
                .url("https://api.appserver.example/product/ownlist")
                .addParams("user",userId)
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("print取自己作品",response);
                        try {
                            // The code field is read with org.json first, so only a 200 body is
                            // handed to Gson; any other value, e.g. 404 or 500, gets the
                            // placeholder adapter instead.
                            JSONObject jsonObject=new JSONObject(response);
                            int code=jsonObject.getInt("code");
                            if(code==200){
                                WorksBean worksBean = gson.fromJson(response, WorksBean.class);
                                RecyclerAdapter recyclerAdapter=new RecyclerAdapter(worksBean);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }else{
                                RecyclerAdapter2 recyclerAdapter=new RecyclerAdapter2();
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that has no integer code, lands here:
                            // the trace is printed and no adapter is set, so the list stays empty.
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Binds each work in the WorksBean to a row; the bean is fixed for the adapter's lifetime, so
     * fresh data needs a new adapter, as onResponse builds one per response.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

        /**
         * Assigned in every ViewHolder constructor, so it refers to the tag list of whichever row
         * was created last.
         */
        public RecyclerView tagRecyclerView;
        private WorksBean worksBean;

        public RecyclerAdapter(WorksBean worksBean) {
            this.worksBean = worksBean;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_myworks, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Every field of a row comes from item position of the inner list
            // worksBean.getData().getData(), the same list getItemCount counts.
            holder.mTextView.setText(worksBean.getData().getData().get(position).getTitle());
            holder.tvLike.setText(worksBean.getData().getData().get(position).getPraise_number());
            holder.tvMessage.setText(worksBean.getData().getData().get(position).getComment_number());
            // Only the first image of the work is shown, as its thumbnail, so each work is
            // expected to carry at least one image.
            Glide.with(getActivity()).load(worksBean.getData().getData().get(position).getImages().get(0).getThumb()).into(holder.ivWorks);
            // This inner layout always opens WebDetailActivity, whatever the classify value; the
            // whole-row listener below is the one that chooses by type.
            holder.mll_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent() ;
                    intent.setClass(getActivity(), WebDetailActivity.class);
                    intent.putExtra("id",worksBean.getData().getData().get(position).getProduct_id());
                    getActivity().startActivity(intent);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorksBean.DataBeanX.DataBean dataBean = worksBean.getData().getData().get(position);
                    // Classify "3" or "4" opens the video screen and "1" or "2" opens the web
                    // detail screen, each with the product id as "id"; any other value, say "5",
                    // matches neither branch and the tap does nothing.
                    if (dataBean.getClassify().equals("3") || dataBean.getClassify().equals("4")) {
                        Intent intent = new Intent(getActivity(), VideoActivity_WB.class);
                        intent.putExtra("id",dataBean.getProduct_id());
                        getActivity().startActivity(intent);
                    } else if (dataBean.getClassify().equals("1") || dataBean.getClassify().equals("2")) {
                        Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                        intent.putExtra("id",dataBean.getProduct_id());
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null inner list counts as zero rows; a list of 3 works gives 3 rows.
            return worksBean.getData().getData() == null ? 0 : worksBean.getData().getData().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;   //作品标题
            public TextView tvMessage;   //评论个数
            public ImageView ivWorks;    //作品图片
            public TextView tvLike;      //点赞个数
            public LinearLayout mll_work;
            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.tvWorksName);
                tvLike = (TextView) itemView.findViewById(R.id.tvLike);
                tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
                ivWorks = (ImageView) itemView.findViewById(R.id.ivWorks);
                tagRecyclerView = (RecyclerView) itemView.findViewById(R.id.tagRecyclerView);
                mll_work = (LinearLayout) itemView.findViewById(R.id.mll_work);
            }
        }

    }

    /**
     * Used when the server's code is not 200: four rows of the item_list_myworks2 layout with no
     * data bound to them.
     */
    class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerAdapter2.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_myworks2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Nothing is bound, so each of the four rows shows the layout exactly as inflated.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

        }

        @Override
        public int getItemCount() {
            return 4;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);

            }
        }

    }

}
