package com.gardanex.ingenium.yourcoaching.Service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an attachment, a study-bin file) in the background into the app's files,
 * under Downloads/ with the URL's last path segment as its name. When done it tells the listener
 * the saved file's path (position 0), or nothing when the download failed.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private final Context context;
    private final ItemClickViewPositionListener listener;

    public DownloadTask(Context context, ItemClickViewPositionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String name = Uri.parse(urls[0]).getLastPathSegment();
            File folder = new File(context.getFilesDir(), "Downloads");
            File file = new File(folder, name == null || name.isEmpty() ? "download" : new File(name).getName());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        return null;
                    }
                    output.write(data, 0, count);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null && listener != null) {
            listener.onItemClick(0, path);
        }
    }
}
