/*
 * Lists sample papers from a list of maps in a RecyclerView and manages a per-row PDF copy stored
 * at PaperCategories/paper_type_id[/class_name]/paper_name.pdf under the app's files directory.
 * Binding a row checks whether that file exists and, if so, shows the offline controls instead of
 * the online ones. The download button runs DownloadTask, which streams the row's paper_link into
 * that same path and flips the row's layouts when it finishes. Read-offline opens
 * ActivityShowSamplePapers with the row's map, and delete removes the file. The path is built in
 * three places, which must stay identical.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowSamplePapers;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class AdapterSamplePapers extends RecyclerView.Adapter<AdapterSamplePapers.IndexViewHolder> {
    Context context;
    private LayoutInflater inflater;
    /**
     * Each map is read for the keys "paper_name", "description" and "paper_link", each cast
     * straight to String.
     */
    private ArrayList<Map> sample_paper_array;
    /**
     * hasClass is compared case-insensitively with "true", so it must not be null; when it
     * matches, class_name becomes an extra directory level in every file path.
     */
    private String paper_type_id, class_name, hasClass;

    public AdapterSamplePapers(Context context, ArrayList<Map> sample_paper_array, String paper_type_id, String hasClass, String class_name) {
        this.context = context;
        this.sample_paper_array = sample_paper_array;
        this.hasClass = hasClass;
        this.class_name = class_name;
        this.paper_type_id = paper_type_id;
        inflater = LayoutInflater.from(context);
    }

    public String getClassName() {
        return class_name;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing, so
     * /files/PaperCategories/../x.pdf becomes /files/x.pdf and fails the check. The appended
     * separator rejects a sibling such as PaperCategoriesX and also the folder itself. Any
     * IOException counts as outside, so callers refuse the operation.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_sample_papers, parent, false);
        IndexViewHolder indexViewHolder = new IndexViewHolder(view);
        return indexViewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        Map map = sample_paper_array.get(position);

        // The paper name doubles as the PDF file name, so this text decides the path checked below
        // and used later by download and delete.
        holder.tv_name.setText((String) map.get("paper_name"));
        holder.tv_description.setText("Description : " + (String) map.get("description"));
        holder.tv_name.setTag(String.valueOf(position));
        // The Integer position stored here is what onClick casts back with (int) to find this
        // row's map.
        holder.tv_description.setTag(position);

        File file;

        if (hasClass.equalsIgnoreCase("true"))
            file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/" + holder.tv_name.getText().toString() + ".pdf");
        else
            file = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + holder.tv_name.getText().toString() + ".pdf");

        // Only switches to offline. When the file is absent, the visibilities already on the views
        // are left as they are.
        if (file.exists()) {
            holder.ll_online.setVisibility(View.GONE);
            holder.ll_offline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sample_paper_array.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands one
     * row's holder to a different position. That is why binding never needs to switch a row back
     * to online.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        TextView tv_description;
        ImageView iv_download, iv_read_offline;
        CircleImageView civ_delete;
        ProgressBar progressBar;
        LinearLayout object_layout, ll_offline, ll_online, ll_download;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_read_offline = itemView.findViewById(R.id.iv_read_offline);
            civ_delete = itemView.findViewById(R.id.civ_delete);
            progressBar = itemView.findViewById(R.id.progress_bar);

            iv_download.setOnClickListener(this);
            iv_read_offline.setOnClickListener(this);
            civ_delete.setOnClickListener(this);

            object_layout = itemView.findViewById(R.id.object_layout);
            ll_offline = itemView.findViewById(R.id.ll_offline);
            ll_online = itemView.findViewById(R.id.ll_online);
            ll_download = itemView.findViewById(R.id.ll_download);

            object_layout.setOnClickListener(this);
        }

        /**
         * All click listeners set in the constructor share this handler. A click on object_layout
         * matches no case and does nothing.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_download: {
                    ll_download.setVisibility(View.VISIBLE);
                    ll_online.setVisibility(View.GONE);
                    // The row's own layouts and progress bar are handed to the task so that it can
                    // update this row when it finishes. The name text becomes the file name.
                    DownloadTask downloadTask = new DownloadTask(context, ll_download, progressBar, (String) tv_name.getText(), ll_online, ll_offline, hasClass, paper_type_id, class_name);
                    // The URL is looked up through the position stored in the description tag, so
                    // it follows the last bind of this holder.
                    downloadTask.execute((String) sample_paper_array.get((int) tv_description.getTag()).get("paper_link"));
                    break;
                }
                case R.id.iv_read_offline: {
                    Intent intent = new Intent(context, ActivityShowSamplePapers.class);
                    // The map must be Serializable at runtime, or this cast throws a
                    // ClassCastException.
                    intent.putExtra("sample_paper_map", (Serializable) sample_paper_array.get((int) tv_description.getTag()));
                    intent.putExtra("online_or_offline", "Offline");
                    intent.putExtra("class_name", class_name);
                    intent.putExtra("paper_type_id", paper_type_id);
                    intent.putExtra("hasClass", hasClass);
                    // A new task is required because the stored context need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }
                case R.id.civ_delete: {
                    boolean b;
                    File folder;
                    File file;
                    if (hasClass.equalsIgnoreCase("true"))
                        folder = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/");
                    else
                        folder = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/");
                    file = new File(folder, tv_name.getText() + ".pdf");

                    // The && chain deletes only after both containment checks pass. A failed check
                    // or a failed delete leaves b false and the row unchanged.
                    b = isInsideFolder(new File(context.getFilesDir(), "PaperCategories"), folder)
                            && isInsideFolder(folder, file)
                            && file.delete();
                    if (b) {
                        ll_offline.setVisibility(View.GONE);
                        ll_online.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Async Task to download file from URL
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The task keeps its own copies of the path parts and row views, so later changes to the
         * adapter fields do not affect a running download.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        ProgressBar progressBar;
        LinearLayout ll_download, ll_online, ll_offline;
        String file_name, paper_type_id, hasClass, class_name;

        public DownloadTask(Context context, LinearLayout ll_download, ProgressBar progressBar, String file_name, LinearLayout ll_online, LinearLayout ll_offline, String hasClass, String paper_type_id, String class_name) {
            this.context = context;
            this.file_name = file_name;
            this.class_name = class_name;
            this.paper_type_id = paper_type_id;
            this.hasClass = hasClass;

            this.ll_download = ll_download;
            this.ll_online = ll_online;
            this.progressBar = progressBar;
            this.ll_offline = ll_offline;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            File outputFile = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();

                // getContentLength returns -1 when the server sends no length. In that case no
                // progress is published and the bar keeps its initial state.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();

                File categoriesDir = new File(context.getFilesDir(), "PaperCategories");
                if (hasClass.equalsIgnoreCase("true")) {
                    File mediaStorageDir = new File(context.getFilesDir() + "/PaperCategories/" + paper_type_id + "/" + class_name + "/");
                    outputFile = new File(mediaStorageDir, file_name + ".pdf");
                    // The containment check runs before mkdirs, so a name containing ".." neither
                    // creates directories nor opens a file outside PaperCategories.
                    if (!isInsideFolder(categoriesDir, mediaStorageDir) || !isInsideFolder(mediaStorageDir, outputFile))
                        return "Invalid file name";
                    if (!mediaStorageDir.exists())
                        mediaStorageDir.mkdirs();

                    output = new FileOutputStream(outputFile);
                } else {
                    // Although the child string starts with a slash, File(File, String) still
                    // resolves it under the files directory, giving the same place as the other
                    // branch without class_name.
                    File mediaStorageDir = new File(context.getFilesDir() , "/PaperCategories/" + paper_type_id + "/");
                    outputFile = new File(mediaStorageDir, file_name + ".pdf");
                    if (!isInsideFolder(categoriesDir, mediaStorageDir) || !isInsideFolder(mediaStorageDir, outputFile))
                        return "Invalid file name";
                    if (!mediaStorageDir.exists())
                        mediaStorageDir.mkdirs();

                    output = new FileOutputStream(outputFile);
                }

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // A partly written file is removed only if its output stream was opened, so
                // nothing is deleted when the failure came before creation.
                if (output != null && outputFile != null)
                    outputFile.delete();
                // The exception text becomes the message shown in the error toast.
                return e.toString();
            } finally {
                // The finally block runs on every return, including the HTTP and invalid-name
                // returns, so streams and the connection are always released.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // keep the CPU awake while the download runs
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off. The class
            // name serves as its tag.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            ll_download.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Releases the lock acquired in onPreExecute.
            mWakeLock.release();
            ll_download.setVisibility(View.GONE);
            // On failure the row returns to the online controls; on success it shows the offline
            // ones, matching what binding would show for an existing file.
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
                ll_download.setVisibility(View.GONE);
                ll_online.setVisibility(View.VISIBLE);
                ll_offline.setVisibility(View.GONE);
            } else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
                ll_download.setVisibility(View.GONE);
                ll_online.setVisibility(View.GONE);
                ll_offline.setVisibility(View.VISIBLE);
            }
        }
    }

}
