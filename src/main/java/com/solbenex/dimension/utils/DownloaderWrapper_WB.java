package com.solbenex.dimension.utils;

import android.os.Environment;

import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.models.VideoInfo_WBDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

//本地下载的视频：记录存于 greenDAO，文件存于应用的 Movies 目录（<vid>.mp4）
public class DownloaderWrapper_WB {
    private static VideoInfo_WBDao dao() {
        return MyApplication.getContext().getDaoSession().getVideoInfo_WBDao();
    }

    public static File file(VideoInfo_WB video) {
        return new File(MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), video.getVid() + ".mp4");
    }

    public static List<VideoInfo_WB> getAllLocalVideos() {
        return dao().loadAll();
    }

    //下载 mp4：记录先存为下载中（3），完成后为 6 并发出 DOWNLOAD_VIDEO_COMPLETE，失败为 5
    public static void download(final VideoInfo_WB video) {
        video.setDownloadStatus(3);
        dao().insertOrReplace(video);
        OkHttpUtils.get().url(video.getMp4_url()).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                File file = file(video);
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(response.body().source());
                sink.close();
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                video.setDownloadStatus(5);
                dao().update(video);
            }

            @Override
            public void onResponse(File file, int id) {
                video.setDownloadStatus(6);
                dao().update(video);
                EventBus.getDefault().post(video.getTitle(), Event_WB.DOWNLOAD_VIDEO_COMPLETE);
            }
        });
    }

    public static void delete(List<VideoInfo_WB> videos) {
        for (VideoInfo_WB video : videos) {
            file(video).delete();
        }
        dao().deleteInTx(videos);
    }
}
