/*
 * Shows a list of chat attachments as RecyclerView rows: images load through Picasso, files and
 * docs appear as a name with an extension badge, and videos play in an inline ExoPlayer. The
 * constructor used decides what a tap does. A nonzero chat_id makes every row open
 * ActivityPostDetail, while the second constructor leaves it at zero so taps open full-screen
 * image or video previews or start a download. A download runs checkForDownload, then
 * openProgressDialog, then getCredentialsForDownload (a Retrofit call that returns bucket, path
 * and client settings), then downloadFromS3 (TransferUtility writes into the public Downloads
 * folder), then openFile, which starts a viewer chosen by extension. The generated file name comes
 * from the time field plus the row position, so a file already on disk is opened instead of
 * downloaded again.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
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
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityPostDetail;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private Context mContext;
    private List<AttachmentsArray> attachmentsList;
    private LayoutInflater mInflater;
    /**
     * Stays 0 unless the first constructor sets it; the ViewHolder reads it once per holder to
     * choose between the post-detail click and the preview/download click.
     */
    private int chat_id = 0;
    /**
     * time is only set by the second constructor and is joined to the adapter position to name
     * downloads, e.g. time "5" at position 3 gives "53" and an image saved as "IMG53.jpg"; types
     * defaults to "" and is compared with "post_detail" to pick the activity that requests storage
     * permission.
     */
    private String time,types="";
    private AppCompatTextView tvCount;
    private String conversation_id, clientUserId;

    /**
     * Post-list mode: time stays null and types stays "", so the preview/download path is not
     * meant for adapters built here.
     */
    public AttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, int chat_id,String conversation_id,String clientUserId) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        this.chat_id = chat_id;
        this.conversation_id = conversation_id;
        this.clientUserId = clientUserId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Preview/download mode: chat_id keeps its default of 0, which gives every row the type-based
     * click handler.
     */
    public AttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, String time, AppCompatTextView tvCount,String type) {
        this.mContext = context;
        this.attachmentsList = attachmentsList;
        this.time = time;
        this.tvCount = tvCount;
        this.types = type;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout holding the image, file box and player, and
        // onBindViewHolder switches each one's visibility by file type.
        View mItemView = mInflater.inflate(R.layout.item_attachment_content, parent, false);
        return new AttachmentAdapter.ViewHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(final AttachmentAdapter.ViewHolder holder, int position) {


        // Types are matched case-insensitively, and "image" and "gallery" are rendered the same
        // way.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("image") || attachmentsList.get(position).getFileType().equalsIgnoreCase("gallery")) {
            holder.ivLeftImg.setVisibility(View.VISIBLE);
            try {
                // Picasso is only called for a non-null, non-empty URL; any exception from the
                // load request is printed and the row still binds.
                if (attachmentsList.get(position).getFileUrl() != null && !attachmentsList.get(position).getFileUrl().equalsIgnoreCase("")) {
                    // The profile drawable shows while loading and the generic placeholder
                    // replaces it if the load fails.
                    PicassoProvider.get()
                            .load(attachmentsList.get(position).getFileUrl())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.image_place_holder)
                            .into(holder.ivLeftImg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            holder.ivLeftImg.setVisibility(View.GONE);
        }
        // "file" and "doc" rows show the stored name plus a badge built from its extension.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("file") || attachmentsList.get(position).getFileType().equalsIgnoreCase("doc")) {
            holder.rlAttachment.setVisibility(View.VISIBLE);
            holder.tvFileName.setText(attachmentsList.get(position).getFileName());
            // File names without an extension fall back to the file type
            String ext = attachmentsList.get(position).getFileName().lastIndexOf(".") >= 0
                    ? attachmentsList.get(position).getFileName().substring(attachmentsList.get(position).getFileName().lastIndexOf("."))
                    : null;
            // For "report.final.pdf" the last dot gives ".pdf" and the badge reads ".PDF"; for
            // "notes" there is no dot, so the badge shows the raw file type such as "doc".
            if (ext != null) {
                holder.tvType.setText(ext.toUpperCase());
            } else {
                holder.tvType.setText(attachmentsList.get(position).getFileType());
            }

        } else {
            holder.rlAttachment.setVisibility(View.GONE);
        }

        // A recycled holder may still own a player from an earlier video row, so it is released
        // and detached before this row decides whether it needs a new one.
        if (holder.exoPlayerView.getPlayer() != null) {
            holder.exoPlayerView.getPlayer().release();
            holder.exoPlayerView.setPlayer(null);
        }
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("video")){
            holder.exoPlayerView.setVisibility(View.VISIBLE);
            // Inline players are built with autoplay off; the user starts playback from the
            // controls.
            setPlayer(holder.exoPlayerView,  attachmentsList.get(position).getFileUrl(),false);
        }else {
            holder.exoPlayerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The adapter keeps the list reference it was given, so the count always reflects that
        // list's current size.
        return attachmentsList.size();
    }

    /**
     * Non-static so its listeners can read the adapter's context, chat_id, time, types and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView ivLeftImg;

        RelativeLayout rlAttachment;

        AppCompatTextView tvFileName, tvType;
        PlayerView exoPlayerView;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);

            rlAttachment = itemView.findViewById(R.id.rlAttachment);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvType = itemView.findViewById(R.id.tvType);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
            // chat_id is fixed for the adapter's lifetime, so the listener chosen here holds for
            // every row this holder is later bound to.
            if (chat_id != 0) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(mContext, ActivityPostDetail.class);
                        // chat_id is passed as a String extra even though the field is an int.
                        mIntent.putExtra("chat_id", String.valueOf(chat_id));
                        mIntent.putExtra("conversation_id", conversation_id);
                        mIntent.putExtra("client_user_id", clientUserId);
                        mContext.startActivity(mIntent);
                    }
                });
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is looked up at click time with getAdapterPosition, so the
                        // listener follows whatever item the recycled holder currently shows.
                        Log.e("------------>", attachmentsList.get(getAdapterPosition()).getFileUrl() + "");
                        // Image and gallery rows open the image preview, video rows open the video
                        // preview, and file or doc rows go straight to download with type "file";
                        // any other type does nothing on tap.
                        if (attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("image") || attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("gallery")) {
                            openDialog(attachmentsList.get(getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), time + getAdapterPosition());
                        } else if (attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("video")) {
                            openVideoDialog(attachmentsList.get(getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), time + getAdapterPosition());
                        } else if (attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("file") || attachmentsList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("doc")) {
                            checkForDownload(attachmentsList.get(getAdapterPosition()).getFileUrl(), attachmentsList.get(getAdapterPosition()).getFileName(), "file", time + getAdapterPosition());
                        }
                    }
                });
            }

        }

        /**
         * Full-screen translucent preview; its download button calls checkForDownload with type
         * "image", so the saved name becomes "IMG" + time + ".jpg".
         */
        private void openDialog(String imgUrl, String fileName, String time) {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.preview_image);
            AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
            AppCompatImageView ivPreviewImage = dialog.findViewById(R.id.iv_preview_image);
            AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkForDownload(imgUrl, fileName, "image", time);
                }
            });

            // An empty or null URL leaves the preview image blank but the dialog still opens.
            if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                PicassoProvider.get().load(imgUrl).into(ivPreviewImage);
            }
            btnIvClose.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }

        /**
         * Full-screen video preview that builds its own player with autoplay on; the delete button
         * from the shared layout is hidden here.
         */
        private void openVideoDialog(String url, String fileName, String time) {
            Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.preview_video);
            AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
            AppCompatImageView ivDelete = dialog.findViewById(R.id.ivDelete);
            AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            PlayerView exoPlayerView = dialog.findViewById(R.id.exoPlayerView);
            if (url != null && !url.equalsIgnoreCase("")) {
                setPlayer(exoPlayerView, url, true);
            }
            btnIvClose.setOnClickListener(view -> dialog.dismiss());
            // Dismissing first fires the dismiss listener, which releases the player before the
            // download dialog appears.
            ivDownload.setOnClickListener(view -> {
                dialog.dismiss();
                checkForDownload(url, fileName, "video", time);
            });
            // Every way of closing (close button, back, download) ends here, so the player created
            // for this dialog is always released.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    releasePlayer(exoPlayerView);
                }
            });
            dialog.show();
        }

        private void releasePlayer(PlayerView exoPlayerView) {
            // The cast relies on setPlayer having attached an ExoPlayer; when the URL was empty no
            // player was set and getPlayer returns null, which the check below handles.
            ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
            if (player != null) {
                player.release();
            }
        }

        /**
         * Non-cancelable progress dialog; its close button stays hidden until the download
         * finishes, fails or the backend call fails.
         */
        public void openProgressDialog(String url, String name, String type, String time) {

            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_upload_dialog);
            AppCompatTextView tvUpload = dialog.findViewById(R.id.tvUpload);
            tvUpload.setText("Downloading File...");
            AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);

            LinearLayout llMain = dialog.findViewById(R.id.llMain);
            // Inflated with llMain as parent only for layout params (attachToRoot false) and then
            // added explicitly below.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
            AppCompatTextView tvFileName = itemView.findViewById(R.id.tvFileName);
            AppCompatTextView tvValue = itemView.findViewById(R.id.tvValue);
            llMain.addView(itemView);
            tvFileName.setText(name);
            // The request starts before the dialog is shown; the Retrofit callbacks run later on
            // the main thread and update these views.
            getCredentialsForDownload(url, name, type, tvValue, btnClose, tvUpload, dialog, time);
            btnClose.setOnClickListener(view -> dialog.dismiss());
            btnClose.setVisibility(View.GONE);
            dialog.show();
        }

        public void getCredentialsForDownload(String download_url, String recording_name, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time) {

            // Sends the attachment URL to the backend, which replies with a map of storage
            // location and client settings that downloadFromS3 consumes.
            new RetroClient().getApiService(mContext).getBucketAndPath(download_url).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    // On an empty or failed response the user gets a toast and the close button,
                    // and the progress dialog stays until closed.
                    if (response.body() != null && response.isSuccessful()) {
                        Map mapData = response.body().getResult();
                        // Any exception thrown while reading the settings or starting the transfer
                        // is only printed.
                        try {
                            downloadFromS3(mapData, recording_name, type, tvValue, btnClose, tvUpload, dialog, time,download_url);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        btnClose.setVisibility(View.VISIBLE);

                        Utility.showToast(mContext, "Something went wrong");
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    t.printStackTrace();
                    btnClose.setVisibility(View.VISIBLE);

                }
            });
        }

        public void downloadFromS3(Map awsCreds, String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String time, String url) {

            AWSMobileClient.getInstance().initialize(mContext).execute();
            // Each entry is cast to String; the map must carry "bucket", "path", "key", "secret"
            // and "region".
            String bucket = (String) awsCreds.get("bucket");
            String path = (String) awsCreds.get("path");
            String accessKey = (String) awsCreds.get("key");
            String secretKey = (String) awsCreds.get("secret");
            String region = (String) awsCreds.get("region");

            // The numeric settings arrive as strings: a missing entry throws from requireNonNull
            // and a non-numeric one throws NumberFormatException, both caught by the caller; "3"
            // becomes 3 retries.
            int maxErrorRetry = Integer.parseInt((String) Objects.requireNonNull(awsCreds.get("max_error_retry")));
            int connectionTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCreds.get("connection_timeout")));
            int socketTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCreds.get("socket_timeout")));

            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setMaxErrorRetry(maxErrorRetry);
            configuration.setConnectionTimeout(connectionTimeout);
            configuration.setSocketTimeout(socketTimeout);

            BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
            AmazonS3Client s3Client = new AmazonS3Client(credentials, configuration);

            // The region name must be one Regions.fromName accepts, such as "us-east-1"; otherwise
            // it throws before any transfer starts.
            s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
            com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);


            TransferUtilityOptions options = new TransferUtilityOptions();
            // One transfer thread, and the transfer service check interval is 30000 ms, i.e. 30
            // seconds.
            options.setTransferThreadPoolSize(1);
            options.setTransferServiceCheckTimeInterval(30000L);

            // The bucket from the backend becomes the default, so download below needs only the
            // object key.
            TransferUtility transferUtility = TransferUtility.builder()
                    .context(mContext)
                    .s3Client(s3Client)
                    .transferUtilityOptions(options)
                    .defaultBucket(bucket).build();

            // Downloads go to the public Downloads folder, created if it is missing; openFile and
            // checkForDownload resolve names against the same folder.
            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, fileName);
            if (!file.exists()) {
            }
            Log.e("--->>>>", path);

            // path is the object key inside the default bucket, written to the name chosen by
            // checkForDownload.
            TransferObserver observe = transferUtility.download(path, file);
            observe.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Only COMPLETED is handled: the dialog closes and the file is opened by the
                    // same name it was saved under.
                    if (TransferState.COMPLETED == state) {
                        btnClose.setVisibility(View.VISIBLE);
                        tvUpload.setText("Download Completed");
                        dialog.dismiss();
                        openFile(fileName);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // The float cast avoids integer division; 512000 of 2048000 bytes gives 0.25,
                    // times 100, shown as "25%".
                    tvValue.setText((int) (((float) bytesCurrent / bytesTotal) * 100) + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // On error the dialog stays open with the close button and the exception text
                    // in a long toast.
                    btnClose.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * The parameter is a bare file name resolved inside public Downloads, not a URL.
         */
        public void openFile(String url) {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath()
                    + File.separator + url);
            try {
                // The FileProvider authority used is the package name; if it doesn't match a
                // declared provider, getUriForFile throws and the catch below shows the toast.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext()
                        .getPackageName(), file);
                // The checks use contains and the first match wins, so "FILE53report.docx" matches
                // ".doc" and gets the Word type, and ".mpe" also matches names containing ".mpeg".
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Check what kind of file you are trying to open, by comparing the url with extensions.
                // When the if condition is matched, plug-in the proper MIME type for that file.
                if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                    // Word document
                    intent.setDataAndType(uri, "application/msword");
                } else if (url.toString().contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(uri, "application/pdf");
                } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (url.toString().contains(".zip")) {
                    // ZIP file
                    intent.setDataAndType(uri, "application/zip");
                } else if (url.toString().contains(".rar")) {
                    // RAR file
                    intent.setDataAndType(uri, "application/x-rar-compressed");
                } else if (url.toString().contains(".rtf")) {
                    // RTF file
                    intent.setDataAndType(uri, "application/rtf");
                } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                    // Audio file
                    intent.setDataAndType(uri, "audio/x-wav");
                } else if (url.toString().contains(".gif")) {
                    // GIF file
                    intent.setDataAndType(uri, "image/gif");
                } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                    // Image file
                    intent.setDataAndType(uri, "image/jpeg");
                } else if (url.toString().contains(".txt")) {
                    // Text file
                    intent.setDataAndType(uri, "text/plain");
                } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                        url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                    // Video files
                    intent.setDataAndType(uri, "video/*");
                } else {
                    // Unknown extension: Android will show all installed applications
                    // so the user can choose which one to use
                    intent.setDataAndType(uri, "*/*");
                }
                // The viewer app gets read access to the content URI only through this flag.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Throws when no installed app handles the type; the catch turns that into a
                // toast.
                mContext.startActivity(intent);
            } catch (Exception ex) {
                Utility.showToast(mContext, "No application found which can open the file");
            }
        }


        /**
         * Replaces the given name with a prefixed one: with time "5" at position 3, an image
         * becomes "IMG53.jpg", a video "VID53.mp4", and a file "My Report.pdf" becomes
         * "FILE53MyReport.pdf"; any other type keeps its original name.
         */
        public void checkForDownload(String url, String recording_name, String type, String time) {

            if (type.equalsIgnoreCase("image")) {
                recording_name = "IMG" + time + ".jpg";
            } else if (type.equalsIgnoreCase("video")) {
                recording_name = "VID" + time + ".mp4";
            } else if (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("doc")) {
                // baseName drops any folder part and spaces are removed, so the name stays a
                // single path segment under Downloads.
                recording_name = "FILE" + time + baseName(recording_name).replace(" ", "");
            } else if (type.equalsIgnoreCase("audio")) {
                recording_name = "AUD" + time + baseName(recording_name).replace(" ", "");
            }

            File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = new File(directory, recording_name);
            // A file already on disk is never downloaded again: it opens right away if read
            // permission is granted; otherwise permission is requested with code 123 and the
            // method returns without opening.
            if (!file.exists()) {
            } else {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                   // The context is cast to the hosting activity named by types ("post_detail"
                   // means ActivityPostDetail, anything else ActivityGroupChat), so the adapter
                   // must be created with that activity as its context.
                   if (types.equalsIgnoreCase("post_detail")) {
                        ActivityCompat.requestPermissions(((ActivityPostDetail) mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    } else {
                        ActivityCompat.requestPermissions(((ActivityGroupChat) mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }

                } else {
                    openFile(recording_name);
                }
                return;
            }
            // Only reached when no file with this name exists yet.
            openProgressDialog(url, recording_name, type, time);

        }

        /**
         * Keeps the part after the last '/' or '\', e.g. "a/b\c.txt" gives "c.txt"; a name with
         * neither is returned as is.
         */
        private String baseName(String name) {
            int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            return idx >= 0 ? name.substring(idx + 1) : name;
        }

    }


    /**
     * Builds a new ExoPlayer on every call and attaches it to the view; the caller owns it, and
     * onBindViewHolder or the video dialog's dismiss listener releases it.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUri, boolean fitFullScreen) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        exoPlayerView.setPlayer(player);

        // The labels' indexes match the which values handled in the speed dialog below.
        String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
        // A one-element array so the anonymous listeners can update the position while the
        // variable itself stays effectively final.
        final long[] playBackPosition = {0};
        // These controls are looked up inside the player view, so the controller layout used for
        // it must contain these ids.
        ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
        ImageView rew = exoPlayerView.findViewById(R.id.rew);
        ImageView exoTrackSelectionView = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView exoPlaybackSpeed = exoPlayerView.findViewById(R.id.exo_playback_speed);
        TextView speedTxt = exoPlayerView.findViewById(R.id.speed);
        ImageView fullScreen = exoPlayerView.findViewById(R.id.fullscreen);
        exoPlaybackSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");

                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 gives 0.25x, 1 gives 0.5x, 3 gives 1.5x and 4 gives 2x, each
                        // showing the label; index 2 restores 1x and hides the label.
                        if (which == 0) {
                            speedTxt.setVisibility(View.VISIBLE);

                            speedTxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            player.setPlaybackParameters(param);
                        }
                        if (which == 1) {
                            speedTxt.setVisibility(View.VISIBLE);

                            speedTxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            player.setPlaybackParameters(param);
                        }
                        if (which == 2) {
                            speedTxt.setVisibility(View.GONE);

                            PlaybackParameters param = new PlaybackParameters(1f);
                            player.setPlaybackParameters(param);
                        }

                        if (which == 3) {
                            speedTxt.setVisibility(View.VISIBLE);

                            speedTxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            player.setPlaybackParameters(param);
                        }
                        if (which == 4) {
                            speedTxt.setVisibility(View.VISIBLE);

                            speedTxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            player.setPlaybackParameters(param);
                        }
                    }
                });
                builder.show();
            }
        });
        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips forward 10000 ms (10 seconds) from the current position.
                playBackPosition[0] = player.getCurrentPosition() + 10000;
                player.seekTo(playBackPosition[0]);
            }
        });
        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips back 10 seconds and clamps at the start: from 4000 ms the target -6000
                // becomes 0.
                playBackPosition[0] = player.getCurrentPosition() - 10000;
                if (playBackPosition[0] < 0) {
                    playBackPosition[0] = 0;
                }
                player.seekTo(playBackPosition[0]);
            }
        });

        // Fullscreen and track selection controls are hidden for every player this method builds.
        fullScreen.setVisibility(View.GONE);
        exoTrackSelectionView.setVisibility(View.GONE);

        // Play and pause are wired directly to this method's player so the buttons control it.
        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.play();
            }
        });
        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.pause();
            }
        });
        // The media is set and prepared before playWhenReady, which starts playback in the preview
        // dialog (true) and waits in list rows (false); the seek uses window 0 at the saved
        // position, still 0 at this point.
        player.setMediaItem(MediaItem.fromUri(videoUri));
        player.prepare();
        player.setPlayWhenReady(fitFullScreen);
        player.seekTo(0, playBackPosition[0]);


    }
}
