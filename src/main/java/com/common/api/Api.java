/*
 * Fetches text and files from the app's data server on a shared cached thread pool, and hands each
 * result to the main thread through post. getData and getFrames build a URL from the api_url
 * string resource and go through request, which reads the whole body as UTF-8; download saves
 * several URLs into one folder. open is the one place that connects: it applies 10-second connect
 * and read timeouts and turns any status other than 200 into an IOException, so callers see a
 * single failure path as a null result.
 */
package com.common.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormezo.AdsManager;
import com.common.utils.FileUtils;
import com.briledor.pipphotoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the app's data server, whose address is the api_url setting. Requests run on a worker
 * thread and every callback comes on the main thread, with null when the request failed.
 */
public class Api {
    private static final String TAG = "Api";
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onResult(String response);
    }

    private static String baseUrl() {
        // The base URL is read on each call and paths are appended directly, so it must end in
        // "/"; for example, a base without the slash would run straight into "frames".
        return AdsManager.getContext().getString(R.string.api_url);
    }

    public static void getData(String packageName, Callback callback) {
        // Uri.encode escapes the package name, so characters such as "&" cannot break the query.
        request(baseUrl() + "getData?package=" + Uri.encode(packageName), callback);
    }

    /**
     * The listing of the PIP frames that the server offers.
     */
    public static void getFrames(Callback callback) {
        request(baseUrl() + "frames", callback);
    }

    /**
     * Downloads each URL into dir under its last path segment. The callback gets dir's path, or
     * null when any download failed.
     */
    public static void download(File dir, Callback callback, String... urls) {
        executor.execute(() -> {
            String result = dir.getAbsolutePath();
            try {
                // A missing folder is created first, and a failed mkdirs aborts before any request
                // is made.
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
                // Downloads run one after another; the first failure skips the rest, and files
                // already written stay in dir.
                for (String url : urls) {
                    try (InputStream in = open(url);
                         OutputStream out = new FileOutputStream(new File(dir, Uri.parse(url).getLastPathSegment()))) {
                        FileUtils.copy(in, out);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "download-> " + e.getMessage());
                result = null;
            }
            post(callback, result);
        });
    }

    private static void request(String url, Callback callback) {
        executor.execute(() -> {
            String result = null;
            try (InputStream in = open(url)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtils.copy(in, out);
                // result stays null on any IOException, and that null is how the callback learns
                // of the failure.
                result = out.toString(StandardCharsets.UTF_8.name());
            } catch (IOException e) {
                Log.e(TAG, "request-> " + url + " " + e.getMessage());
            }
            post(callback, result);
        });
    }

    private static void post(Callback callback, String result) {
        handler.post(() -> callback.onResult(result));
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Any status other than 200, e.g. 404 or 500, becomes an IOException that names the code
        // and URL.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection.getInputStream();
    }
}
