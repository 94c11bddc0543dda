/*
 * Describes one locally downloaded video with text fields and an integer download status. It is
 * Serializable, so Java serialization can write the whole object, and its identity rests on vid
 * alone.
 */
package com.solbenex.dimension.models;

import java.io.Serializable;
import java.util.Objects;

//本地下载的视频（greenDAO 实体，见 VideoInfo_WBDao）
public class VideoInfo_WB implements Serializable {
    /**
     * Primary key of the stored row; equals and hashCode read only this field.
     */
    private String vid;
    private String title;
    private String cover;
    private String mp4_url;
    private String mp4Hd_url;
    private String author;
    private String playCount;
    private String commentCount;
    //下载状态：3 下载中，5 失败，6 完成
    private int downloadStatus;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMp4_url() {
        return mp4_url;
    }

    public void setMp4_url(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getMp4Hd_url() {
        return mp4Hd_url;
    }

    public void setMp4Hd_url(String mp4Hd_url) {
        this.mp4Hd_url = mp4Hd_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean equals(Object o) {
        // Only vid is compared, so the same video at status 3 and at status 6 counts as equal, and
        // contains or remove on a list match by vid. Two null vids also count as equal.
        return o instanceof VideoInfo_WB && Objects.equals(vid, ((VideoInfo_WB) o).vid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, and a null vid hashes to 0, so entries work as HashSet members or
        // HashMap keys.
        return Objects.hashCode(vid);
    }
}
