/*
 * Shows a user's status list. newInstance stores the user id in the fragment arguments,
 * onCreateView reads it back and finds the RecyclerView, and onActivityCreated then calls
 * setUpContent, which requests up to twenty statuses for that user. A response with code 200 is
 * parsed by Gson into a StatuesBean and shown through IDRecyclerAdapter, one row per entry; any
 * other code installs IDRecyclerAdapter2, which shows four empty rows. Each data row turns its
 * numeric status into a label through getRole and opens PhotographyOrderActivity when tapped. The
 * view, list and Gson fields are set in onCreateView, so setUpContent depends on running after it.
 */
package com.solbenex.dimension.fragment.Search_fragment;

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

public class PersonAboutMeFragment extends Fragment {
    View view;
    /**
     * Read from the fragment's arguments, so each instance queries with the id passed to its own
     * newInstance call.
     */
    private String userId;
    RecyclerView mDetailRecyclerView;
    private Gson gson;

    /**
     * Puts the id under the "id" argument key, which is the key onCreateView reads back, so the
     * two must stay the same.
     */
    public static PersonAboutMeFragment newInstance(String id) {
        PersonAboutMeFragment personAboutMeFragment = new PersonAboutMeFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        personAboutMeFragment.setArguments(args);
        return personAboutMeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance; with a plain constructor getArguments() returns null and this line throws.
        userId = getArguments().getString("id");
        view = inflater.inflate(R.layout.fragment_about_me, container, false);
        mDetailRecyclerView = (RecyclerView) view.findViewById(R.id.detailRecyclerView);
        // Created once per view and reused by the response callback in setUpContent to parse the
        // body.
        gson = new Gson();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts only once the host activity exists, because the adapter, Glide calls
        // and click handlers all use getActivity().
        setUpContent();
    }

    private void setUpContent() {

        mDetailRecyclerView.setHasFixedSize(true);
        // The layout manager is set before the request is sent, so the list is ready whichever
        // adapter the response installs.
        mDetailRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // pagesize caps the page at twenty statuses, and user limits the query to the id read from
        // the arguments.
        OkHttpUtils.get().url("https://api.service.example/user/status")
                .addParams("pagesize", "20")
                .addParams("user", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only a toast is shown, and the list is left with no
                // adapter.
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("取他人身份列表", response);
                try {
                    // The body is parsed twice, first as a JSONObject to read code and then by
                    // Gson for the data; a body with no integer code field throws JSONException,
                    // which is caught below, so no adapter is set.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        StatuesBean statuesBean = gson.fromJson(response, StatuesBean.class);
                        IDRecyclerAdapter recyclerAdapter = new IDRecyclerAdapter(statuesBean);
                        mDetailRecyclerView.setAdapter(recyclerAdapter);
                    } else {
                        // Any code other than 200 gets the placeholder adapter instead of an empty
                        // list.
                        IDRecyclerAdapter2 adapter2 = new IDRecyclerAdapter2();
                        mDetailRecyclerView.setAdapter(adapter2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Binds each entry of the StatuesBean data list to an info_detail_layout row; the row count is
     * the size of that list, so getData() must not be null.
     */
    class IDRecyclerAdapter extends RecyclerView.Adapter<IDRecyclerAdapter.ViewHolder> {
        private StatuesBean mStatuesBean;

        public IDRecyclerAdapter(StatuesBean statuesBean) {
            this.mStatuesBean = statuesBean;
        }

        /**
         * Looks up every child view once when a row is inflated, so binding a recycled row does no
         * further findViewById calls.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public TextView mtextRole;
            public TextView tvPrice;
            public TextView textDescription;
            public TextView textLocation;
            public TextView textMessage;
            public ImageView imageAvatar01;
            public ImageView imageAvatar02;
            public ImageView imageAvatar03;
            public CircleImageView mAvatar;
            public LinearLayout mll_About;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.textName);
                mtextRole = (TextView) view.findViewById(R.id.textRole);
                tvPrice = ((TextView) view.findViewById(R.id.tvPrice));
                textMessage = ((TextView) view.findViewById(R.id.textMessage));
                textLocation = ((TextView) view.findViewById(R.id.textLocation));
                textDescription = ((TextView) view.findViewById(R.id.textDescription));
                imageAvatar01 = (ImageView) view.findViewById(R.id.imageAvatar01);
                imageAvatar02 = ((ImageView) view.findViewById(R.id.imageAvatar02));
                imageAvatar03 = ((ImageView) view.findViewById(R.id.imageAvatar03));
                mAvatar = (CircleImageView) view.findViewById(R.id.imageSmallAvatar);
                mll_About = (LinearLayout)view.findViewById(R.id.mll_About);
            }
        }

        @Override
        public IDRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.info_detail_layout, parent, false);
            IDRecyclerAdapter.ViewHolder viewHolder = new IDRecyclerAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(IDRecyclerAdapter.ViewHolder holder, final int position) {

            holder.mTextView.setText(mStatuesBean.getData().get(position).getNickname());
            // Status arrives as a string and is parsed to an int for getRole; a value that is not
            // a number throws NumberFormatException while the row is being bound.
            int status = Integer.parseInt(mStatuesBean.getData().get(position).getStatus());
            String role = getRole(status);
            holder.mtextRole.setText(role);
            holder.tvPrice.setText(mStatuesBean.getData().get(position).getMoney());
            holder.textDescription.setText(mStatuesBean.getData().get(position).getContent());
            holder.textMessage.setText(mStatuesBean.getData().get(position).getComment_number());
            holder.textLocation.setText(mStatuesBean.getData().get(position).getCity());
            Glide.with(getActivity()).load(mStatuesBean.getData().get(position).getIcon()).into(holder.mAvatar);

            // Gathers the three thumbnail views in a list so they can be filled and cleared by
            // index.
            List<ImageView> listimgs = new ArrayList<ImageView>();
            listimgs.add(holder.imageAvatar01);
            listimgs.add(holder.imageAvatar02);
            listimgs.add(holder.imageAvatar03);
            int length = mStatuesBean.getData().get(position).getImages().size();
            // Loads at most min(image count, 3) thumbnails. For example, 5 images fill all three
            // slots, while 2 images fill slots 01 and 02 and clear 03.
            for (int i = 0; i < (length > listimgs.size() ? listimgs.size() : length); i++)
                Glide.with(getActivity()).load(mStatuesBean.getData().get(position).getImages().get(i).getThumb()).into(listimgs.get(i));
            // Resets the slots from the image count up to three, because a recycled row may still
            // show pictures from an earlier entry; with 1 image slots 02 and 03 are cleared, with
            // 0 all three are, and with 3 or more this loop does not run.
            for (int i = length; i < listimgs.size(); i++) {
                // Cancels any pending Glide load into this view, so a late result cannot reappear
                // after the drawable is set to null below.
                Glide.clear(listimgs.get(i));
                listimgs.get(i).setImageDrawable(null);
            }

            // Tapping the about area opens PhotographyOrderActivity with the status id and the
            // status string; unlike the whole-row listener below, it does not send the content
            // extra.
            holder.mll_About.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotographyOrderActivity.class);
                    // position is the final parameter captured at bind time, so the tap reads the
                    // entry that was bound to this row.
                    intent.putExtra("id",mStatuesBean.getData().get(position).getStatus_id());
                    intent.putExtra("status",mStatuesBean.getData().get(position).getStatus());
                    getActivity().startActivity(intent);
                }
            });

            // A tap anywhere else on the row opens the same activity and also passes the entry's
            // content text.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotographyOrderActivity.class);
                    intent.putExtra("id",mStatuesBean.getData().get(position).getStatus_id());
                    intent.putExtra("status",mStatuesBean.getData().get(position).getStatus());
                    intent.putExtra("content",mStatuesBean.getData().get(position).getContent());
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStatuesBean.getData().size();
        }
    }

    /**
     * Maps status codes 1 to 8 to fixed labels. Any other value, such as 0, 9 or a negative
     * number, matches no case and returns an empty string, so the role text is blank.
     */
    public String getRole(int status) {
        String mRole = "";
        switch (status) {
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
     * Placeholder adapter used for non-200 responses. It reports four rows inflated from
     * info_detail_layout2 and binds nothing into them.
     */
    class IDRecyclerAdapter2 extends RecyclerView.Adapter<IDRecyclerAdapter2.ViewHolder> {


        class ViewHolder extends RecyclerView.ViewHolder {


            public ViewHolder(View view) {
                super(view);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.info_detail_layout2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // A fixed count that depends on no response data.
            return 4;
        }
    }
}
