/*
 * Shows a paged feed of posts in a ListView with pull-to-refresh and load-more. The list starts
 * from a cached response body and from a first request sent when the view is built. Each later
 * request carries the productid cursor of the last parsed page, and parseDynamicJson both appends
 * the items and moves that cursor. DynamicAdapter picks one of two row layouts by image count, and
 * binds text, images, label tags, share and like handlers. A like response writes the new count
 * and flag back into the row's data. Tapping a row opens a video or web detail screen depending on
 * the item's classify value.
 */
package com.solbenex.dimension.fragment.home_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.web_view.WebDetailActivity;
import com.solbenex.dimension.bean.bean_zjx.MyLike;
import com.solbenex.dimension.bean.mybean.DynamicData;
import com.solbenex.dimension.fragment.BaseFragment;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.models.ProfileBean_WB;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.ui.VideoActivity_WB;
import com.solbenex.dimension.utils.CacheUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.utils.Utils;
import com.solbenex.dimension.widget.CircleImageView;
import com.solbenex.dimension.widget.ShareHomeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends BaseFragment {
    private ListView lvDynamic;
    private View view;
    private ProfileBean_WB profile;
    private Bundle savedState;
    private PtrClassicFrameLayout ptrLayout;
    private int page = 1;
    /**
     * Created in findView, before any request or cache parse can append to it.
     */
    private DynamicAdapter adapter;
    private int i;
    /**
     * Cursor sent as the "product" parameter. Each parsed page replaces it with that page's
     * productid, so the next request carries on from where the last page ended. Empty asks for
     * the first page.
     */
    private String product = "";
    /**
     * The last item tapped in the list, set by the item click listener.
     */
    private DynamicData.DataBeanX.DataBean bean;
    /**
     * Used only as the inflate parent for label tag views in getView.
     */
    private TagFlowLayout flowlayout;
    /**
     * While true, getView binds the like count and icon from the list data. A like response
     * writes the new state into the data, so rebound rows show it.
     */
    boolean bindLikeState = true;

    public static DynamicFragment newInstance() {
        final DynamicFragment fragment = new DynamicFragment();
        return fragment;
    }

    @Override
    public View initView() {
        // findView also attaches the adapter and sends the first-page request, so fetching starts
        // as soon as the view is built.
        view = UIUtils.inflateView(R.layout.fragment_dynamic);
        findView();
        return view;
    }

    private void findView() {
        lvDynamic = (ListView) view.findViewById(R.id.lvDynamic);
        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        flowlayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);
        adapter = new DynamicAdapter();
        lvDynamic.setAdapter(adapter);
        // Resetting the cursor makes the request below a first page. Its response then clears
        // whatever the adapter holds, cached rows included.
        product = "";
        getDataFromServer();
    }

    @Override
    public void initData() {
        // The cached body is keyed by the bare URL, without query parameters. It is parsed
        // straight into the adapter, and the first network page replaces it.
        String cache = CacheUtils.getCache(UIUtils.getContext(), "https://api.service.example/user/concernlist");
        // A cached body is parsed without checking its code. Only bodies with code 200 are ever
        // written to the cache.
        if (cache != null) {
            parseDynamicJson(cache);
        }
        refresh();
    }

    /**
     * Installs the header and footer views and the two gesture handlers. Both gestures do their
     * work after a 1000 ms delay on the frame. Both call refreshComplete right after sending the
     * request, so the indicator closes before the response arrives.
     */
    private void refresh() {
        ptrLayout.setHeaderView(new MyPtrRefresher(activity));
        ptrLayout.setFooterView(new MyPtrRefresher(activity));
        ptrLayout.addPtrUIHandler(new MyPtrHandler(activity, ptrLayout));
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more sends the current cursor. If the last page ended at productid P, the
                // request carries product=P, and the returned items are appended below the current
                // ones.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataFromServer();
                        ptrLayout.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty cursor makes getDataFromServer treat the request as a first
                        // page.
                        product = "";
                        //清空数据去加载新的数据
                        adapter.clear();
                        getDataFromServer();
                        ptrLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void getDataFromServer() {
        // first is captured when the request is sent. Parsing a page, cached or fetched, changes
        // product before this response returns.
        final boolean first = product.isEmpty();
        OkHttpUtils
                .get()
                .url("https://api.service.example/user/concernlist")
                .addParams("pagesize", "10")
                .addParams("product", product)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast is shown. The list and the cursor stay
                        // as they were.
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is parsed as JSON before anything is cleared, so a non-JSON
                            // body only logs and leaves the list as it was.
                            JSONObject jsonObject = new JSONObject(response);
                            // A first-page response clears the list even when code is not 200,
                            // which leaves the list empty in that case. A missing code field
                            // throws after the clear, and the exception is caught below.
                            if (first) adapter.clear();
                            if (jsonObject.getInt("code") == 200) {
                                parseDynamicJson(response);
                                // Each accepted page, load-more pages included, overwrites the
                                // cached body. The next start therefore shows the last page
                                // fetched, not the first.
                                CacheUtils.setCache(UIUtils.getContext(), response, "https://api.service.example/user/concernlist");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shared by the cache path and the network path. It appends the page's items and moves the
     * cursor to the page's productid. The item click listener is set again on every call,
     * replacing the previous one with one that behaves the same.
     */
    private void parseDynamicJson(String response) {
        Gson gson = new Gson();
        DynamicData dynamicData = gson.fromJson(response, DynamicData.class);
        adapter.appendData(dynamicData.data.data);
        // Parsing the cache also moves the cursor, so until a network page replaces it, a
        // load-more continues from the cached page's productid.
        product = dynamicData.data.productid;
        lvDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is looked up by position in the adapter at tap time, so the tap maps to
                // the row's current data.
                bean = (DynamicData.DataBeanX.DataBean) adapter.getItem(position);
                if (bean != null) {
                    // classify "3" or "4" opens the video screen with only the product id. "1" or
                    // "2" opens the web detail with the id, nickname, title and icon. Any other
                    // value does nothing.
                    if (bean.classify.equals("3") || bean.classify.equals("4")) {
                        Intent intent = new Intent(activity, VideoActivity_WB.class);
                        intent.putExtra("id", bean.product_id);
                        startActivity(intent);
                    } else if (bean.classify.equals("1") || bean.classify.equals("2")) {
                        Intent intent = new Intent(activity, WebDetailActivity.class);
                        intent.putExtra("id", bean.product_id);
                        intent.putExtra("name", bean.nickname);
                        intent.putExtra("title", bean.title);
                        intent.putExtra("icon", bean.icon);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Keeps the like-binding switch on, so a fresh view binds counts from data.
        bindLikeState = true;
        super.onDestroy();
    }

    /**
     * Holds the rows in adapterData and picks a layout per row. clear and appendData are the only
     * changes to the list itself, and each notifies the ListView. Like responses edit items in
     * place without notifying.
     */
    private class DynamicAdapter extends BaseAdapter {

        public static final int TYPE_ONE = 0;
        public static final int TYPE_MORE = 1;

        /**
         * With two view types, ListView hands getView only a recycled view of the same layout, so
         * the holder casts from getTag match the branch.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Exactly one image gives TYPE_ONE; zero images, or two or more, give TYPE_MORE. For
            // example, a post with 4 images uses item_list_dynamic and shows its first three
            // thumbnails.
            final int dataSize = adapterData.get(position).images.size();
            return dataSize == 1 ? TYPE_ONE : TYPE_MORE;
        }

        private List<DynamicData.DataBeanX.DataBean> adapterData = new ArrayList<>();

        /**
         * Called on pull-to-refresh and on the arrival of a first-page response.
         */
        public void clear() {
            adapterData.clear();
            this.notifyDataSetChanged();
        }

        public void appendData(List<DynamicData.DataBeanX.DataBean> nextData) {
            // A null page is ignored. Items are appended as given, with no check for duplicates.
            if (nextData != null) {
                adapterData.addAll(nextData);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return adapterData.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Both branches bind the same parts into their own holder fields: header, image,
            // counts, like state, share, like click and label tags.
            switch (getItemViewType(position)) {
                case TYPE_ONE:
                    final DynamicOneHolder holderOne;
                    // A new row inflates the one-image layout and stores its holder as the view's
                    // tag. A recycled row reuses the stored holder.
                    if (convertView == null) {
                        convertView = UIUtils.inflateView(R.layout.item_list_dynamic_one);
                        holderOne = new DynamicOneHolder(convertView);
                        convertView.setTag(holderOne);
                    } else {
                        holderOne = (DynamicOneHolder) convertView.getTag();
                    }
                    // Image loads skip the memory cache but keep everything on disk, so every bind
                    // reloads from the disk cache or from the network.
                    Glide.with(activity)
                            .load((adapterData.get(position).icon))
                            .error(R.drawable.img_order)  //图片出错时加载的图片
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holderOne.ivSmallAvatar);
                    holderOne.tvName.setText(adapterData.get(position).nickname);
                    String standardDate = UIUtils.getStandardDate((adapterData.get(position).create_time));
                    holderOne.tvTime.setText(standardDate);
                    holderOne.tvDescription.setText(adapterData.get(position).title);
                    // Captured now for the like handler. praise "1" selects the filled icon.
                    final String praise = adapterData.get(position).praise;
                    Glide.with(activity)
                            .load((adapterData.get(position).long_image))
                            .error(R.drawable.img_order)  //图片出错时加载的图片
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holderOne.iv1);
                    holderOne.tvMessage.setText(adapterData.get(position).comment_number);
                    holderOne.tvShare.setText(adapterData.get(position).turn_number);
                    // The data counts are bound only while bindLikeState is true.
                    if (bindLikeState) {
                        holderOne.tvLike.setText(adapterData.get(position).praise_number);
                        if (praise.equals("1")) {
                            holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                        } else {
                            holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                        }
                    }

                    // A new listener replaces any earlier one on each bind, so a recycled row
                    // shares its current post.
                    holderOne.rlShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog comes from ShareHomeDialog.getInstance and is shown only
                            // when it is not already added, so a second tap while it is open does
                            // nothing.
                            ShareHomeDialog shareWebDialog = ShareHomeDialog.getInstance();
                            if (!shareWebDialog.isAdded()) {
                                shareWebDialog.show(activity.getFragmentManager(), ShareHomeDialog.TAG);
                                DynamicData.DataBeanX.DataBean dataBean = adapterData.get(position);

                                String classify1 = dataBean.classify;
                                String nickName = dataBean.nickname;
                                String title = dataBean.title;
                                String icon = dataBean.icon;
                                // With any classify other than 1 to 4, the dialog is shown but
                                // initMedia is never called.
                                if (classify1.equals("3") || classify1.equals("4")) {
                                    //视频
                                    String videoWebUrl = GlobalContacts.getVideoWebUrl(dataBean.product_id);
                                    shareWebDialog.initMedia(nickName, videoWebUrl, title, icon);
                                } else if (classify1.equals("1") || classify1.equals("2")) {
                                    //图文
                                    String cosWebUrl = GlobalContacts.getCosWebUrl(dataBean.product_id);
                                    shareWebDialog.initMedia(nickName, cosWebUrl, title, icon);
                                }

                            }
                        }
                    });
                    // The count and the praise flag are taken at bind time. The response
                    // arithmetic adds to or subtracts from these values, not from what an earlier
                    // click displayed.
                    final int dianZanCount = Utils.getIntFromStr(adapterData.get(position).praise_number);
                    holderOne.llLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is read at click time, while holderOne is the holder
                            // captured at bind time. The response writes to both.
                            final DynamicData.DataBeanX.DataBean liked = adapterData.get(position);
                            String product_id = adapterData.get(position).product_id;
                            OkHttpUtils.post()
                                    .url("https://api.service.example/product/praise")
                                    .addParams("ProductForm[id]", product_id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("print作品点赞", response);
                                            Gson gson = new Gson();
                                            MyLike myLike = gson.fromJson(response, MyLike.class);
                                            // State 1 means the post is liked after the request.
                                            // Bound with praise "0" and count 10, state 1 shows
                                            // 11. Bound with praise "1" and count 10, state 0
                                            // shows 9. The other two cases keep 10.
                                            if (myLike.getData().getState() == 1) {
                                                if (praise.equals("1")) {
                                                    int num = dianZanCount;
                                                    holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                                    holderOne.tvLike.setText(num + "");
                                                } else {
                                                    int num = dianZanCount + 1;
                                                    holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                                    holderOne.tvLike.setText(num + "");
                                                }
                                            } else {
                                                if (praise.equals("1")) {
                                                    int num = dianZanCount - 1;
                                                    holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                                    holderOne.tvLike.setText(num + "");
                                                } else {
                                                    int num = dianZanCount;
                                                    holderOne.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                                    holderOne.tvLike.setText(num + "");
                                                }

                                            }
                                            // The shown count and the new flag are written back to
                                            // the item, so a later rebind shows them while
                                            // bindLikeState is true.
                                            liked.praise_number = holderOne.tvLike.getText().toString();
                                            liked.praise = myLike.getData().getState() == 1 ? "1" : "0";
                                        }
                                    });
                        }
                    });
                    List<DynamicData.DataBeanX.DataBean.IabelsBean> labels1 = adapterData.get(position).labels;
                    // toArray given an array of exact size fills and returns that same array.
                    // strings1 and array1 are therefore one array, shared by the tag adapter and
                    // the click listener.
                    final DynamicData.DataBeanX.DataBean.IabelsBean[] strings1 = new DynamicData.DataBeanX.DataBean.IabelsBean[labels1.size()];
                    DynamicData.DataBeanX.DataBean.IabelsBean[] array1 = labels1.toArray(strings1);
                    holderOne.flowlayout.setAdapter(new TagAdapter<DynamicData.DataBeanX.DataBean.IabelsBean>(array1) {
                        @Override
                        public View getView(FlowLayout parent, int position, DynamicData.DataBeanX.DataBean.IabelsBean label) {
                            // Each tag is inflated with flowlayout as parent but not attached to
                            // it. Its layout params are then replaced with wrap-content margin
                            // params.
                            TextView tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tip_grid_item_wb, flowlayout, false);
                            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mlp.rightMargin = UIUtils.dip2px(5);// 右边距为5dp
                            mlp.bottomMargin = UIUtils.dip2px(5);// 底边距为5dp
                            tag.setLayoutParams(mlp);
                            tag.setText(label.name);
                            return tag;
                        }
                    });
                    holderOne.flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                            // tagPosition indexes the label array. The detail screen gets the
                            // label's product id but the post's nickname, title and icon.
                            String s = strings1[tagPosition].name;
                            String product_id1 = strings1[tagPosition].product_id;
                            final Intent intent = new Intent(activity, WebDetailActivity.class);
                            intent.putExtra("id", product_id1);
                            intent.putExtra("name", adapterData.get(position).nickname);
                            intent.putExtra("title", adapterData.get(position).title);
                            intent.putExtra("icon", adapterData.get(position).icon);
                            startActivity(intent);
                            return false;
                        }
                    });
                    break;
                // The same binding as TYPE_ONE, against DynamicHolder's snake-case fields from
                // item_list_dynamic.
                case TYPE_MORE:
                    final DynamicHolder holder;
                    if (convertView == null) {
                        convertView = UIUtils.inflateView(R.layout.item_list_dynamic);
                        holder = new DynamicHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (DynamicHolder) convertView.getTag();
                    }
                    Glide.with(activity)
                            .load((adapterData.get(position).icon))
                            .error(R.drawable.img_order)  //图片出错时加载的图片
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivSmallAvatar);
                    holder.tvName.setText(adapterData.get(position).nickname);
                    String standardDate02 = UIUtils.getStandardDate((adapterData.get(position).create_time));
                    holder.tvTime.setText(standardDate02);
                    holder.tvDescription.setText(adapterData.get(position).title);
                    // At most three thumbnails are bound; images past index 2 are not shown. Slots
                    // with no image are cleared first, so a recycled view shows none of its last post.
                    for (ImageView slot : new ImageView[]{holder.ivAvatar01, holder.ivAvatar02, holder.ivAvatar03}) Glide.clear(slot);
                    // For example, with two images, slots 1 and 2 load and slot 3 stays cleared.
                    // Indexes above 2 match no case.
                    for (int i = 0; i < adapterData.get(position).images.size(); i++) {
                        switch (i) {
                            case 0:
                                Glide.with(activity)
                                        .load((adapterData.get(position).images.get(i).thumb))
                                        .error(R.drawable.img_order)  //图片出错时加载的图片
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(holder.ivAvatar01);
                                break;
                            case 1:
                                Glide.with(activity)
                                        .load((adapterData.get(position).images.get(i).thumb))
                                        .error(R.drawable.img_order)  //图片出错时加载的图片
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(holder.ivAvatar02);
                                break;
                            case 2:
                                Glide.with(activity)
                                        .load((adapterData.get(position).images.get(i).thumb))
                                        .error(R.drawable.img_order)  //图片出错时加载的图片
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(holder.ivAvatar03);
                                break;
                        }
                    }
                    holder.tv_message.setText(adapterData.get(position).comment_number);
                    holder.tv_share.setText(adapterData.get(position).turn_number);
                    // Captured for the like handler below, as in the one-image branch.
                    final String praise2 = adapterData.get(position).praise;
                    if (bindLikeState) {
                        holder.tv_like.setText(adapterData.get(position).praise_number);
                        if (praise2.equals("1")) {
                            holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                        } else {
                            holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                        }
                    }

                    holder.rlShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShareHomeDialog shareWebDialog = ShareHomeDialog.getInstance();
                            if (!shareWebDialog.isAdded()) {
                                DynamicData.DataBeanX.DataBean dataBean = adapterData.get(position);
                                final String icon = dataBean.icon;
                                final String nickName = dataBean.nickname;
                                final String title = dataBean.title;
                                // The web link is the default, and only classify 3 or 4 replaces
                                // it with the video link. Here every other classify still shares a
                                // link.
                                String cosWebUrl = GlobalContacts.getCosWebUrl(dataBean.product_id);
                                if (dataBean.classify.equals("3") || dataBean.classify.equals("4")) cosWebUrl = GlobalContacts.getVideoWebUrl(dataBean.product_id);
                                shareWebDialog.show(activity.getFragmentManager(), ShareHomeDialog.TAG);
                                shareWebDialog.initMedia(nickName, cosWebUrl, title, icon);
                            }
                        }
                    });
                    // Bind-time count, used by the same four like cases as the one-image row.
                    final int dianZanCount1 = Utils.getIntFromStr(adapterData.get(position).praise_number);
                    holder.llLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final DynamicData.DataBeanX.DataBean liked = adapterData.get(position);
                            String product_id = adapterData.get(position).product_id;
                            OkHttpUtils.post()
                                    .url("https://api.service.example/product/praise")
                                    .addParams("ProductForm[id]", product_id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("print作品点赞", response);
                                            Gson gson = new Gson();
                                            MyLike myLike = gson.fromJson(response, MyLike.class);
                                            // Same outcomes as the one-image row, using praise2
                                            // and dianZanCount1.
                                            if (myLike.getData().getState() == 1) {
                                                if (praise2.equals("1")) {
                                                    int num = dianZanCount1;
                                                    holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                                    holder.tv_like.setText(num + "");
                                                } else {
                                                    int num = dianZanCount1 + 1;
                                                    holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zan));
                                                    holder.tv_like.setText(num + "");
                                                }
                                            } else {
                                                if (praise2.equals("1")) {
                                                    int num = dianZanCount1 - 1;
                                                    holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                                    holder.tv_like.setText(num + "");
                                                } else {
                                                    int num = dianZanCount1;
                                                    holder.imageLike.setImageDrawable(getResources().getDrawable(R.drawable.zannor));
                                                    holder.tv_like.setText(num + "");
                                                }
                                            }
                                            // Written back so that a rebind shows the result of
                                            // the click.
                                            liked.praise_number = holder.tv_like.getText().toString();
                                            liked.praise = myLike.getData().getState() == 1 ? "1" : "0";
                                        }
                                    });
                        }
                    });
                    List<DynamicData.DataBeanX.DataBean.IabelsBean> labels2 = adapterData.get(position).labels;
                    // As with strings1, toArray returns this same array, and the tag click
                    // listener indexes it.
                    final DynamicData.DataBeanX.DataBean.IabelsBean[] strings2 = new DynamicData.DataBeanX.DataBean.IabelsBean[labels2.size()];
                    DynamicData.DataBeanX.DataBean.IabelsBean[] array2 = labels2.toArray(strings2);
                    holder.flowlayout.setAdapter(new TagAdapter<DynamicData.DataBeanX.DataBean.IabelsBean>(array2) {
                        @Override
                        public View getView(FlowLayout parent, int position, DynamicData.DataBeanX.DataBean.IabelsBean label) {
                            TextView tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tip_grid_item_wb, flowlayout, false);
                            ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mlp.rightMargin = UIUtils.dip2px(5);// 右边距为5dp
                            mlp.bottomMargin = UIUtils.dip2px(5);// 底边距为5dp
                            tag.setLayoutParams(mlp);
                            tag.setText(label.name);
                            return tag;
                        }
                    });
                    holder.flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                            // The detail screen receives the label's product id together with the
                            // post's nickname, title and icon.
                            String s = strings2[tagPosition].name;
                            String product_id1 = strings2[tagPosition].product_id;
                            final Intent intent = new Intent(activity, WebDetailActivity.class);
                            intent.putExtra("id", product_id1);
                            intent.putExtra("name", adapterData.get(position).nickname);
                            intent.putExtra("title", adapterData.get(position).title);
                            intent.putExtra("icon", adapterData.get(position).icon);
                            startActivity(intent);
                            return false;
                        }
                    });

                    break;
            }

            // Returns the inflated or recycled row after binding it.
            return convertView;
        }
    }

    /**
     * Views of an item_list_dynamic row. ButterKnife.bind fills them through
     * DynamicFragment$DynamicHolder_ViewBinding. The three thumbnail slots are ivAvatar01 to
     * ivAvatar03.
     */
    static class DynamicHolder {
        @BindView(R.id.ivSmallAvatar)
        ImageView ivSmallAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.ivAvatar01)
        ImageView ivAvatar01;
        @BindView(R.id.ivAvatar02)
        ImageView ivAvatar02;
        @BindView(R.id.ivAvatar03)
        ImageView ivAvatar03;
        @BindView(R.id.tv_message)
        TextView tv_message;
        @BindView(R.id.imageLike)
        ImageView imageLike;
        @BindView(R.id.tv_like)
        TextView tv_like;
        @BindView(R.id.tv_share)
        TextView tv_share;
        @BindView(R.id.rlShare)
        LinearLayout rlShare;
        @BindView(R.id.flowlayout)
        TagFlowLayout flowlayout;
        @BindView(R.id.llLike)
        LinearLayout llLike;

        /**
         * Runs once per inflated row. Recycled rows reuse the holder through the view's tag.
         */
        DynamicHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of an item_list_dynamic_one row. Its count fields use the camel-case ids tvMessage,
     * tvLike and tvShare, and its single image is iv1.
     */
    static class DynamicOneHolder {
        @BindView(R.id.ivSmallAvatar)
        CircleImageView ivSmallAvatar;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.iv1)
        ImageView iv1;
        @BindView(R.id.imageLike)
        ImageView imageLike;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvLike)
        TextView tvLike;
        @BindView(R.id.tvShare)
        TextView tvShare;
        @BindView(R.id.rlShare)
        LinearLayout rlShare;
        @BindView(R.id.flowlayout)
        TagFlowLayout flowlayout;
        @BindView(R.id.llLike)
        LinearLayout llLike;

        DynamicOneHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
