/*
 * Shows a grid of images for the entries of one user returned by the cos praise endpoint, and
 * opens a detail page when an entry is tapped. The user id comes from the fragment arguments set
 * in newInstance. onActivityCreated sends the request and attaches the grid click listener. A 200
 * response is parsed into cosPraiseBean, which both GridViewAdapter and the click listener read,
 * while any other code shows four empty cells.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.bean.bean_zjx.CosPraiseBean;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CosHistoryFragment extends Fragment {


    /**
     * Read from the fragment's arguments, so each instance requests the user given to its own
     * newInstance call.
     */
    private String userId;
    private GridView cosHistoryGridView;
    /**
     * Shared between the response callback, which sets it, and the click listener, which reads it;
     * it stays null until a 200 response is parsed.
     */
    private CosPraiseBean cosPraiseBean;

    public static CosHistoryFragment newInstance(String userid) {
        CosHistoryFragment fragment = new CosHistoryFragment();
        Bundle args = new Bundle();
        args.putString("id", userid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        userId = getArguments().getString("id");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cos_history, container, false);
        cosHistoryGridView = (GridView) view.findViewById(R.id.cosHistoryGridView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is asynchronous, so the click listener below is attached before any
        // response; clicks that come before data arrives reach the null check.
        getNetData();
        //如果有数据，设置点击数据查看详情
        cosHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Also covers taps on the placeholder cells shown for a non-200 code, since in
                // that case the bean is never set.
                if (cosPraiseBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                // The grid position indexes the same data list that GridViewAdapter displays, so
                // cell 2 opens the product_id of data entry 2.
                intent.putExtra("id", cosPraiseBean.getData().get(i).getProduct_id());
                startActivity(intent);
            }
        });
    }

    private void getNetData() {
        String url = "https://api.app.example/praise/cos";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            // Only a 200 body is mapped to CosPraiseBean; a missing "code" throws
                            // JSONException and skips adapter setup.
                            if (code == 200) {
                                Gson gson = new Gson();
                                cosPraiseBean = gson.fromJson(response, CosPraiseBean.class);
                                GridViewAdapter gridViewAdapter = new GridViewAdapter(cosPraiseBean);
                                cosHistoryGridView.setAdapter(gridViewAdapter);
                            } else {
                                //设置适配器
                                GridViewAdapter2 gridViewAdapter = new GridViewAdapter2();
                                // Any other code shows four empty cells, and clicks on them do
                                // nothing because cosPraiseBean is still null.
                                cosHistoryGridView.setAdapter(gridViewAdapter);
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON is only printed, and the grid keeps no adapter.
                            e.printStackTrace();
                        }
                        // Runs after the handling above for every response, whatever its code.
                        Log.e("print点赞COS", response);
                    }
                });
    }


    class GridViewAdapter extends BaseAdapter {
        /**
         * Holds the bean passed in at construction, the same object the fragment field refers to
         * when the adapter is created in the callback.
         */
        CosPraiseBean cosPraiseBean;

        public GridViewAdapter(CosPraiseBean cosPraiseBean) {
            this.cosPraiseBean = cosPraiseBean;
        }

        @Override
        public int getCount() {
            return cosPraiseBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return cosPraiseBean.getData().get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new cell is inflated and tagged with its holder once; recycled cells reuse the
            // holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = UIUtils.inflateView(R.layout.item_grid_onlyiv);
                viewHolder.ivOnlyiv = ((ImageView) convertView.findViewById(R.id.ivOnlyiv));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Loading on every call replaces the picture left in a recycled cell with the side
            // image of the current position.
            Glide.with(getActivity())
                    .load(cosPraiseBean.getData().get(position).getSide_image())
                    .into(viewHolder.ivOnlyiv);
            return convertView;
        }
    }

    public final class ViewHolder {
        public ImageView ivOnlyiv;
    }

    /**
     * Placeholder adapter with four cells. Each item is just its position, and getView inflates a
     * fresh cell on every call without reusing convertView.
     */
    class GridViewAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            return UIUtils.inflateView(R.layout.item_grid_onlyiv);
        }
    }
}
