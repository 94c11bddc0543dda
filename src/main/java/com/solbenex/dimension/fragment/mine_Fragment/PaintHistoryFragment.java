/*
 * Shows a user's liked drawings as a grid of images. The user id travels through the arguments
 * Bundle, and getNetData sends it in a GET request. A code-200 reply is parsed into DrawPraiseBean
 * and shown through GridViewAdapter2, one image per entry; any other code shows GridViewAdapter's
 * four empty cells. A grid tap looks up the same entry index in the parsed data and opens the web
 * detail screen with its product id.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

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

/**
 * 手绘点赞
 */

public class PaintHistoryFragment extends Fragment {

    private String userId;
    private GridView cosHistoryGridView;
    /**
     * Only the array's length is used: it gives the fallback grid four cells.
     */
    private int[] imageIds = {R.drawable.icon_music, R.drawable.icon_music, R.drawable.icon_music, R.drawable.icon_music};
    /**
     * Stays null until a code-200 reply is parsed. The click listener checks it to tell real cells
     * from placeholders.
     */
    private DrawPraiseBean drawPraiseBean;
    public static PaintHistoryFragment newInstance(String user) {
        PaintHistoryFragment paintHistoryFragment = new PaintHistoryFragment();
        Bundle args = new Bundle();
        args.putString("id", user);
        paintHistoryFragment.setArguments(args);
        return paintHistoryFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("id");
        View view = inflater.inflate(R.layout.fragment_cos_history, container, false);
        cosHistoryGridView = (GridView) view.findViewById(R.id.cosHistoryGridView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This only starts the request, and the reply arrives later, so the click listener
        // registered next can fire before drawPraiseBean is set.
        getNetData();
        cosHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Null when no code-200 reply has arrived, for example while the four placeholder
                // cells are showing, so taps on them do nothing.
                if (drawPraiseBean == null) {
                    return;
                }
                Intent intent=new Intent(getActivity(), WebDetailActivity.class);
                // Grid position i indexes the same data list that GridViewAdapter2 draws from, so
                // the tapped image and the opened product match.
                intent.putExtra("id",drawPraiseBean.getData().get(i).getProduct_id());
                startActivity(intent);
            }
        });
    }

    private void getNetData() {
        OkHttpUtils.get().url("https://api.app.example/praise/wrawing").addParams("user", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                UIUtils.toastError();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A body that is not JSON, or has no integer code, throws JSONException, which
                    // is printed and leaves the grid without an adapter.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code")==200) {
                        Gson gson=new Gson();
                        drawPraiseBean = gson.fromJson(response, DrawPraiseBean.class);
                        GridViewAdapter2 gridViewAdapter2 = new GridViewAdapter2(drawPraiseBean);
                        cosHistoryGridView.setAdapter(gridViewAdapter2);
                    } else {
                        GridViewAdapter gridViewAdapter = new GridViewAdapter();
                        cosHistoryGridView.setAdapter(gridViewAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("print点赞绘画",response);
            }
        });
    }

    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Four placeholder cells, one for each entry in imageIds.
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Inflates a fresh cell on every call and ignores convertView. The cell shows whatever
            // the layout holds by default.
            View view = UIUtils.inflateView(R.layout.item_grid_onlyiv);
            return view;
        }
    }
    class GridViewAdapter2 extends BaseAdapter {
         DrawPraiseBean drawPraiseBean;

        public GridViewAdapter2(DrawPraiseBean drawPraiseBean) {
            this.drawPraiseBean = drawPraiseBean;
        }

        @Override
        public int getCount() {
            // The cell count equals the number of parsed entries.
            return drawPraiseBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return drawPraiseBean.getData().get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder ;
            // A new cell gets a ViewHolder stored as its tag, and a recycled cell gets its holder
            // back from the tag. This way findViewById runs only once per cell.
            if (convertView==null){
                holder=new ViewHolder();
                convertView = UIUtils.inflateView(R.layout.item_grid_onlyiv);
                holder.ivOnlyiv = (ImageView) convertView.findViewById(R.id.ivOnlyiv);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Every bind, for new and recycled cells alike, loads the current entry's side image,
            // so a reused cell is given this entry's picture.
            Glide.with(getActivity()).load(drawPraiseBean.getData().get(position).getSide_image()).into(holder.ivOnlyiv);
            return convertView;
        }
    }
    /**
     * Holds the single image view of a grid cell; only GridViewAdapter2 uses it.
     */
    public final class ViewHolder {
        public ImageView ivOnlyiv;
    }
}
