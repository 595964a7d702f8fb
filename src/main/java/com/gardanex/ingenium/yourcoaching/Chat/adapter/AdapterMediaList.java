/*
 * Shows a chat's media items in a RecyclerView, loading images through Picasso and showing
 * anything else as a muted, paused player preview. Tapping an item opens a full-screen image or
 * video dialog with a download button that calls checkForDownload. That method builds a local file
 * name and either opens a file already in the public Downloads folder or starts a download. A
 * download first asks the backend for S3 bucket, path and credentials, then fetches the object
 * with TransferUtility while a progress dialog shows a percentage. When the download completes,
 * openFile launches a viewer with a MIME type chosen from the file name.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Datum;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row inflates item_chat_media and holds both an image view and a player view, and binding
 * chooses which one is visible from the item's type.
 */
public class AdapterMediaList extends RecyclerView.Adapter<AdapterMediaList.ViewHolder> {
    /**
     * The adapter keeps the list it was given and reads it on every bind, click and count, so
     * changes the caller makes to that list show up after the adapter is notified.
     */
    private List<Datum> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The context is used for inflating, dialogs, players, permission checks and starting
     * activities, and some steps cast it to a specific activity class.
     */
    public AdapterMediaList(Context context, List<Datum> userList) {
        this.mContext = context;
        this.list = userList;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_chat_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // With a null type neither branch runs, so a recycled holder keeps whatever visibility and
        // content its previous binding set.
        if (list.get(position).getType() != null) {
            // Only "image" and "gallery" (any letter case) are shown as pictures; every other
            // non-null type, such as "video", goes to the player branch.
            if (list.get(position).getType().equalsIgnoreCase("image")
                    || list.get(position).getType().equalsIgnoreCase("gallery")) {
                holder.ivLeftImg.setVisibility(View.VISIBLE);
                holder.exoPlayerView.setVisibility(View.GONE);
                holder.rlVideo.setVisibility(View.GONE);
                try {
                    // Both caches are bypassed, so each bind fetches the image from the network
                    // again. The placeholder shows while loading and also on error, and a null or
                    // empty URL leaves the view as it was.
                    if (list.get(position).getUrl() != null && !list.get(position).getUrl().equalsIgnoreCase(""))
                        PicassoProvider.get().load(list.get(position).getUrl())
                                .placeholder(R.drawable.image_place_holder)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.image_place_holder)
                                .into(holder.ivLeftImg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                //exo player
                holder.ivLeftImg.setVisibility(View.GONE);
                holder.exoPlayerView.setVisibility(View.VISIBLE);
                holder.rlVideo.setVisibility(View.VISIBLE);
                // A recycled holder may already own a player from an earlier bind, so it is
                // released before setPlayer attaches a new one to the same view.
                releasePlayer(holder.exoPlayerView);
                setPlayer(holder.exoPlayerView, list.get(position).getUrl(), false);

                // The row is only a preview: the player is prepared with playWhenReady false, the
                // controller is hidden and the volume is set to zero.
                holder.exoPlayerView.setUseController(false);
                holder.exoPlayerView.getPlayer().setVolume(0);
            }
        }

        // Both click listeners are attached on every bind whatever the type. Each captures the
        // bound position and reads the item at that index when clicked.
        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoDialog(list.get(position).getUrl(), list.get(position).getName(),
                        list.get(position).getDate());
            }
        });

        holder.ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(list.get(position).getUrl(), list.get(position).getName(),
                        list.get(position).getDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the three row views looked up once from item_chat_media so binding does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg;
        PlayerView exoPlayerView;
        RelativeLayout rlVideo;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
            rlVideo = itemView.findViewById(R.id.rlVideo);
        }
    }

    /**
     * The local name is derived from type and date so that a file downloaded earlier can be found
     * again. With date "12345", "image" gives "IMG12345.jpg" and "video" gives "VID12345.mp4". A
     * null or other type keeps the name unchanged.
     */
    public void checkForDownload(String download_url, String recording_name, String type, String date) {
        if (type != null && (type.equalsIgnoreCase("image"))) {
            recording_name = "IMG" + date + ".jpg";
        } else if (type != null && (type.equalsIgnoreCase("video"))) {
            recording_name = "VID" + date + ".mp4";
        } else if (type != null && (type.equalsIgnoreCase("file") || type.equalsIgnoreCase("doc"))) {
            // File, doc and audio types keep the original name with its spaces removed behind the
            // prefix. For example, "my notes.pdf" with date "12345" becomes
            // "FILE12345mynotes.pdf". These types need a non-null name.
            String file_name = recording_name.replace(" ", "");
            recording_name = "FILE" + date + file_name;
        } else if (type != null && (type.equalsIgnoreCase("audio"))) {
            String file_name = recording_name.replace(" ", "");
            recording_name = "AUD" + date + file_name;
        }
        // The file is looked up in the same public Downloads folder that downloadFromS3 writes to
        // and openFile reads from, so all three must agree on the name.
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!root.exists())
            root.mkdirs();

        File destFile = new File(root, recording_name);
        final boolean isFileExists = destFile.exists();

        // A file that already exists is never downloaded again.
        if (isFileExists) {
            // If read permission is missing, the permission is requested with request code 123 and
            // the method returns without opening the file. The context is cast to
            // ActivityGroupChat for this request.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((ActivityGroupChat) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                openFile(recording_name);
            }
        } else {
            // The progress dialog takes the derived name, so the downloaded file lands exactly
            // where this existence check will look next time.
            openProgressDialog(download_url, recording_name, type, date);
        }
    }

    /**
     * Shows the image full screen on a translucent, title-less theme. The download button always
     * passes type "image", so the saved file is named IMG plus the date plus ".jpg".
     */
    private void openDialog(String imgUrl, String fileName, String date) {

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
            public void onClick(View view) {
                checkForDownload(imgUrl, fileName, "image", date);
            }
        });
        // The preview loads with Picasso's default caching, unlike the list rows, and nothing is
        // loaded for a null or empty URL.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase(""))
            PicassoProvider.get()
                    .load(imgUrl)
                    .into(ivPreviewImage);
        btnIvClose.setOnClickListener(v -> {

            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows a video full screen with a player that starts as soon as it is ready. The delete icon
     * is hidden and the download icon is shown.
     */
    private void openVideoDialog(String imgUrl, String fileName, String date) {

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

        // For a null or empty URL no player is attached, and the dismiss listener then has no
        // player to release.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, imgUrl, true);
        }

        btnIvClose.setOnClickListener(v -> {

            dialog.dismiss();
        });

        // The dialog is dismissed before the download check, so its dismiss listener frees the
        // player before any progress dialog opens.
        ivDownload.setOnClickListener(v -> {
            dialog.dismiss();
            checkForDownload(imgUrl, fileName, "video", date);
        });
        // This listener runs for the close button, the download button and back-press cancels, so
        // the dialog's player is released on every exit path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                releasePlayer(exoPlayerView);
            }
        });
        dialog.show();
    }

    /**
     * Casts the view's current player to ExoPlayer and releases it. A view with no player is left
     * alone.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new ExoPlayer for the view and wires the project's custom controls into the
     * PlayerView's layout: speed, skip forward and back, play, pause and track selection. It then
     * loads the URL. That layout must contain every looked-up id, or setting a listener on a
     * missing view fails.
     */
    private void setPlayer(PlayerView playerView, String url, boolean playWhenReady) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        // Each call creates a separate player with its own track selector, which the track
        // selection dialog below also uses.
        final ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext).setTrackSelector(trackSelector).setLoadControl(new CustomLoadControl()).build();
        playerView.setPlayer(exoPlayer);
        // The dialog shows the speed labels in this order, and the click handler below maps each
        // index to a speed.
        final String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};

        // Single-element arrays let the anonymous listeners change these values, because captured
        // locals must be effectively final.
        final long[] playbackPosition = {0};
        final boolean[] isShowingTrackSelectionDialog = {false};

        ImageView fwd = playerView.findViewById(R.id.fwd);
        ImageView rew = playerView.findViewById(R.id.rew);

        ImageView exo_track_selection_view = playerView.findViewById(R.id.exo_track_selection_view);
        ImageView exo_playback_speed = playerView.findViewById(R.id.exo_playback_speed);
        TextView speedTxt = playerView.findViewById(R.id.speed);
        ImageView fullScreen = playerView.findViewById(R.id.fullscreen);
        exo_playback_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 gives 0.25, 1 gives 0.5, 2 gives 1, 3 gives 1.5 and 4 gives 2
                        // times normal speed. The speed label is shown for every choice except
                        // normal speed.
                        if (i == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            PlaybackParameters param = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            PlaybackParameters param = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 2) {
                            speedTxt.setVisibility(View.GONE);
                            PlaybackParameters param = new PlaybackParameters(1f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            PlaybackParameters param = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                        if (i == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            PlaybackParameters param = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(param);
                        }
                    }
                });
                builder.show();
            }
        });
        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips forward 10,000 ms from the current position, so 4,000 ms seeks to 14,000
                // ms.
                playbackPosition[0] = exoPlayer.getCurrentPosition() + 10000;

                exoPlayer.seekTo(playbackPosition[0]);
            }
        });
        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips back 10,000 ms but never below zero: from 4,000 ms the result would be
                // -6,000, so the player seeks to 0.
                playbackPosition[0] = exoPlayer.getCurrentPosition() - 10000;
                if (playbackPosition[0] < 0) {
                    playbackPosition[0] = 0;
                }
                exoPlayer.seekTo(playbackPosition[0]);
            }
        });
        // The full-screen button is always hidden for these players.
        fullScreen.setVisibility(View.GONE);

        playerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.play();
            }
        });
        playerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.pause();
            }
        });

        // The flag stops a second dialog from opening while one is showing, and the dismiss
        // callback clears it. The dialog opens only when the track selector has tracks to offer.
        // Showing it casts the context to ActivityAllFilesList to get its fragment manager.
        exo_track_selection_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShowingTrackSelectionDialog[0]
                        && TrackSelectionDialog.willHaveContent(trackSelector)) {
                    isShowingTrackSelectionDialog[0] = true;
                    TrackSelectionDialog trackSelectionDialog =
                            TrackSelectionDialog.createForTrackSelector(
                                    trackSelector, /* onDismissListener= */ dismissedDialog -> isShowingTrackSelectionDialog[0] = false);
                    trackSelectionDialog.show(
                            ((ActivityAllFilesList) mContext).getSupportFragmentManager(), /* tag= */ null);
                }
            }
        });

        // The media is loaded only after all listeners are wired.
        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(playWhenReady);
        // playbackPosition is still 0 at this point, so playback starts from the beginning of the
        // first item.
        exoPlayer.seekTo(0, playbackPosition[0]);
    }

    /**
     * Opens a progress dialog that cannot be cancelled and starts the download. The close button
     * stays hidden until a failure or an error shows it. On success the dialog dismisses itself.
     */
    public void openProgressDialog(String download_url, String recording_name, String type, String date) {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvUpload = dialog.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");
        AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout llMain = dialog.findViewById(R.id.llMain);
        // A row holding the file name and the percentage value is inflated into the dialog's main
        // layout. Its value view receives the progress updates.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = view.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = view.findViewById(R.id.tvValue);
        llMain.addView(view);
        tvFileName.setText(recording_name);
        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The network call is asynchronous, so hiding the close button and showing the dialog
        // afterwards still happens before any callback can run.
        getCredentialsForDownload(download_url, recording_name, type, tvValue, btnClose, tvUpload, dialog, date);

        btnClose.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Sends the stored URL to the backend's getBucketAndPath endpoint. A successful result map of
     * bucket, path and credential fields is passed to downloadFromS3.
     */
    public void getCredentialsForDownload(String download_url, String recording_name, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String date) {
        Call<SignUpResponse> call = new RetroClient().getApiService(mContext).getBucketAndPath(download_url);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // Both a body and a success status are required. Otherwise the close button is
                // shown along with a generic toast.
                if (response.body() != null && response.isSuccessful()) {
                    Map awsCredentialsWithBucketConfig = response.body().getResult();
                    try {
                        // Exceptions from setting up the transfer, such as a missing or
                        // non-numeric setting, are only printed here.
                        downloadFromS3(awsCredentialsWithBucketConfig, recording_name, type, tvValue, btnClose, tvUpload, dialog, date, download_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    btnClose.setVisibility(View.VISIBLE);
                    Utility.showToast(mContext, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // On a network failure the close button is shown so the dialog can be dismissed,
                // but no toast is shown.
                t.printStackTrace();
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a one-off S3 client from the string values in the map under "bucket", "path", "key",
     * "secret", "region", "max_error_retry", "connection_timeout" and "socket_timeout". It then
     * downloads the object at "path" into the Downloads folder under the given file name.
     */
    public void downloadFromS3(final Map awsCredentialsWithBucketConfig, final String fileName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog dialog, String date, String download_url) {
        // Initialize the AWS mobile client
        AWSMobileClient.getInstance().initialize(mContext).execute();

        // Bucket Name
        final String bucket = (String) awsCredentialsWithBucketConfig.get("bucket");

        final String path_final = (String) awsCredentialsWithBucketConfig.get("path");
        String access_key = (String) awsCredentialsWithBucketConfig.get("key");
        String secret_key = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");

        // A missing numeric setting throws NullPointerException and a non-numeric one throws
        // NumberFormatException. Both reach the caller's catch before any transfer starts.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        AWSCredentials awsCredentials = new BasicAWSCredentials(access_key, secret_key);
        AmazonS3Client s3 = new AmazonS3Client(awsCredentials, clientConfiguration);

        // The region string must be a name that Regions.fromName accepts, otherwise it throws
        // before the client is used.
        Regions region_in_regions = Regions.fromName(region);
        s3.setRegion(Region.getRegion(region_in_regions));
        // The client is passed to BaseActivity.setS3Endpoint before TransferUtility is built on
        // it.
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3);

        // Transfers use a single worker thread, with a service check interval of 30,000 ms.
        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);

        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3)
                .transferUtilityOptions(transferUtilityOptions)
                .defaultBucket(bucket)
                .build();
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");

        if (!root.exists())
            root.mkdirs();

        // The destination uses the same folder and name as checkForDownload, so a completed file
        // is found on the next tap.
        final File destFile = new File(root, fileName);
        final boolean isFileExists = destFile.exists();

        Log.e("--->>>>", path_final);
        TransferObserver downloadObserver =
                transferUtility.download(
                        path_final, destFile);
        // Callbacks update the dialog views created by openProgressDialog. States other than
        // COMPLETED are ignored.
        downloadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // On completion the dialog is dismissed and the new file is opened straight away.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    dialog.dismiss();
                    openFile(fileName);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                //Display percentage transferred to user
                float percentage = (bytesCurrent / (float) bytesTotal) * 100;
                // The percentage is truncated to a whole number: 512 of 2,048 bytes gives 25.0,
                // shown as "25%".
                tvValue.setText((int) percentage + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // On error the close button is shown and the exception text is toasted, while the
                // dialog stays open.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Takes a bare file name, not a URL, and opens that file from the public Downloads folder with
     * a viewer activity.
     */
    public void openFile(String url) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + url);
        try {
            // The FileProvider authority is the application's package name, and that provider must
            // be declared with this authority for the URI to build.
            Uri path = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String extension = url;

            // Types are matched with contains, not by the ending, and the first match wins.
            // "FILE12345notes.docx" matches ".doc" and gets application/msword, "AUD12345clip.mp3"
            // gets audio/x-wav, and "IMG12345.jpg" gets image/jpeg.
            if (extension.toString().contains(".doc") || extension.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(path, "application/msword");
            } else if (extension.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(path, "application/pdf");
            } else if (extension.toString().contains(".ppt") || extension.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (extension.toString().contains(".xls") || extension.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (extension.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(path, "application/zip");
            } else if (extension.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(path, "application/x-rar-compressed");
            } else if (extension.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(path, "application/rtf");
            } else if (extension.toString().contains(".wav") || extension.toString().contains(".mp3")) {
                // Audio file
                intent.setDataAndType(path, "audio/x-wav");
            } else if (extension.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(path, "image/gif");
            } else if (extension.toString().contains(".jpg") || extension.toString().contains(".jpeg") || extension.toString().contains(".png")) {
                // Image file
                intent.setDataAndType(path, "image/jpeg");
            } else if (extension.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(path, "text/plain");
            } else if (extension.toString().contains(".3gp") || extension.toString().contains(".mpg") ||
                    extension.toString().contains(".mpeg") || extension.toString().contains(".mpe") ||
                    extension.toString().contains(".mp4") || extension.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(path, "video/*");
            } else {
                // Names that match none of the checks are offered to any app with a wildcard type.
                intent.setDataAndType(path, "*/*");
            }
            // Read access to the content URI is granted to the receiving app, which cannot read
            // the file without it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception excp) {
            // Any exception here, whether from building the URI or from finding no activity for
            // the intent, ends in this same toast.
            Utility.showToast(mContext, "No application found which can open the file");
        }
    }
}
