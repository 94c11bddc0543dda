package com.solbenex.dimension.utils;

import android.os.Environment;

import com.solbenex.dimension.application.MyApplication;
import com.solbenex.dimension.models.VideoInfo_WB;
import com.solbenex.dimension.models.VideoInfo_WBDao;

import java.io.File;
import java.util.List;

//本地下载的视频：记录存于 greenDAO，文件存于应用的 Movies 目录（<vid>.mp4）
public class DownloaderWrapper_WB {
    private static VideoInfo_WBDao dao() {
        return MyApplication.getContext().getDaoSession().getVideoInfo_WBDao();
    }

    public static List<VideoInfo_WB> getAllLocalVideos() {
        return dao().loadAll();
    }

    public static void delete(List<VideoInfo_WB> videos) {
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        for (VideoInfo_WB video : videos) {
            new File(dir, video.getVid() + ".mp4").delete();
        }
        dao().deleteInTx(videos);
    }
}
