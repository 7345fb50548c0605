package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the OkGo HTTP library, with only what the presenters call: a form-encoded POST
 * sent off the main thread through HttpURLConnection, its answer handed to the callback on the
 * main thread. When the system property stubs.host (e.g. http://127.0.0.1:8080) is set, each
 * request goes to that scheme, host and port, keeping the URL's path and query.
 */
public class OkGo {
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static class PostRequest<T> {
        private final String url;
        private final StringBuilder form = new StringBuilder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> params(String key, String value) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, UTF_8)).append('=').append(URLEncoder.encode(value, UTF_8));
            return this;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String body = null;
                try {
                    body = send();
                } catch (IOException ignored) {
                    // body stays null: onError
                }
                final Response<String> response = new Response<>(body);
                main.post(() -> {
                    if (response.body() != null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }).start();
        }

        private String send() throws IOException {
            URL target = new URL(url);
            String host = System.getProperty("stubs.host");
            if (host != null) {
                target = new URL(host + target.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        }
    }
}
