/*
 * Shows a share sheet whose rows send a web link to social platforms through the share SDK, copy
 * the link, or open a report dialog. A caller passes the title, link, text and icon to initMedia,
 * which builds the UMWeb object that share reads, so initMedia must be called before a platform
 * row is tapped. Each platform row stores its target in share_media and then calls share. The four
 * initMedia arguments are saved with the instance state and fed back into initMedia when the
 * dialog is rebuilt, and activity results are passed on to the SDK.
 */
package com.solbenex.dimension.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solbenex.dimension.R;
import com.solbenex.dimension.activity.home_activity.JuBaoDialog;
import com.solbenex.dimension.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享框
 */
public class ShareHomeDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ShareHomeDialog.class.getSimpleName();
    private static ShareHomeDialog mShareHomeDialog = null;
    /**
     * Kept so the report and cancel handlers can dismiss the dialog built in onCreateDialog.
     */
    private Dialog dialog;

    /**
     * Lazily creates one sheet; each later call returns that same object.
     */
    public static ShareHomeDialog getInstance() {
        if (mShareHomeDialog == null) {
            mShareHomeDialog = new ShareHomeDialog();
        }
        return mShareHomeDialog;
    }

    private View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogNoFrame);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // view is searched for the row views in onActivityCreated, which runs after this.
        view = UIUtils.inflateView(R.layout.layout_sharehome_dialog);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout rlQQ = (RelativeLayout) view.findViewById(R.id.rlQQ);
        RelativeLayout rlQZone = (RelativeLayout) view.findViewById(R.id.rlQZone);
        RelativeLayout rlWeiBo = (RelativeLayout) view.findViewById(R.id.rlWeiBo);
        RelativeLayout rlWeChat = (RelativeLayout) view.findViewById(R.id.rlWeChat);
        RelativeLayout rlPengYouQuan = (RelativeLayout) view.findViewById(R.id.rlPengYouQuan);
        RelativeLayout rlLianJie = (RelativeLayout) view.findViewById(R.id.rlLianJie);
        RelativeLayout rlJuBao = (RelativeLayout) view.findViewById(R.id.rlJuBao);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        rlQQ.setOnClickListener(this);
        rlQZone.setOnClickListener(this);
        rlWeiBo.setOnClickListener(this);
        rlWeChat.setOnClickListener(this);
        rlPengYouQuan.setOnClickListener(this);
        rlLianJie.setOnClickListener(this);
        rlJuBao.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // A dialog that the system rebuilt (after a rotation) gets back what was being shared.
        if (savedInstanceState != null && savedInstanceState.getStringArray("media") != null) {
            String[] saved = savedInstanceState.getStringArray("media");
            // The array holds title, url, content and icon in that order, as packed by initMedia.
            initMedia(saved[0], saved[1], saved[2], saved[3]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // media is null if initMedia was never called; that null is stored, and the check in
        // onActivityCreated then skips the restore.
        outState.putStringArray("media", media);
    }

    /**
     * Set by each platform case just before share reads it.
     */
    private SHARE_MEDIA share_media;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlQQ:
                share_media = SHARE_MEDIA.QQ;
                share();
                break;
            case R.id.rlQZone:
                share_media = SHARE_MEDIA.QZONE;
                share();
                break;
            case R.id.rlWeiBo:
                share_media = SHARE_MEDIA.SINA;
                share();
                break;
            case R.id.rlWeChat:
                share_media = SHARE_MEDIA.WEIXIN;
                share();
                break;
            case R.id.rlPengYouQuan:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                share();
                break;
            case R.id.rlLianJie:      //复制链接
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the url from the last initMedia call as plain text under the label "url".
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                UIUtils.toast("链接已复制");
                break;
            case R.id.rlJuBao:        //举报
                JuBaoDialog juBaoDialog = JuBaoDialog.getInstance(getActivity());
                // The report dialog gets the shared link and is shown, and then this sheet is
                // dismissed.
                juBaoDialog.link = url;
                juBaoDialog.show();
                dialog.dismiss();
                break;
            case R.id.btnCancel://取消
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private UMImage imagelocal;
    private UMWeb web;
    private String url;
    /**
     * The four arguments of the last initMedia, kept across a rebuild of the dialog.
     */
    private String[] media;

    private void share() {
        // The web title doubles as the share text; the outcome reaches shareListener.
        new ShareAction(getActivity()).withText(web.getTitle())
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 初始化分享
     *
     * @param title   标题
     * @param url     链接
     * @param content 文字
     * @param icon    图片
     */
    public void initMedia(String title, String url, String content, String icon) {
        web = new UMWeb(url);
        media = new String[]{title, url, content, icon};
        this.url = url;
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail is a UMImage made from the icon string, using the app context from
        // UIUtils.
        web.setThumb(new UMImage(UIUtils.getContext(), icon));
    }

    /**
     * Reports the share outcome with long toasts: success, failure with the throwable's message,
     * or cancel; the start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK receives the results of the platform
        // apps it launched.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
