/*
 * Shows a fixed list of twelve identical sample titles. onCreateView inflates fragment_like_sub
 * and finds its RecyclerView, then onActivityCreated calls setUpContent, which sets a
 * LinearLayoutManager and attaches RecyclerAdapter to the hard-coded list. No data is loaded from
 * anywhere else, and newInstance takes no arguments.
 */
package com.solbenex.dimension.fragment.mine_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbenex.dimension.R;

import java.util.ArrayList;
import java.util.List;

public class LikeSubFragment extends Fragment {

    /**
     * Set in onCreateView and used by setUpContent, which only runs after the view exists.
     */
    private RecyclerView mSubRecyclerView;

    /**
     * Nothing goes into an arguments Bundle, so every instance shows the same content.
     */
    public static LikeSubFragment newInstance() {
        LikeSubFragment fragment = new LikeSubFragment();
        return fragment;
    }

    public LikeSubFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_sub, container, false);

        mSubRecyclerView = (RecyclerView) view.findViewById(R.id.subRecyclerView);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so mSubRecyclerView is already found when
        // setUpContent uses it.
        setUpContent();
    }

    private void setUpContent() {
        mSubRecyclerView.setHasFixedSize(true);
        mSubRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Twelve copies of one title, so the list always shows twelve rows with the same text.
        ArrayList<String> listTitles = new ArrayList<>();
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");
        listTitles.add("[爱丽丝伪娘团] 极乐净土 男装版妖孽诱受之行走的春药");

        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(listTitles);
        mSubRecyclerView.setAdapter(recyclerAdapter);
    }

    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private ArrayList<String> mListTitles;

        public RecyclerAdapter(List<String> titles) {
            // The cast needs the caller to pass an ArrayList, as setUpContent does; the list is
            // kept by reference.
            mListTitles = (ArrayList<String>) titles;
        }

        //用于创建ViewHolder实例，并返回项目布局文件
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item_layout,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        //用于对RecyclerView子项的数据进行赋值
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Writes the title at the same index into the textTitle view of like_item_layout.
            holder.mTextView.setText(mListTitles.get(position));
        }

        @Override
        public int getItemCount() {
            return mListTitles.size();
        }

        //viewHolder
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView mTextView;

            public ViewHolder(View view) {
                super(view);

                mTextView = (TextView) view.findViewById(R.id.textTitle);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
