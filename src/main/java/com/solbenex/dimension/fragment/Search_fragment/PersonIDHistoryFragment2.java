/*
 * Shows, for one user id, a list fetched from the praise/status endpoint, and opens
 * PhotographyOrderActivity for a tapped row. The id goes into userId in onCreateView, which also
 * finds the RecyclerView, and onActivityCreated then calls setUpContent, which needs both.
 * setUpContent sends an async GET. A response with code 200 is parsed by Gson into
 * SrutasPraiseBean and shown through IDRecyclerAdapter2, while any other code shows two blank rows
 * through IDRecyclerAdapter. IDRecyclerAdapter2 fills each row from the bean's data list and turns
 * the numeric status into a label through getRole.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class PersonIDHistoryFragment2 extends Fragment {
    /**
     * Read from the "id" argument in onCreateView; a missing key gives null, which is then sent as
     * the user parameter.
     */
    private String userId;
    /**
     * Set in onCreateView. setUpContent configures it and later replaces its adapter from the
     * network callback.
     */
    private RecyclerView mSubRecyclerView;

    /**
     * The id goes into the fragment's arguments; onCreateView reads it into userId, which
     * setUpContent sends as the "user" query parameter.
     */
    public static PersonIDHistoryFragment2 newInstance(String id) {
        PersonIDHistoryFragment2 personIDHistoryFragment2 = new PersonIDHistoryFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        personIDHistoryFragment2.setArguments(args);
        return personIDHistoryFragment2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onActivityCreated, so userId and mSubRecyclerView are both set
        // by the time setUpContent uses them.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_dance_history, container, false);
        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.danceHistoryRecyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each call sends a new request, and its response replaces whatever adapter the list had.
        setUpContent();
    }

    private void setUpContent() {
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // Async GET with userId as the "user" query parameter; only the callbacks below react to
        // the result.
        OkHttpUtils.get().url("https://api.app.example/praise/status")
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast is shown and no adapter is set, so the
                        // list stays empty.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The code field is read first with org.json. A missing or non-integer
                            // code throws JSONException, which lands in the catch below and leaves
                            // the list unchanged.
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 200 ) {
                                Gson gson = new Gson();
                                // Only a 200 response is mapped into the bean; Gson parses the
                                // same raw string a second time.
                                SrutasPraiseBean srutasPraiseBean = gson.fromJson(response, SrutasPraiseBean.class);
                                IDRecyclerAdapter2 idRecyclerAdapter2 = new IDRecyclerAdapter2(srutasPraiseBean);
                                mSubRecyclerView.setAdapter(idRecyclerAdapter2);
                            } else {
                                // For any other code the plain adapter shows two rows with empty
                                // text.
                                ArrayList<String> listTitles = new ArrayList<>();
                                listTitles.add("");
                                listTitles.add("");
                                IDRecyclerAdapter recyclerAdapter = new IDRecyclerAdapter(listTitles);
                                mSubRecyclerView.setAdapter(recyclerAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logs the raw body after every response, whether parsing succeeded or
                        // not.
                        Log.e("print点赞身份", response);
                    }
                });
    }

    /**
     * Maps a role code to a fixed display label: 1 gives "cos", and 2 through 8 each give their
     * own label. Any other value, such as 0 or 9, matches no case and returns the empty string.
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
     * Adapter for the non-200 fallback. Each row shows one string of the list in the textName view
     * of info_detail_layout2.
     */
    class IDRecyclerAdapter extends RecyclerView.Adapter<IDRecyclerAdapter.ViewHolder> {
        private ArrayList<String> mListTitles;

        public IDRecyclerAdapter(List<String> listTitles) {
            // The cast needs an ArrayList, so any other List type throws ClassCastException. The
            // list is kept as given, and its size sets getItemCount.
            mListTitles = (ArrayList<String>) listTitles;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_layout2, parent, false);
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
                mTextView = (TextView) view.findViewById(R.id.textName);
                // The row's onClick body is empty, so taps on placeholder rows have no effect.
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    /**
     * Adapter for a 200 response, with one row per entry of srutasPraiseBean.getData(). Binding
     * and getItemCount both need getData() to be non-null.
     */
    class IDRecyclerAdapter2 extends RecyclerView.Adapter<IDRecyclerAdapter2.ViewHolder> {

        private SrutasPraiseBean srutasPraiseBean;

        public IDRecyclerAdapter2(SrutasPraiseBean srutasPraiseBean) {
            this.srutasPraiseBean = srutasPraiseBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_detail_layout2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textName.setText(srutasPraiseBean.getData().get(position).getNickname());
            String status = srutasPraiseBean.getData().get(position).getStatus();
            // status must be a numeric string, or parseInt throws NumberFormatException during
            // binding. For example, a status of "5" is passed to getRole as 5.
            String role = getRole(Integer.parseInt(status));
            holder.textRole.setText(role);
            // Collects the three thumbnail slots in order so that the loops below can address them
            // by image index.
            List<ImageView> listimgs = new ArrayList<>();
            listimgs.add(holder.imageAvatar01);
            listimgs.add(holder.imageAvatar02);
            listimgs.add(holder.imageAvatar03);
            int size = srutasPraiseBean.getData().get(position).getImages().size();
            // Loads at most three thumbnails, one per avatar slot. With 5 images, slots 1 to 3 are
            // loaded; with 2 images, only slots 1 and 2 are loaded here and slot 3 is cleared.
            for (int i = 0; i < (size > listimgs.size() ? listimgs.size() : size); i++) {
                Glide.with(getActivity()).load(srutasPraiseBean.getData().get(position).getImages().get(i).getThumb()).into(listimgs.get(i));
            }
            for (int i = size; i < listimgs.size(); i++) {
                Glide.clear(listimgs.get(i));
                listimgs.get(i).setImageDrawable(null);
            }
            // The price, wait, message, location and money views are set VISIBLE on every bind, so
            // they show whatever the layout's defaults are.
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(srutasPraiseBean.getData().get(position).getMoney());
            holder.textLocation.setText(srutasPraiseBean.getData().get(position).getCity());

            holder.imageWait.setVisibility(View.VISIBLE);
            holder.textMessage.setVisibility(View.VISIBLE);
            holder.imageMessage.setVisibility(View.VISIBLE);
            holder.imageLocation.setVisibility(View.VISIBLE);
            holder.textWait.setVisibility(View.VISIBLE);
            holder.textMessage.setText(srutasPraiseBean.getData().get(position).getComment_number());
            holder.textDescription.setText(srutasPraiseBean.getData().get(position).getContent());
            // Loads the entry's icon URL into the round avatar with Glide, tied to the fragment's
            // activity.
            Glide.with(getActivity()).load(srutasPraiseBean.getData().get(position).getIcon()).into(holder.imageSmallAvatar);
            holder.ll_money.setVisibility(View.VISIBLE);
            // A new listener is set on every bind. It reads the entry at the position captured
            // here and passes its status_id, status and content to PhotographyOrderActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // The row count equals the size of the data list, so an empty list shows no rows.
            return srutasPraiseBean.getData().size();
        }

        /**
         * Holds the views found once per inflated row, so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textName;
            public TextView textRole;
            public TextView tvPrice;

            public TextView textLocation;
            public TextView textWait;
            public TextView textMessage;

            public TextView textDescription;

            public ImageView imageAvatar01;
            public ImageView imageAvatar02;
            public ImageView imageAvatar03;
            public ImageView imageLocation;
            public ImageView imageWait;
            public ImageView imageMessage;

            public CircleImageView imageSmallAvatar;

            public LinearLayout ll_money;

            public ViewHolder(@NonNull View view) {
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
