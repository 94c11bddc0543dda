/*
 * Shows in a grid the cos items a user has liked. newInstance stores the user id in the arguments,
 * onCreateView reads it and finds the GridView, and onActivityCreated starts the request and
 * installs the item click listener. A code 200 response is parsed with Gson into cosPraiseBean,
 * which both GridViewAdapter and the click handler read; any other code shows four blank cells
 * through GridViewAdapter2. Tapping a data cell opens WebDetailActivity with that entry's product
 * id.
 */
package com.solbenex.dimension.fragment.Search_fragment;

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

public class PersonCosHistoryFragment2 extends Fragment {

    /**
     * Kept in the fragment's arguments, so each instance, and one the system recreates, queries
     * with the id given to its own newInstance call.
     */
    private String userId;
    /**
     * Stays null until a code 200 response is parsed; the click listener treats null as meaning
     * the grid holds placeholder cells.
     */
    private CosPraiseBean cosPraiseBean;
    private GridView cosHistoryGridView;

    public static PersonCosHistoryFragment2 newInstance(String id) {
        PersonCosHistoryFragment2 personCosHistoryFragment2 = new PersonCosHistoryFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        personCosHistoryFragment2.setArguments(args);
        return personCosHistoryFragment2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read without a null check, so the fragment must be created through newInstance for the
        // arguments to exist.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_cos_history, container, false);
        cosHistoryGridView = (GridView) view.findViewById(R.id.cosHistoryGridView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNetData();
        // The listener is registered right after the request is sent. A tap that comes before the
        // response, or after a failed one, finds cosPraiseBean still null and is ignored.
        cosHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Placeholder cells have no data behind them
                if (cosPraiseBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                // Position i indexes the same data list that GridViewAdapter shows, so cell i
                // always maps to entry i.
                intent.putExtra("id", cosPraiseBean.getData().get(i).getProduct_id());
                startActivity(intent);
            }
        });

    }

    private void getNetData() {
        // Sends the stored user id as the only query parameter; on failure only a toast is shown
        // and the grid is left without an adapter.
        OkHttpUtils.get().url("https://api.service.example/praise/cos").addParams("user", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A body with no integer code field throws JSONException, which is caught
                    // here, leaving the grid without an adapter and cosPraiseBean null.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200){
                        Gson gson = new Gson();
                        cosPraiseBean = gson.fromJson(response, CosPraiseBean.class);
                        GridViewAdapter gridViewAdapter = new GridViewAdapter(cosPraiseBean);
                        cosHistoryGridView.setAdapter(gridViewAdapter);
                    }else {
                        GridViewAdapter2 gridViewAdapter2 = new GridViewAdapter2();
                        cosHistoryGridView.setAdapter(gridViewAdapter2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("print点赞COS", response);
            }
        });
    }

    //GridView适配器
    class GridViewAdapter extends BaseAdapter {
        /**
         * Keeps its own reference to the bean passed to the constructor, which hides the fragment
         * field of the same name inside this adapter.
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
            ViewHolder holder = null;
            // New cells inflate item_grid_onlyiv and store their holder as the view's tag;
            // recycled cells take the holder back from the tag, so findViewById runs only once per
            // cell view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = UIUtils.inflateView(R.layout.item_grid_onlyiv);
                holder.ivOnlyiv = (ImageView) convertView.findViewById(R.id.ivOnlyiv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loading into the holder's image view replaces whatever a recycled cell showed
            // before.
            Glide.with(getActivity()).load(cosPraiseBean.getData().get(position).getSide_image()).into(holder.ivOnlyiv);
            return convertView;
        }
    }

    /**
     * Holder type for GridViewAdapter cells, stored as the convertView tag.
     */
    public final class ViewHolder {
        public ImageView ivOnlyiv;
    }

    /**
     * Placeholder adapter for non-200 responses, always reporting four cells.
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
            // Ignores convertView and inflates a new empty cell on every call.
            View view = UIUtils.inflateView(R.layout.item_grid_onlyiv);
            return view;
        }
    }


}
