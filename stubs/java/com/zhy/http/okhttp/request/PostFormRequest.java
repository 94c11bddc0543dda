// Stand-in for com.zhy:okhttputils (not served by Maven Central): form-encoded POST, multipart when files are given.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a form-encoded body, or a multipart form when files are given, and wraps the request in a
 * RequestCall. Unlike the library, it does not extend OkHttpRequest and reports no upload
 * progress.
 */
public class PostFormRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final List<PostFormBuilder.FileInput> files;
    private final int id;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files, int id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.files = files;
        this.id = id;
    }

    public RequestCall build() {
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null parameter value goes out as an empty string in this stub.
                fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            for (PostFormBuilder.FileInput f : files) {
                String type = URLConnection.guessContentTypeFromName(f.filename);
                RequestBody fileBody = RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), f.file);
                Headers h = new Headers.Builder().addUnsafeNonAscii("Content-Disposition",
                        "form-data; name=\"" + f.key + "\"; filename=\"" + f.filename + "\"").build();
                mb.addPart(h, fileBody);
            }
            body = mb.build();
        }
        Request.Builder rb = new Request.Builder().url(url).tag(tag).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rb.addHeader(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(rb.build(), id);
    }
}
