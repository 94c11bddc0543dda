/*
 * Lists locally downloaded videos and lets the user play finished ones or switch into a selection
 * mode to delete several. The current mode is kept as an OPERAT_TYPE tag on tv_operator, and the
 * select-all state is a Boolean tag on ll_select_all. Every click handler reads these two tags,
 * and they flip the tags to change state. The videos list is shared with the adapter, and
 * selectedVideos holds the chosen entries from it. onCreate must bind views and set both tags
 * before the handlers can run.
 */
package com.solbenex.dimension.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbenex.dimension.R;
import com.solbenex.dimension.adapter.LocalVideoListAdapter_WB;
import com.solbenex.dimension.listener.RecycleItemClickListener_WB;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.utils.DialogHelper_WB;
import com.solbenex.dimension.utils.DownloaderWrapper_WB;
import com.solbenex.dimension.utils.SystemBar;
import com.solbenex.dimension.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity_WB extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_operator)
    TextView tv_operator;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_select_all)
    ImageView iv_select_all;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    @BindView(R.id.tv_confirm_del)
    TextView tv_confirm_del;
    @BindView(R.id.ll_selection_area)
    LinearLayout ll_selection_area;
    /**
     * The same list instance is handed to the adapter in initDatas, so removing entries here
     * changes what the adapter shows after notifyDataSetChanged.
     */
    private List<VideoInfo_WB> videos = new ArrayList<>();
    /**
     * Entries taken from videos; the item-click handler toggles single entries, select-all fills
     * it with every entry, and it is emptied on cancel and after a confirmed delete.
     */
    private List<VideoInfo_WB> selectedVideos = new ArrayList<>();
    private LocalVideoListAdapter_WB adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_download_wb);
        SystemBar.initSystemBar(this);

        ButterKnife.bind(this);
        // Both tags must exist before any click, because the handlers cast getTag() and a null
        // Boolean tag would fail when unboxed.
        tv_operator.setTag(OPERAT_TYPE.DEL);
        ll_select_all.setTag(false);
        initClickEvent();
        initDatas();
    }

    private void initClickEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag names the mode being left: DEL means normal mode, so a tap enters
                // selection mode and shows the count; CANCLE means selection mode, so a tap
                // restores the title and select-all icon and empties the selection.
                OPERAT_TYPE type = (OPERAT_TYPE) tv_operator.getTag();
                if(type==OPERAT_TYPE.DEL){
                    tv_operator.setText("取消");
                    tv_operator.setTag(OPERAT_TYPE.CANCLE);
                    // Entering selection mode does not clear selectedVideos. Only the cancel branch
                    // empties it on the way out, and a confirmed delete once its videos are gone.
                    tv_title.setText("已选中"+selectedVideos.size()+"个文件");
                    showOrHideSelectionArea(true);
                }else{
                    tv_operator.setText("删除");
                    tv_title.setText("下载管理");
                    tv_operator.setTag(OPERAT_TYPE.DEL);
                    ll_select_all.setTag(false);
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
                    showOrHideSelectionArea(false);
                    selectedVideos.clear();
                    adapter.setSelectAll(false);
                }
                adapter.setType(type);
                adapter.notifyDataSetChanged();
            }
        });
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag flips on each tap. For example, with 5 videos and the tag false, the
                // selection becomes all 5, the title shows 5 and the tag becomes true; the next
                // tap drops it to 0.
                boolean isSelectAll = (boolean) ll_select_all.getTag();
                selectedVideos.clear();
                if(isSelectAll){
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select_all_no));
                    selectedVideos.clear();
                    ll_select_all.setTag(false);
                }else{
                    iv_select_all.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                    selectedVideos.addAll(videos);
                    ll_select_all.setTag(true);
                }
                tv_title.setText("已选中"+selectedVideos.size()+"个文件");
                // The adapter is told the opposite of the state read before this tap, matching the
                // new tag.
                adapter.setSelectAll(!isSelectAll);
                adapter.notifyDataSetChanged();

            }
        });
        tv_confirm_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted until the user confirms in the dialog; the listener passed
                // here carries out the deletion.
                DialogHelper_WB.deleteDialog(DownloadActivity_WB.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters: the files are deleted and removed from videos while
                        // selectedVideos still holds them, and only then is the selection cleared,
                        // otherwise removeAll would find nothing to remove.
                        DownloaderWrapper_WB.delete(selectedVideos);
                        videos.removeAll(selectedVideos);
                        selectedVideos.clear();
                        tv_title.setText("已选中"+selectedVideos.size()+"个文件");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Shows or hides the bottom selection bar and plays the matching enter or exit animation on
     * it.
     */
    private void showOrHideSelectionArea(boolean isShow) {
        Animation anim;
        if(isShow){
            ll_selection_area.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim_wb);
        }else{
            ll_selection_area.setVisibility(View.GONE);
            anim = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim_wb);
        }
        ll_selection_area.startAnimation(anim);
    }

    /**
     * Loads the local video list once and builds the adapter over the shared videos list before
     * attaching it to the recycler.
     */
    private void initDatas() {
        videos.addAll(DownloaderWrapper_WB.getAllLocalVideos());
        adapter = new LocalVideoListAdapter_WB(this, videos);
        RecycleItemClickListener_WB itemClickListener = new RecycleItemClickListener_WB() {
            @Override
            public void onItemClick(View view, int position) {
                // The mode tag decides what a tap means: CANCLE (selection mode) toggles the item
                // in selectedVideos and updates the count, any other mode tries to play it.
                OPERAT_TYPE type = (OPERAT_TYPE) tv_operator.getTag();
                VideoInfo_WB video = adapter.getItem(position);

                if(type == OPERAT_TYPE.CANCLE){
                    // Membership is decided by contains, so tapping the same item twice adds and
                    // then removes it.
                    if(selectedVideos.contains(video))
                        selectedVideos.remove(video);
                    else
                        selectedVideos.add(video);
                    tv_title.setText("已选中"+selectedVideos.size()+"个文件");
                }else{
                    // download status: 6 finished, 3 still downloading, 5 failed
                    if(video.getDownloadStatus()== 6){
                        // The VideoInfo_WB object travels to the player under the extra key
                        // "data".
                        Intent i = new Intent(DownloadActivity_WB.this,VideoFullscreenActivity_WB.class);
                        i.putExtra("data",video);
                        startActivity(i);
                    }else if(video.getDownloadStatus()== 3){
                        Utils.showToast("视频还没有缓冲完",DownloadActivity_WB.this);
                    }else if(video.getDownloadStatus()== 5){
                        Utils.showToast("视频缓冲错误，不能播放",DownloadActivity_WB.this);
                    }

                }
            }
        };
        adapter.setItemClickListener(itemClickListener);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * DEL marks normal mode, where the operator button offers delete; CANCLE marks selection mode,
     * where it offers cancel.
     */
    public enum OPERAT_TYPE{DEL,CANCLE}

}
