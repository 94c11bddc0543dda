package com.solbenex.dimension.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

//按地址缓存接口返回的内容，存于应用缓存目录（"清除缓存"会一并清掉）
public class CacheUtils {
    public static String getCache(Context context, String key) {
        try {
            File file = file(context, key);
            return file.exists() ? JsonFileReader_WB.read(new FileInputStream(file)) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setCache(Context context, String content, String key) {
        try (OutputStream out = new FileOutputStream(file(context, key))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File file(Context context, String key) throws IOException {
        File dir = new File(context.getCacheDir(), "json");
        dir.mkdirs();
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }
}
