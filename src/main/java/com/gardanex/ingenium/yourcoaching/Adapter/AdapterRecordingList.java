/*
 * Lists the recording URLs of one class in a RecyclerView and lets the user play or download each
 * one. Tapping a row opens ActivityExoPlayerLatest with the URL, or with a local copy when the
 * stored role id is "1.0" and that copy exists. Tapping the download icon builds a file name, asks
 * for confirmation and checks storage permission. It then opens a progress dialog, asks the
 * backend through Retrofit for the bucket, path and credentials, and downloads the object with
 * TransferUtility. The fields recording_name and download_url are written by the icon click and
 * read later by the download. tvUpload, tvValue and btnClose are assigned by openProgressDialog
 * and used by the async callbacks.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassRecording;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterRecordingList extends RecyclerView.Adapter<AdapterRecordingList.ViewHolder> {

    private ArrayList<String> recordingList;
    private Context mContext;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private AdapterAllLiveClasses adapterAllLiveClasses;
    private int sectionPosition;
    /**
     * Set by openProgressDialog on each download; the Retrofit and transfer callbacks write to
     * whichever dialog opened most recently.
     */
    AppCompatTextView tvUpload, tvValue;
    AppCompatButton btnClose;
    SharedPreferences sharedPreferences;
    /**
     * Compared against "1.0" throughout to choose between streaming and public Downloads, or an
     * app-private offline copy with a local-file check.
     */
    String role_role_id;
    /**
     * Shared by every row and rewritten during binding and clicks; the download reads whatever
     * value it holds when downloadFromS3 runs.
     */
    String recording_name;
    /**
     * Must hold "created_at" as a numeric string, plus "first_name" and "last_name", because every
     * name build parses and concatenates them.
     */
    Map recording_main;
    /**
     * Set on icon click and sent to getBucketAndPath to resolve where the recording is stored.
     */
    String download_url;

    /**
     * The role id defaults to the literal "role_role_id" when absent, which never equals "1.0", so
     * such users take the streaming and public-Downloads branches.
     */
    public AdapterRecordingList(Context context, ArrayList<String> recordingList, AdapterAllLiveClasses adapterAllLiveClasses, int sectionPosition, Map map) {
        sharedPreferences = context.getSharedPreferences("Mydata", 0);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        this.mContext = context;
        this.recordingList = recordingList;
        this.adapterAllLiveClasses = adapterAllLiveClasses;
        this.sectionPosition = sectionPosition;
        this.recording_main = map;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AdapterRecordingList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_student_section_content, parent, false);
        return new AdapterRecordingList.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecordingList.ViewHolder holder, final int position) {
        // Rows are recycled, so text and background left over from a previous position are reset
        // before rebinding.
        holder.clearViews();
        // One-based number for display and naming, so position 0 shows "1." and builds "Recording
        // 1-...".
        final int val = position + 1;
        holder.tvno.setText(val + ".");
        // mContext must be a BaseActivity here, or the cast throws ClassCastException.
        holder.tvContentTitle.setText(((BaseActivity) mContext).getActivity("recording") + " " + val);
        holder.rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        holder.tvContentType.setVisibility(View.GONE);
        holder.iv_download.setVisibility(View.VISIBLE);

        // The listener captures position and val, so each row downloads its own URL under its own
        // number.
        holder.iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast and Long.parseLong throw if created_at is missing, not a String, or not
                // numeric.
                String rec_created_at_whole = (String) recording_main.get("created_at");
                long rec_created_at = Long.parseLong(rec_created_at_whole);
                // With val 2 and names First and Last this yields "Recording 2-First
                // Last(<formatted time>).mp4". The replacements below turn each ':', '/', '|',
                // '?', '<' or '>' into a space.
                recording_name = "Recording " + val + "-" + recording_main.get("first_name") + " " + recording_main.get("last_name") + "(" + Utility.getDateCurrentTimeZone(mContext, rec_created_at) + ").mp4";
                // Replace characters that are not allowed in file names
                recording_name = recording_name.replace(":", " ");
                recording_name = recording_name.replace("/", " ");
                recording_name = recording_name.replace("|", " ");
                recording_name = recording_name.replace("?", " ");
                recording_name = recording_name.replace("<", " ");
                recording_name = recording_name.replace(">", " ");
                // Read at click time from the list, so it reflects the list's current contents at
                // that index.
                download_url = recordingList.get(position);
                showDialog();
            }
        });
        // The name is rebuilt the same way as in the download click, so the path checked here
        // matches the file downloadFromS3 writes for this role.
        if (role_role_id.equalsIgnoreCase("1.0")) {
            String rec_created_at_whole = (String) recording_main.get("created_at");
            long rec_created_at = Long.parseLong(rec_created_at_whole);
            recording_name = "Recording " + val + "-" + recording_main.get("first_name") + " " + recording_main.get("last_name") + "(" + Utility.getDateCurrentTimeZone(mContext, rec_created_at) + ").mp4";
            recording_name = recording_name.replace(":", " ");
            recording_name = recording_name.replace("/", " ");
            recording_name = recording_name.replace("|", " ");
            recording_name = recording_name.replace("?", " ");
            recording_name = recording_name.replace("<", " ");
            recording_name = recording_name.replace(">", " ");
            // Same directory as the "1.0" storage location in downloadFromS3: filesDir plus
            // "/Recordings/".
            String recordingPath = "/Recordings/" + recording_name;
            File recordingFile = new File(mContext.getFilesDir() + recordingPath);
            if (recordingFile.exists()) {
                holder.iv_download.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
                holder.iv_download.setColorFilter(ContextCompat.getColor(mContext, R.color.payment_complete_color), PorterDuff.Mode.SRC_IN);
                // Called after setOnClickListener, which makes the view clickable again, so taps
                // on an already downloaded row are ignored.
                holder.iv_download.setClickable(false);
            }
        }

        // Playback always starts an activity; only the source differs by role and by whether a
        // local file exists.
        holder.rlSecItem.setOnClickListener(v -> {
            Intent intent = null;
            // Roles other than "1.0" always stream, because their downloads go to public
            // Downloads, which this check does not look at.
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                intent = ActivityExoPlayerLatest.getStartIntent(mContext, recordingList.get(position));
            } else {
                String rec_created_at_whole = (String) recording_main.get("created_at");
                long rec_created_at = Long.parseLong(rec_created_at_whole);
                recording_name = "Recording " + val + "-" + recording_main.get("first_name") + " " + recording_main.get("last_name") + "(" + Utility.getDateCurrentTimeZone(mContext, rec_created_at) + ").mp4";
                recording_name = recording_name.replace(":", " ");
                recording_name = recording_name.replace("/", " ");
                recording_name = recording_name.replace("|", " ");
                recording_name = recording_name.replace("?", " ");
                recording_name = recording_name.replace("<", " ");
                recording_name = recording_name.replace(">", " ");
                String recordingPath = "/Recordings/" + recording_name;
                File recordingFile = new File(mContext.getFilesDir() + recordingPath);
                // An existing offline copy is played by absolute path, so it plays without a
                // network.
                if (recordingFile.exists()) {
                    Toast.makeText(mContext, "Playing offline", Toast.LENGTH_SHORT).show();
                    intent = ActivityExoPlayerLatest.getStartIntent(mContext, recordingFile.getAbsolutePath());
                } else {
                    intent = ActivityExoPlayerLatest.getStartIntent(mContext, recordingList.get(position));
                }
            }
            // intent is set on every branch above, so it is never null here.
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return recordingList.size();
    }

    /**
     * Holds the row views looked up once per inflated item so binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvContentTitle, tvno;
        AppCompatTextView tvContentType;
        AppCompatImageView iv_download;
        RelativeLayout rlSecItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);
            iv_download = itemView.findViewById(R.id.iv_download);
            tvno = itemView.findViewById(R.id.tvno);
            rlSecItem = itemView.findViewById(R.id.rlSecItem);
        }

        /**
         * The download icon's drawable, tint and clickability are not reset here.
         */
        public void clearViews() {
            tvno.setText("");
            tvContentTitle.setText("");
            rlSecItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tvContentType.setText("");
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Confirms the download; only the positive button continues to the permission check.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(((BaseActivity) mContext).getActivity("recording_will_be_downloaded"));
        builder.setPositiveButton(((BaseActivity) mContext).getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Called before dismiss; the download dialog opens independently of this one.
                checkForReadPermission();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(((BaseActivity) mContext).getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        // Button colours are set in onShow, because getButton returns the buttons only after the
        // dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.red));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        });

        dialog.show();
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is not granted, this only requests it and the download does not
     * start here. When it is granted, the progress dialog opens straight away.
     */
    public void checkForReadPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // mContext must be an ActivityLiveClassRecording, or this cast throws.
            ActivityCompat.requestPermissions((ActivityLiveClassRecording) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        } else {
            openProgressDialog();
        }
    }

    /**
     * Resolves download_url to a bucket, path, credentials and client settings, then hands that
     * map to downloadFromS3.
     */
    public void getCredentialsForDownload() {
        RetroClient retroClient = new RetroClient();
        Call<SignUpResponse> call = retroClient.getApiService(mContext).getBucketAndPath(download_url);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // With an empty body nothing is downloaded; showing btnClose lets the user leave
                // the non-cancelable dialog.
                if (response.body() == null) {
                    btnClose.setVisibility(View.VISIBLE);
                    return;
                }
                // The map must carry the keys that downloadFromS3 reads.
                Map awsCredentialsWithBucketConfig = response.body().getResult();
                try {
                    downloadFromS3(awsCredentialsWithBucketConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the non-cancelable progress dialog, fills in the shared view fields, then starts the
     * credential request.
     */
    public void openProgressDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps do nothing, so btnClose is the only way to dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        tvUpload = dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout linearLayout = dialog.findViewById(R.id.llMain);
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, linearLayout, false);
        AppCompatTextView tvFileName = listItem.findViewById(R.id.tvFileName);
        // The percentage view the transfer listener updates.
        tvValue = listItem.findViewById(R.id.tvValue);
        linearLayout.addView(listItem);

        tvFileName.setText(recording_name);

        // Runs after tvUpload, btnClose and tvValue are assigned, since the async callbacks write
        // to them.
        getCredentialsForDownload();

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Builds an S3 client from the map, picks a target directory by role, and starts the transfer.
     * Progress and completion are reported through the dialog views.
     */
    public void downloadFromS3(Map awsCredentialsWithBucketConfig) {
        // execute() runs the client initialisation synchronously before the transfer objects are
        // built.
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucket = (String) awsCredentialsWithBucketConfig.get("bucket");
        String path = (String) awsCredentialsWithBucketConfig.get("path");
        String access_key = (String) awsCredentialsWithBucketConfig.get("key");
        String secret = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");
        // requireNonNull throws NullPointerException for a missing key and parseInt throws for a
        // non-numeric value; both reach the caller's catch.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);

        AWSCredentials awsCredentials = new BasicAWSCredentials(access_key, secret);
        AmazonS3Client s3 = new AmazonS3Client(awsCredentials, clientConfiguration);
        // An unknown region name makes Regions.fromName throw, and the transfer never starts.
        s3.setRegion(Region.getRegion(Regions.fromName(region)));

        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread, with a 30 * 1000 = 30000 ms service check interval.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3)
                .transferUtilityOptions(transferUtilityOptions)
                .defaultBucket(bucket)
                .build();

        // Roles other than "1.0" save to public Downloads. "1.0" saves under filesDir/Recordings,
        // the path onBindViewHolder checks for offline playback.
        File storageLocation = null;
        if (!role_role_id.equalsIgnoreCase("1.0")) {
            storageLocation = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "");
        } else {
            storageLocation = new File(mContext.getFilesDir() + "/" + "Recordings/");
        }
        // mkdirs creates any missing parent directories so the download target can be written.
        if (!storageLocation.exists()) {
            storageLocation.mkdirs();
        }
        // Uses the shared recording_name as the file name, matching the name shown in the dialog.
        File downloadFile = new File(storageLocation, recording_name);
        // path is the object key inside the default bucket set on the builder.
        TransferObserver observer = transferUtility.download(path, downloadFile);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED is handled here; other states leave the dialog as it is.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    if (role_role_id.equalsIgnoreCase("1.0")) {
                        // Rebinding lets the check icon and offline playback show up for the newly
                        // saved file.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Example: 512 of 2048 bytes gives 25.0, shown as "25%". If both are 0 the result
                // is NaN, and (int) NaN is 0.
                float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                int percentDone = (int) percentDonef;
                tvValue.setText(percentDone + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // Shows the exception text, then reveals btnClose so the dialog can be dismissed.
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }
}
