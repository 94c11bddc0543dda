// Stand-in for the share and sign-in SDK (com.umeng.socialize, not served by Maven Central; the service is not rebuilt):
// an image to share, given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
