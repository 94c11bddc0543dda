/*
 * String tags for EventBus posts; VideoActivity_WB subscribes with these exact values.
 */
package com.solbenex.dimension.utils;

public class Event_WB {
    /**
     * 接收播放的视频（播放视频地址）
     */
    public static final String PLAY_VIDEO = "PLAY_VIDEO";

    //下载视频，完成提醒
    public static final String DOWNLOAD_VIDEO_COMPLETE = "DOWNLOAD_VIDEO_COMPLETE";
}
