/*
 * Shows, in a GridView, images for one user id fetched from the praise/wrawing endpoint, and a
 * tapped cell opens WebDetailActivity. onCreateView reads the id and finds the grid, then
 * onActivityCreated starts the request and installs the click listener. A response with code 200
 * is parsed into drawPraiseBean, which GridViewAdapter2 uses for the images and the click listener
 * uses for product ids. Any other code shows four empty cells through GridViewAdapter. Until a 200
 * response arrives, drawPraiseBean is null and clicks do nothing.
 */
package com.solbenex.dimension.fragment.Search_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solbenex.dimension.bean.bean_zjx.DrawPraiseBean;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonPaintHistoryFragment2 extends Fragment {
    private String userId;
    private GridView cosHistoryGridView;
    /**
     * Set only when a response has code 200, and null until then.
     */
    private DrawPraiseBean drawPraiseBean;
    /**
     * Only its length is read, by GridViewAdapter, which gives four placeholder cells.
     */
    private int[] imageIds = new int[]{
            R.drawable.icon_music,
            R.drawable.icon_music,
            R.drawable.icon_music,
            R.drawable.icon_music,
    };

    /**
     * Stores the id under "id" in the arguments, which onCreateView reads into userId.
     */
    public static PersonPaintHistoryFragment2 newInstance(String id) {
        PersonPaintHistoryFragment2 fragment = new PersonPaintHistoryFragment2();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before onActivityCreated, so getNetData already has the user id to send.
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_cos_history, container, false);
        cosHistoryGridView = (GridView) view.findViewById(R.id.cosHistoryGridView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is only sent here. Its response comes back asynchronously, so a click can
        // come first and find drawPraiseBean still null.
        getNetData();
        cosHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder items have no data behind them
                if (drawPraiseBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                // position indexes the same data list that GridViewAdapter2 shows, so the opened
                // product_id belongs to the tapped cell.
                intent.putExtra("id", drawPraiseBean.getData().get(position).getProduct_id());
                startActivity(intent);
            }
        });
    }

    private void getNetData() {
        // Async GET with userId as the "user" query parameter; the grid adapter is set only from
        // the callbacks below.
        OkHttpUtils.get().url("https://api.app.example/praise/wrawing")
                .addParams("user", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; no adapter is set and the grid
                        // stays empty.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("code") == 200 ) {
                                Gson gson = new Gson();
                                // Stored in the field rather than a local so that the click
                                // listener can read product ids from it.
                                drawPraiseBean = gson.fromJson(response, DrawPraiseBean.class);
                                GridViewAdapter2 gridViewAdapter2 = new GridViewAdapter2(drawPraiseBean);
                                cosHistoryGridView.setAdapter(gridViewAdapter2);
                            } else {
                                // Any non-200 code shows the placeholder grid, and drawPraiseBean
                                // stays null, so clicks return early.
                                GridViewAdapter gridViewAdapter = new GridViewAdapter();
                                cosHistoryGridView.setAdapter(gridViewAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logs the raw body after every response, parsed or not.
                        Log.e("print点赞绘画", response);
                    }
                });

    }

    /**
     * 创建GridView的内部类
     */
    public final class ViewHolder {
        /**
         * The only view of an item_grid_onlyiv cell, attached as the cell's tag so a recycled cell
         * can be reused.
         */
        public ImageView ivOnlyiv;
    }

    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Four cells, one for each entry of imageIds.
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item_grid_onlyiv view on every call without setting an image, so each
            // placeholder cell stays blank.
            return UIUtils.inflateView(R.layout.item_grid_onlyiv);
        }
    }

     class GridViewAdapter2 extends BaseAdapter {

         /**
          * The constructor sets this reference. After a 200 response the outer field points to the
          * same object.
          */
         DrawPraiseBean drawPraiseBean;

         public GridViewAdapter2(DrawPraiseBean drawPraiseBean) {
             this.drawPraiseBean = drawPraiseBean;
         }

         @Override
        public int getCount() {
            // The cell count equals the size of the data list, and getData() must be non-null.
            return drawPraiseBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return drawPraiseBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and tagged only when the grid has none to recycle; a recycled
            // cell brings its holder back through its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = UIUtils.inflateView(R.layout.item_grid_onlyiv);
                holder.ivOnlyiv = (ImageView) convertView.findViewById(R.id.ivOnlyiv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads the entry's side_image into the cell with Glide. On a recycled cell this
            // replaces the image from its earlier position.
            Glide.with(getActivity()).load(drawPraiseBean.getData().get(position).getSide_image()).into(holder.ivOnlyiv);
            return convertView;
        }
    }
}
