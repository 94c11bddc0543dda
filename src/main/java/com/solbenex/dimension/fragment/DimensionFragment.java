/*
 * Shows a paged list of priced cards with pull-to-refresh, pull-up loading, a price filter and a
 * publish button. The refresh handler resets or advances page and calls initData, which fetches 20
 * items of that page; the response either replaces or extends CardAdapter's list. CardAdapter
 * holds the price range and sort order, so filter sets them and reloads from page 1, and setData
 * drops out-of-range items and re-sorts the whole list on every load. Tapping a row opens the
 * order detail screen for that card.
 */
package com.solbenex.dimension.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.dimension_activity.MoneyDialog;
import com.solbenex.dimension.activity.dimension_activity.PhotographyOrderActivity;
import com.solbenex.dimension.adapter.ListItemAdapter;
import com.solbenex.dimension.bean.mybean.DimensionData;
import com.solbenex.dimension.global.GlobalContacts;
import com.solbenex.dimension.ui.MyPtrHandler;
import com.solbenex.dimension.ui.MyPtrRefresher;
import com.solbenex.dimension.ui.PublishActivity_WB;
import com.solbenex.dimension.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * 次元页：次元卡列表（下拉刷新、上拉加载），价格筛选，发布身份
 */
public class DimensionFragment extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout ptrLayout;
    private CardAdapter adapter;
    /**
     * Page the next request asks for, starting at 1; refresh and filter reset it, load-more
     * advances it, and a failed load-more response moves it back.
     */
    private int page = 1;

    @Override
    public View initView() {
        View view = UIUtils.inflateView(R.layout.fragment_dimension);
        view.findViewById(R.id.tvPrice).setOnClickListener(this);
        view.findViewById(R.id.tvPublish).setOnClickListener(this);
        adapter = new CardAdapter(activity);
        ((ListView) view.findViewById(R.id.lvDimension)).setAdapter(adapter);

        ptrLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        ptrLayout.setHeaderView(new MyPtrRefresher(activity));
        ptrLayout.setFooterView(new MyPtrRefresher(activity));
        ptrLayout.addPtrUIHandler(new MyPtrHandler(activity, ptrLayout));
        // PtrDefaultHandler2 reports both gestures: pulling the header down reloads page 1,
        // pulling the footer up fetches the next page into the same list.
        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                initData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                initData();
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Both callbacks end the pull animation first, so the header or footer stops spinning
        // whatever the outcome.
        OkHttpUtils.get()
                .url(GlobalContacts.URL_DIMENSION)
                .addParams("page", String.valueOf(page))
                .addParams("pagesize", "20")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ptrLayout.refreshComplete();
                        UIUtils.toastError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ptrLayout.refreshComplete();
                        DimensionData dimensionData = new Gson().fromJson(response, DimensionData.class);
                        // Code 200 carries the page's items; any other code carries a message that
                        // is toasted.
                        if (dimensionData.code == 200) {
                            // Page 1 replaces the list and later pages append, e.g. page 2 adds
                            // its items below the first 20.
                            adapter.setData(dimensionData.data, page > 1);
                        } else {
                            //没有更多时停在当前页
                            if (page > 1) {
                                // A failed load-more steps page back, so from page 3 it returns to
                                // 2 and the next pull-up asks for page 3 again.
                                page--;
                            } else {
                                // A failed first page empties the list instead of leaving stale
                                // cards.
                                adapter.setData(null, false);
                            }
                            UIUtils.toast(dimensionData.message);
                        }
                    }
                });
    }

    //MoneyDialog 交回的价格区间与排序，从第一页重新加载
    public void filter(double low, double high, int order) {
        // The adapter starts at low 0, high Double.MAX_VALUE and order 0, so no non-negative price
        // is hidden and nothing is re-sorted until this runs; setting the fields before initData
        // makes the page-1 reload apply the new range to fresh data.
        adapter.low = low;
        adapter.high = high;
        adapter.order = order;
        page = 1;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPrice:
                MoneyDialog dialog = MoneyDialog.getInstance();
                // Lets the dialog reach this fragment through getTargetFragment.
                dialog.setTargetFragment(this, 0);
                // Shows only when the instance from getInstance is not already added, so a quick
                // second tap does not add it twice.
                if (!dialog.isAdded())
                    dialog.show(getFragmentManager(), MoneyDialog.TAG);
                break;
            case R.id.tvPublish:
                startActivity(new Intent(activity, PublishActivity_WB.class));
                break;
        }
    }

    /**
     * 次元卡行（info_detail_layout2），点击进入详情；搜索页的次元结果也用它
     */
    public static class CardAdapter extends ListItemAdapter<DimensionData.DataBean> {
        /**
         * Role labels indexed by status minus one: status "5" gives ROLES[4]; a status outside "1"
         * to "8", such as "10" or null, leaves the role text empty because the regex accepts a
         * single digit 1 to 8 only.
         */
        private static final String[] ROLES = {"cos", "化妆师", "道具师", "二手买卖", "摄影师", "后期师", "工作室", "裁缝师"};
        /**
         * Three thumbnail slots, filled from the front of a card's images.
         */
        private static final int[] IMAGES = {R.id.imageAvatar01, R.id.imageAvatar02, R.id.imageAvatar03};
        //价格区间与排序（1 从低到高，-1 从高到低，0 按服务器顺序）
        double low, high = Double.MAX_VALUE;
        int order;

        public CardAdapter(Context context) {
            super(context);
        }

        /**
         * With append false the list is cleared first; each incoming item is kept only if its
         * price lies in [low, high], e.g. with 50 to 100, 80 stays and 120 is dropped. Items kept
         * from earlier pages are not checked again, and a nonzero order re-sorts the whole list,
         * so appended items mix in among earlier ones.
         */
        public void setData(List<DimensionData.DataBean> data, boolean append) {
            if (!append)
                list.clear();
            if (data != null)
                for (DimensionData.DataBean bean : data)
                    if (price(bean) >= low && price(bean) <= high)
                        list.add(bean);
            if (order != 0)
                Collections.sort(list, new Comparator<DimensionData.DataBean>() {
                    @Override
                    public int compare(DimensionData.DataBean a, DimensionData.DataBean b) {
                        // Multiplying by order flips the comparison: 1 puts 30 before 80, -1 puts
                        // 80 before 30.
                        return order * Double.compare(price(a), price(b));
                    }
                });
            notifyDataSetChanged();
        }

        /**
         * Prices arrive as strings; a null or non-numeric money makes parseDouble throw out of
         * setData or the sort.
         */
        private static double price(DimensionData.DataBean bean) {
            return Double.parseDouble(bean.money);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Visibility is set only when inflating; recycled rows keep these views visible, so
            // the binding below only changes content.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_detail_layout2, parent, false);
                convertView.findViewById(R.id.ll_money).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tvPrice).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.imageLocation).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.textMessage).setVisibility(View.VISIBLE);
            }
            final DimensionData.DataBean bean = list.get(position);
            Glide.with(context).load(bean.icon).error(R.drawable.default_avatar)
                    .into((ImageView) convertView.findViewById(R.id.imageSmallAvatar));
            ((TextView) convertView.findViewById(R.id.textName)).setText(bean.nickname);
            ((TextView) convertView.findViewById(R.id.textRole))
                    .setText(bean.status != null && bean.status.matches("[1-8]") ? ROLES[Integer.parseInt(bean.status) - 1] : "");
            ((TextView) convertView.findViewById(R.id.tvPrice)).setText(bean.money);
            ((TextView) convertView.findViewById(R.id.textLocation)).setText(bean.city);
            ((TextView) convertView.findViewById(R.id.textMessage)).setText(bean.comment_number);
            ((TextView) convertView.findViewById(R.id.textDescription)).setText(bean.content);
            // Each slot either loads the matching thumb or is cleared: a card with two images
            // fills slots 0 and 1 and clears slot 2, so a recycled row never shows a previous
            // card's image or a late old load.
            for (int i = 0; i < IMAGES.length; i++) {
                ImageView imageView = (ImageView) convertView.findViewById(IMAGES[i]);
                if (bean.images != null && i < bean.images.size()) {
                    Glide.with(context).load(bean.images.get(i).thumb).error(R.drawable.img_order).into(imageView);
                } else {
                    Glide.clear(imageView);
                    imageView.setImageDrawable(null);
                }
            }
            // The listener is replaced on every bind so the click uses this row's bean, not the
            // one the recycled view first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotographyOrderActivity.class);
                    // The detail screen gets the card's status_id under id, plus its status and
                    // content.
                    intent.putExtra("id", bean.status_id);
                    intent.putExtra("status", bean.status);
                    intent.putExtra("content", bean.content);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
