/*
 * Shows a chat's shared content grouped by date in a RecyclerView, and lets the user preview,
 * download and open each item. Each Result row shows its date. In "files" or "audios" mode the
 * adapter inflates one clickable file row per data item into a LinearLayout; in any other mode it
 * hands the items to AdapterMediaList in a non-scrolling three-column grid. Tapping a file runs
 * checkForDownload, which opens a copy already in Downloads or else shows a progress dialog, asks
 * the backend through Retrofit for bucket, path and client settings, downloads through the AWS
 * TransferUtility and opens the result with a viewer intent. The image and video preview dialogs
 * lead into the same download path, and the video dialog builds an ExoPlayer that is released when
 * the dialog closes.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityAllFilesList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChat;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.TrackSelectionDialog;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mode string given at construction is the same for every row: it decides whether rows get
 * file views or a media grid, and which icon file rows show.
 */
public class AdapterFiles extends RecyclerView.Adapter<AdapterFiles.ViewHolder> {
    /**
     * One entry per date group. getItemCount returns its size, and the adapter keeps the caller's
     * list itself rather than a copy.
     */
    private List<Result> list;
    private LayoutInflater mInflater;
    /**
     * Used for inflation, dialogs, toasts and intents, and cast to an activity type where a
     * permission request or a fragment manager is needed.
     */
    private Context mContext;
    /**
     * Compared case-insensitively with "files" and "audios". Any other value selects the grid. It
     * must not be null, because onBindViewHolder calls equalsIgnoreCase on it.
     */
    private String type;

    public AdapterFiles(Context context, List<Result> list, String type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
        // Created once from the context and reused for every row this adapter inflates.
        this.mInflater = LayoutInflater.from(mContext);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public AdapterFiles.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's xml layout params apply. attachToRoot is false because
        // the RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.item_file_content, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row's header is the date of its group, not of the individual items.
        holder.tvDate.setText(list.get(position).getDate());

        // For example, the mode "Audios" also matches here, because the comparison ignores case.
        if (type.equalsIgnoreCase("files") || type.equalsIgnoreCase("audios")) {
            //Add layouts for each data
            holder.llMain.removeAllViews();
            // Clearing the container first matters because a recycled holder still carries the
            // rows of the group it showed before. Each data item then becomes one file row, so a
            // group with three items yields three rows.
            for (int i = 0; i < list.get(position).getData().size(); i++) {
                addFileLayout(holder.llMain, mContext, list.get(position).getData().get(i).getName(), list.get(position).getData().get(i).getType(), list.get(position).getData().get(i).getUrl(), list.get(position).getData().get(i).getDate());
            }
        } else {
            // A new grid manager and a new AdapterMediaList are created on every bind. Scrolling
            // is disabled in both directions so the outer list handles scroll gestures.
            holder.rvMedia.setLayoutManager(new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            // The nested adapter receives the group's data list, so one grid cell per item of that
            // date.
            AdapterMediaList list1 = new AdapterMediaList(mContext, list.get(position).getData());
            holder.rvMedia.setAdapter(list1);
        }
    }

    /**
     * Clears the container before adding, so it holds only one media row at a time. The types
     * "image" or "gallery" show the image view. Any other non-null type shows the player and video
     * container. A null type leaves the visibilities as they are in the inflated layout. Tapping
     * opens the matching preview dialog.
     */
    private void addMediaLayout(LinearLayout llMain, Context mContext, String name, String type, String url, String date) {
        llMain.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the container's addView supplies the layout params.
        @SuppressLint("InflateParams") View rowView = inflater.inflate(R.layout.item_chat_media, null);
        AppCompatImageView ivLeftImg = rowView.findViewById(R.id.ivLeftImg);
        PlayerView videoView = rowView.findViewById(R.id.exoPlayerView);
        RelativeLayout rlVideo = rowView.findViewById(R.id.rlVideo);
        if (type != null) {
            if (type.equalsIgnoreCase("image") || type.equalsIgnoreCase("gallery")) {
                ivLeftImg.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                rlVideo.setVisibility(View.GONE);
            } else {
                ivLeftImg.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                rlVideo.setVisibility(View.VISIBLE);
            }
        }
        rlVideo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openVideoDialog(url, name, date);
                    }
                });

        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(url, name, date);
            }
        });
        llMain.addView(rowView);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // One row per date group; the items inside a group do not add rows.
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvDate;
        LinearLayout llMain;
        RecyclerView rvMedia;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            llMain = itemView.findViewById(R.id.llMain);
            rvMedia = itemView.findViewById(R.id.rvMedia);
        }

    }

    /**
     * Appends without clearing; onBindViewHolder clears the container before its loop. The icon
     * depends on the adapter's mode field this.type, while the item's own type parameter is passed
     * on to checkForDownload to choose the saved file's name prefix.
     */
    private void addFileLayout(LinearLayout llMain, Context mContext, String name, String type, String url, String date) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View rowView = inflater.inflate(R.layout.item_chat_file, null);
        AppCompatTextView tvAudioFile = rowView.findViewById(R.id.tvFileName);
        if (this.type.equalsIgnoreCase("files")) {
            tvAudioFile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_file_attachment, 0, 0, 0);
        } else {
            tvAudioFile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audio, 0, 0, 0);
        }

        tvAudioFile.setText(name);
        tvAudioFile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures this item's values, so each row downloads its own
                        // URL under its own name.
                        checkForDownload(url, name, type, date);
                    }
                });
        llMain.addView(rowView);
    }

    /**
     * Builds the local file name from the item's type and date, then either opens an existing copy
     * or starts a download. Image and video names ignore the original name. For example, type
     * "image" with date "42" gives "IMG42.jpg". Type "file" with name "My Notes.pdf" gives
     * "FILE42MyNotes.pdf", because spaces are removed. A null or unmatched type keeps the name
     * unchanged.
     */
    public void checkForDownload(String awsPath, String fileName, String fileType, String date) {

        //Setting new name to file
        if (fileType != null) {
            if (fileType.equalsIgnoreCase("image")) {
                fileName = "IMG" + date + ".jpg";
            } else if (fileType.equalsIgnoreCase("video")) {
                fileName = "VID" + date + ".mp4";
            } else if (fileType.equalsIgnoreCase("file") || fileType.equalsIgnoreCase("doc")) {
                fileName = "FILE" + date + fileName.replace(" ", "");
            } else if (fileType.equalsIgnoreCase("audio")) {
                fileName = "AUD" + date + fileName.replace(" ", "");
            }
        }

        //DETERMINE WHETHER FILE IS ALREADY DOWNLOADED OR NOT
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }
        File localFile = new File(downloadFolder, fileName);

        // Only the name decides: an existing file with this computed name is opened instead of
        // being downloaded again.
        if (localFile.exists()) {
            // When read permission is missing, this only requests it and returns. The file is not
            // opened here, so the user must tap again after granting.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((ActivityGroupChat) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                openFile(fileName);
            }
        } else {

            // The computed local name is passed on, so the download is saved under the same name
            // this method looks for on the next tap.
            openProgressDialog(awsPath, fileName, fileType, date);
        }
    }


    /**
     * Fullscreen image preview. Picasso loads the image only when the URL is non-empty. Download
     * runs checkForDownload with type "image", so the file is saved as IMG<date>.jpg. Unlike the
     * video dialog, this one stays open while the download runs.
     */
    private void openDialog(String imgUrl, String name, String date) {

        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);

        AppCompatImageView ivClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreview = dialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkForDownload(imgUrl, name, "image", date);
            }
        });
        if (imgUrl != null && !imgUrl.equalsIgnoreCase(""))
            PicassoProvider.get().load(imgUrl).into(ivPreview);
        ivClose.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Fullscreen video preview with the delete icon hidden and the download icon shown. A player
     * is built only when the URI is non-empty.
     */
    private void openVideoDialog(String videoUri, String name, String date) {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_video);

        AppCompatImageView ivClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = dialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);

        PlayerView exoPlayerView = dialog.findViewById(R.id.exoPlayerView);
        if (videoUri != null && !videoUri.equalsIgnoreCase("")) setPlayer(exoPlayerView, videoUri);

        ivClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ivDownload.setOnClickListener(view -> {
            // Dismissing first fires the dismiss listener, which releases the player before the
            // download dialog appears.
            dialog.dismiss();
            checkForDownload(videoUri, name, "video", date);
        });
        //On close dismiss player also
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every way the dialog closes: the close icon, back press (the dialog is
                // cancelable), or the download icon.
                releasePlayer(exoPlayerView);
            }
        });
        dialog.show();

    }

    /**
     * getPlayer returns null when setPlayer was skipped for an empty URI, hence the check. A
     * player that was set came from setPlayer, which builds an ExoPlayer, so the cast matches.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }


    /**
     * Non-cancelable progress dialog. It shows one row with the file name and a percentage label,
     * which is handed to the credential request along with the close button and title.
     */
    public void openProgressDialog(String url, String fileName, String fileType, String date) {
        Dialog uploadDialog = new Dialog(mContext, R.style.DialogCustomTheme);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setCancelable(false);
        uploadDialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvUpload = uploadDialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");

        AppCompatButton btnClose = uploadDialog.findViewById(R.id.btnClose);
        LinearLayout llMain = uploadDialog.findViewById(R.id.llMain);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with llMain as parent only for layout params, and attached explicitly below.
        @SuppressLint("InflateParams") View rowView = inflater.inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = rowView.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = rowView.findViewById(R.id.tvValue);


        llMain.addView(rowView);
        tvFileName.setText(fileName);
        // Hiding the close button after enqueueing is still in time: Retrofit delivers enqueue
        // callbacks on the main thread, so none can run before this method returns.
        getCredentialsForDownload(url, fileName, fileType, tvValue, btnClose, tvUpload, uploadDialog, date);

        btnClose.setOnClickListener(v -> {
            uploadDialog.dismiss();
        });
        btnClose.setVisibility(View.GONE);
        uploadDialog.show();
    }

    /**
     * Sends the stored path to the backend and, on a successful response with a body, starts the
     * S3 download from the returned map. Exceptions thrown while setting up the download, such as
     * a missing or non-numeric retry or timeout value, are only printed. A non-successful response
     * shows the close button and a toast; a network failure shows the close button only.
     */
    public void getCredentialsForDownload(String awsPath, String fileName, String fileType, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog uploadDialog, String date) {
        new RetroClient().getApiService(mContext).getBucketAndPath(awsPath).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {
                if (response.body() != null && response.isSuccessful()) {

                    // Raw Map whose values downloadFromS3 reads by key and casts to String.
                    Map signupCreds = response.body().getResult();
                    try {
                        downloadFromS3(signupCreds, fileName, fileType, tvValue, btnClose, tvUpload, uploadDialog, date, awsPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    btnClose.setVisibility(View.VISIBLE);
                    Utility.showToast(mContext, "Something went wrong");
                }

            }

            @Override
            public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                btnClose.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Builds an ExoPlayer with its own track selector and CustomLoadControl, attaches it to the
     * view, wires the custom controls inside the player layout, then loads the URI and starts
     * playback. The one-element arrays let the anonymous listeners share and change state that
     * Java requires to be effectively final.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUri) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        final ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();
        exoPlayerView.setPlayer(exoPlayer);
        // The label order matches the index passed to the speed dialog's click handler.
        final String speed[] = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
        final long[] playBackPosition = {0};
        // Track whether a selection dialog is being displayed. If so, we don't show the selection dialog again.
        final boolean[] isShowingTrackSelectionDialog = {false};

        ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
        ImageView rew = exoPlayerView.findViewById(R.id.rew);
        ImageView settings = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView playbackSpeed = exoPlayerView.findViewById(R.id.exo_playback_speed);
        final TextView speedTxt = exoPlayerView.findViewById(R.id.speed);
        ImageView fullScreen = exoPlayerView.findViewById(R.id.fullscreen);


        playbackSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 2 is normal speed and hides the speed badge. Every other index
                        // shows a badge, for example "1.5X" for index 3, and sets the matching
                        // rate.
                        if (which == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters parameters = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(parameters);
                        }
                        if (which == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters parameters = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(parameters);
                        }
                        if (which == 2) {
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters parameters = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(parameters);
                        }
                        if (which == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters parameters = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(parameters);
                        }
                        if (which == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters parameters = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(parameters);

                        }

                    }
                });
                builder.show();
            }

        });
        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps ten seconds ahead: a position of 4000 ms becomes 14000 ms.
                playBackPosition[0] = exoPlayer.getCurrentPosition() + 10000;
                exoPlayer.seekTo(playBackPosition[0]);
            }
        });

        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps ten seconds back, clamped at the start: 4000 ms gives -6000, which becomes
                // 0.
                playBackPosition[0] = exoPlayer.getCurrentPosition() - 10000;
                if (playBackPosition[0] < 0) {
                    playBackPosition[0] = 0;
                }
                exoPlayer.seekTo(playBackPosition[0]);
            }
        });
        // The fullscreen control is hidden in this dialog.
        fullScreen.setVisibility(View.GONE);
        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.play();

            }
        });
        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.pause();

            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag keeps a second track dialog from opening while one is shown; its
                // dismiss listener resets the flag. willHaveContent skips the dialog when there
                // are no tracks to choose. The fragment manager comes from casting the context to
                // ActivityAllFilesList.
                if (!isShowingTrackSelectionDialog[0]
                        && TrackSelectionDialog.willHaveContent(trackSelector)) {
                    isShowingTrackSelectionDialog[0] = true;
                    TrackSelectionDialog trackSelectionDialog =
                            TrackSelectionDialog.createForTrackSelector(
                                    trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog[0] = false);
                    trackSelectionDialog.show(((ActivityAllFilesList) mContext).getSupportFragmentManager(), /* tag= */ null);
                }
            }
        });
        // The item is set and prepared before play-when-ready. The seek uses the shared position,
        // which is still 0 here, so playback starts at the beginning of the first item.
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.seekTo(0, playBackPosition[0]);
    }

    /**
     * Reads bucket, path, key, secret, region and three numeric client settings from the backend's
     * map. It builds an S3 client with them and passes that client to BaseActivity.setS3Endpoint.
     * It then downloads the object at the returned path into Downloads under the given name,
     * updating the progress dialog as it goes.
     */
    public void downloadFromS3(Map signupCreds, String fileName, String fileType, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog uploadDialog, String date, String path1) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucket = (String) signupCreds.get("bucket");
        String path = (String) signupCreds.get("path");
        String key = (String) signupCreds.get("key");
        String secret = (String) signupCreds.get("secret");
        String region = (String) signupCreds.get("region");
        // The three numeric values arrive as strings. For example, "3" becomes 3. A missing value
        // throws from requireNonNull, and a non-numeric one throws from parseInt; both propagate
        // to the caller's catch.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(signupCreds.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(signupCreds.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(signupCreds.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
        AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfiguration);
        // Regions.fromName throws for a name it does not recognise, which also ends in the
        // caller's catch.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);
        // TransferUtility class uses for manage upload and download
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // One transfer thread, and a service check interval of 30 * 1000 = 30000 ms, that is 30
        // seconds.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

        // The bucket from the response becomes the default, so download needs only the object key.
        TransferUtility transferUtilities = TransferUtility.builder().context(mContext).s3Client(s3Client).transferUtilityOptions(transferUtilityOptions).defaultBucket(bucket).build();

        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }
        File localFile = new File(downloadFolder, fileName);

        Log.e("--->>>>", path);
        // The object key is the "path" value from the response, and the target is the same
        // Downloads file checkForDownload tests for.
        TransferObserver transferObserver3 = transferUtilities.download(path, localFile);
        //For knowing status
        transferObserver3.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                // Only COMPLETED is acted on; other state changes are ignored. The dialog is
                // dismissed before the downloaded file is opened.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    uploadDialog.dismiss();
                    openFile(fileName);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // The division is done in floating point and the result truncated. For example,
                // 512 of 2048 bytes gives 25.0, shown as "25%", and 99.9 shows as "99%".
                double f = ((float) current / total) * 100;
                int p = (int) f;
                tvValue.setText(p + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // Showing the close button is the only way out of the non-cancelable dialog after
                // an error; the toast shows the exception text.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });

    }

    public void openFile(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + fileName);

        try {
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // These are substring matches, not suffix matches: a name containing ".pdf" anywhere
            // takes the PDF branch unless an earlier branch matched.
            if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (fileName.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (fileName.toString().contains(".zip")) {
                intent.setDataAndType(uri, "application/zip");
            } else if (fileName.toString().contains(".rar")) {
                intent.setDataAndType(uri, "application/x-rar-compressed");
            } else if (fileName.toString().contains(".rtf")) {
                intent.setDataAndType(uri, "application/rtf");
            } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
                intent.setDataAndType(uri, "audio/x-wav");
            } else if (fileName.toString().contains(".gif")) {
                intent.setDataAndType(uri, "image/gif");
            } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
                intent.setDataAndType(uri, "image/jpeg");
            } else if (fileName.toString().contains(".txt")) {
                intent.setDataAndType(uri, "text/plain");
            } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") || fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
                intent.setDataAndType(uri, "video/*");
            } else {
                intent.setDataAndType(uri, "*/*");
            }

            // Grants the chosen viewer read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);

        } catch (Exception e) {
            // Any failure here, whether the FileProvider lookup or no activity to handle the
            // intent, shows this same toast.
            Utility.showToast(mContext, "No application found which can open the file");
        }
    }

}
