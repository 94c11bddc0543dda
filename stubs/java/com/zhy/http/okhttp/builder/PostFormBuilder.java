// Stand-in for com.zhy:okhttputils (not served by Maven Central): form POST builder and its file part.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.PostFormRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * build always sends no files, no headers and id 0, because this stub has none of the library's
 * addFile, header, tag or id setters.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        return new PostFormRequest(url, null, params, new HashMap<String, String>(), new ArrayList<FileInput>(), 0).build();
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
