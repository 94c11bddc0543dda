/*
 * Backs a list of FlowBean tags for an AdapterView. Each tag is drawn as a name label whose
 * selected state follows its bean, plus a delete icon when the adapter was built with isShow
 * false. refreshItem replaces the whole list and removeItem drops one entry, and both redraw
 * through notifyDataSetChanged. Tapping a delete icon removes that item, then sends the same
 * position bundle to the CircleSendActivity and DrawSendActivity handlers with what codes 100 and
 * 101.
 */
package com.solbenex.dimension.flowlayout;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.home_activity.CircleSendActivity;
import com.solbenex.dimension.activity.home_activity.DrawSendActivity;
import com.solbenex.dimension.bean.FlowBean;
import com.solbenex.dimension.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawTagAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<FlowBean> mDrawDataList= new ArrayList<>();

	/**
	 * The flag works inverted for the delete icon: false shows it and true hides it.
	 */
	boolean isShow=false;

	public DrawTagAdapter(Context context,boolean isShow) {
		mContext = context;
		this.isShow = isShow;
	}

	public void removeItem(int position) {
		// Positions outside 0..size-1 are ignored, and no redraw happens for them.
		if(mDrawDataList !=null && mDrawDataList.size()>0 && position < mDrawDataList.size() && position >=0){
			mDrawDataList.remove(position);
			notifyDataSetChanged();
		}
	}
	
	public void refreshItem(List<FlowBean> list) {
		mDrawDataList.clear();
		mDrawDataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDrawDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDrawDataList.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
		TextView textView=(TextView) view.findViewById(R.id.tv_tag);
		ImageView delete=(ImageView) view.findViewById(R.id.delete);


				// An empty name leaves the tag_item layout's default text in place.
				if (StringUtil.isNotEmpty(mDrawDataList.get(position).getName())){
					textView.setText(mDrawDataList.get(position).getName());
				}

		if (mDrawDataList.get(position).isSelect()){
			textView.setSelected(true);
		}else{
			textView.setSelected(false);
		}
		if (!isShow){
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}




		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				removeItem(position);

				// The bundle is built after the removal, so receivers get the index the item had
				// before it was dropped.
				Bundle bu = new Bundle();
				bu.putInt("position", position);
				sendHandleMsg(100,CircleSendActivity.CircleSendHandler,bu);
				sendHandleMsg(101, DrawSendActivity.DrawSendHandler,bu);

			}
		});

		return view;
	}


	//总的发送消息的 方法
	public void sendHandleMsg(int flag, Handler handle , Bundle b){
		// The local Handler only supplies a Message; delivery goes through the handler passed in,
		// and a null target sends nothing.
		Handler sendHandler = new Handler();
		Message childMsg = sendHandler.obtainMessage();
		childMsg.what = flag;
		if (b != null) childMsg.setData(b);
		if (handle != null) handle.sendMessage(childMsg);
	}


}
