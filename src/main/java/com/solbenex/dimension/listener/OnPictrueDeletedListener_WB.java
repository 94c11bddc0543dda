/*
 * Callback that reports a picture deletion by its int position.
 */
package com.solbenex.dimension.listener;

/**
 * @Description： 图片删除监听器
 */

public interface OnPictrueDeletedListener_WB {
    void OnPictureDeleted(int position);
}
