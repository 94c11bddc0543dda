/*
 * Shows the stored user's profile page: avatar, nickname, sex icon, up to eight status tags and
 * three counters, plus rows that open the related activities. initView inflates the layout,
 * creates the Gson parser, looks up the views and attaches one shared click listener. Each
 * onResume then reloads the profile with an HTTP GET keyed by the stored userid and fills the
 * views from the JSON reply. The userid read during that reload is also the id that the profile
 * row passes to UserActivity.
 */
package com.solbenex.dimension.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.mine_activity.CardActivity;
import com.solbenex.dimension.activity.mine_activity.FansActivity;
import com.solbenex.dimension.activity.mine_activity.FocusActivity;
import com.solbenex.dimension.activity.mine_activity.MyCardActivity;
import com.solbenex.dimension.activity.mine_activity.MyLetterActivity;
import com.solbenex.dimension.activity.mine_activity.MyOrderActivity;
import com.solbenex.dimension.activity.mine_activity.MyOverPraiseActivity;
import com.solbenex.dimension.activity.mine_activity.MyWalletActivity;
import com.solbenex.dimension.activity.mine_activity.MyWorksActivity;
import com.solbenex.dimension.activity.mine_activity.NotifyActivity;
import com.solbenex.dimension.activity.mine_activity.SettingActivity;
import com.solbenex.dimension.activity.mine_activity.UserActivity;
import com.solbenex.dimension.bean.bean_zjx.UserBean2;
import com.solbenex.dimension.ui.DownloadActivity_WB;
import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;
import com.solbenex.dimension.widget.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
	private View view;

	private static final int MARGIN_SPACE = 10;


	@Override
	public View initView() {
		view = UIUtils.inflateView(R.layout.fragment_mine);
		gson = new Gson();
		findView();
		initListener();
		return view;
	}

	// 点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.rlCache://缓存
					startActivity(new Intent(activity, DownloadActivity_WB.class));
					break;
				case R.id.personPage://跳转个人 页面
					Intent intent = new Intent(activity, UserActivity.class);
					// userid is only set by getUserInfoFromServer, so before the first onResume it
					// is null and the extra carries null.
					intent.putExtra("id",userid);
					startActivity(intent);
					break;
				case R.id.llFocus:
					startActivity(new Intent(activity, FocusActivity.class));
					break;
				case R.id.llFans:
					startActivity(new Intent(activity, FansActivity.class));
					break;
				case R.id.llMessage:
					startActivity(new Intent(activity, NotifyActivity.class));
					break;
				case R.id.rlDimension:
					startActivity(new Intent(activity, MyCardActivity.class));
					break;
				case R.id.rlIndentity:
					startActivity(new Intent(activity, CardActivity.class));
					break;
				case R.id.rlWallet:
					startActivity(new Intent(activity, MyWalletActivity.class));
					break;
				case R.id.rlMessage:
					startActivity(new Intent(activity, MyLetterActivity.class));
					break;
				case R.id.rlOder:
					startActivity(new Intent(activity, MyOrderActivity.class));
					break;
				case R.id.rlWorks:
					startActivity(new Intent(activity, MyWorksActivity.class));
					break;
				case R.id.rlGood:
					startActivity(new Intent(activity, MyOverPraiseActivity.class));
					break;
				case R.id.rlSetting:
					startActivity(new Intent(activity, SettingActivity.class));
					break;
			}
		}
	};
	// 适配器
	public class ListWarningAdapter extends RecyclerView.Adapter<ListWarningAdapter.ViewHolder> {

		/**
		 * The adapter binds each string of this list into the textTag view of a layout_tag_item
		 * row. The list reference is stored directly, so later changes to it show after a notify
		 * call.
		 */
		private ArrayList<String> mListTags;

		public ListWarningAdapter(ArrayList<String> listTags) {
			this.mListTags = listTags;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView mTextView;

			public ViewHolder(View view) {
				super(view);
				mTextView = (TextView) view.findViewById(R.id.textTag);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing attachToRoot false lets the parent supply layout params while RecyclerView
			// adds the row itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_item, parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {
			String strTag = mListTags.get(i);
			viewHolder.mTextView.setText(strTag);
		}

		@Override
		public int getItemCount() {
			return mListTags.size();
		}

	}

	private LinearLayout personPage;
	private LinearLayout llFocus;
	private LinearLayout llFans;
	private LinearLayout llMessage;
	private RelativeLayout rlDimension;
	private RelativeLayout rlIndentity;
	private RelativeLayout rlWallet;
	private RelativeLayout rlMessage;
	private RelativeLayout rlWorks;
	private RelativeLayout rlGood;
	private RelativeLayout rlCache;
	private RelativeLayout rlOrder;
	private RelativeLayout rlSetting;
	private Gson gson;
	private CircleImageView ivLogo;
	private TextView tvName;
	private TextView tv_attention_count;
	private TextView tv_fans_count;
	private TextView tv_info_count;
	private ImageView ivSex;
	/**
	 * This tag area is filled from the status field in onResponse.
	 */
	private TagFlowLayout flowLayout;

	private void findView() {
		personPage = (LinearLayout) view.findViewById(R.id.personPage);
		llFocus = (LinearLayout) view.findViewById(R.id.llFocus);
		llFans = (LinearLayout) view.findViewById(R.id.llFans);
		llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
		rlDimension = (RelativeLayout) view.findViewById(R.id.rlDimension);
		rlIndentity = (RelativeLayout) view.findViewById(R.id.rlIndentity);
		rlWorks = (RelativeLayout) view.findViewById(R.id.rlWorks);
		rlWallet = (RelativeLayout) view.findViewById(R.id.rlWallet);
		rlMessage = (RelativeLayout) view.findViewById(R.id.rlMessage);
		rlGood = (RelativeLayout) view.findViewById(R.id.rlGood);
		rlCache = (RelativeLayout) view.findViewById(R.id.rlCache);
		rlOrder = (RelativeLayout) view.findViewById(R.id.rlOder);
		rlSetting = (RelativeLayout) view.findViewById(R.id.rlSetting);
		ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tv_attention_count = (TextView) view.findViewById(R.id.tv_attention_count);//关注数量
		tv_fans_count = (TextView) view.findViewById(R.id.tv_fans_count);//粉丝数量
		tv_info_count = (TextView) view.findViewById(R.id.tv_info_count);//消息数量
		ivSex = (ImageView) view.findViewById(R.id.ivSex);
		flowLayout = (TagFlowLayout) view.findViewById(R.id.flowlayout);//我的 次元 流式布局

	}

	/**
	 * Each of these thirteen views has a matching case in mOnClickListener.
	 */
	private void initListener() {
		personPage.setOnClickListener(mOnClickListener);
		llFocus.setOnClickListener(mOnClickListener);
		llFans.setOnClickListener(mOnClickListener);
		llMessage.setOnClickListener(mOnClickListener);
		rlDimension.setOnClickListener(mOnClickListener);
		rlIndentity.setOnClickListener(mOnClickListener);
		rlWallet.setOnClickListener(mOnClickListener);
		rlMessage.setOnClickListener(mOnClickListener);
		rlWorks.setOnClickListener(mOnClickListener);
		rlGood.setOnClickListener(mOnClickListener);
		rlCache.setOnClickListener(mOnClickListener);
		rlOrder.setOnClickListener(mOnClickListener);
		rlSetting.setOnClickListener(mOnClickListener);
	}

	private String userid;
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the counts and tags after returning from the
		// activities opened here.
		getUserInfoFromServer();
	}

	private void getUserInfoFromServer() {
		// With no stored userid, the request goes out with an empty id parameter.
		userid = SpUtils.getString(getActivity(), "userid", "");
		OkHttpUtils.get().url("https://api.sample-host.example/user/getinformation").addParams("id", userid).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network failures only show a toast; the views keep whatever they showed before.
				UIUtils.toastError();
			}

			@Override
			public void onResponse(String response, int id) {
				Log.e("print用户信息-------------", response);
				// The reply can arrive after the fragment has left its activity, so returning here
				// avoids Glide and view calls with no activity.
				if (getActivity() == null) return;
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getInt throws JSONException when code is missing or not numeric, and the
					// catch below absorbs it, leaving the views as they were. Any code other than
					// 200 likewise changes nothing.
					int code = jsonObject.getInt("code");
					if (code == 200) {
						// The same response text is parsed a second time, now into UserBean2, to
						// reach the typed fields.
						UserBean2 userBean = gson.fromJson(response, UserBean2.class);
						// If the icon fails to load, the icon_avatar drawable is shown instead.
						Glide.with(getActivity()).load(userBean.getData().getIcon()).error(R.drawable.icon_avatar).into(ivLogo);
						tvName.setText(userBean.getData().getNickname());
						// Only the exact string "男" picks the man icon; any other value, null
						// included, shows the woman icon.
						if ("男".equals(userBean.getData().getSex())) {
							Glide.with(getActivity()).load(R.drawable.icon_sex_man).into(ivSex);
						} else {
							Glide.with(getActivity()).load(R.drawable.icon_sex_woman).into(ivSex);
						}
						String tagStr = userBean.getData().getStatus();
						String[] tagArray = tagStr.split("/");
						// INVISIBLE keeps the layout's space, so rows below do not move when there
						// are no tags. An empty status still splits into one empty element, so the
						// adapter gets one blank tag that stays hidden.
						if(TextUtils.isEmpty(tagStr)) {
							flowLayout.setVisibility(View.INVISIBLE);
						}else {
							flowLayout.setVisibility(View.VISIBLE);
						}
						// at most 8 tags are shown
						ArrayList<String> listTags = new ArrayList<>();
						// For example, "a/b/c" gives three tags, while ten parts keep only the
						// first eight.
						for (int i = 0; i < (tagArray.length < 8 ? tagArray.length : 8); i++) {
							listTags.add(tagArray[i]);
						}
						// A new adapter is set on each reload, replacing the previous tag set.
						flowLayout.setAdapter(new TagAdapter<String>(listTags) {
							@Override
							public View getView(FlowLayout parent, int position, String tag) {
								// The tag is inflated against flowLayout with attachToRoot false,
								// so it gets the flow layout's params while TagFlowLayout adds the
								// view itself.
								TextView tv_tag = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tag_item, flowLayout, false);
								tv_tag.setText(tag);
								return tv_tag;
							}
						});
						tv_attention_count.setText(userBean.getData().getConcernpeople_count());
						tv_fans_count.setText(userBean.getData().getFans_count());
						tv_info_count.setText(userBean.getData().getMessage_count());
					}
				} catch (JSONException e) {
				}
			}
		});

	}

}
