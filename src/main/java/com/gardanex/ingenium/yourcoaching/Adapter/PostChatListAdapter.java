/*
 * Feeds a RecyclerView of group-chat posts from a list of Result items. For each row it decides
 * two things: whether the current user sent it (right side) or someone else did (left side), and
 * whether it is a deleted item (short bubble) or a full post card. Each bind clears the row's
 * container and inflates a fresh layout. It then wires taps to the post detail screen, a like
 * toggle, sharing, copying and deleting, all with the adapter's conversation and user ids. Delete
 * and like go through Retrofit and write the result into the model item. Media previews can
 * download files: the backend supplies S3 details, a transfer saves the file into the public
 * Downloads folder, and an intent opens it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.ButterKnife;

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
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AttachmentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostChatListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types returned by getItemViewType. The loading type only ever covers the trailing
     * placeholder added by addLoading; every real item uses the normal type.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * Backing list handed in by the caller and changed in place by the add, remove and clear
     * methods, so the caller's reference sees every change.
     */
    private List<Result> mPostItems;
    private Context mContext;
    private String conversation_id;
    /**
     * True while a blank Result sits at the end of mPostItems to stand for the loading row;
     * getItemViewType reads it to decide the last row's type.
     */
    private boolean isLoaderVisible = false;
    /**
     * Id of the signed-in user. It is compared with each item's sender to choose the side, and it
     * is sent with delete and like requests.
     */
    private String clientUserId = "";
    /**
     * Role value compared with "1.0" in the long-press handlers to choose between the delete
     * dialog and the copy-only dialog.
     */
    private String role_role_id;

    /**
     * Keeps the context for inflating, dialogs, toasts and starting activities. The conversation
     * id is attached to every server call and detail-screen launch made from this adapter.
     */
    public PostChatListAdapter(Context context, List<Result> mPostItems, String clientUserId, String conversation_id, String role_role_id) {
        this.mContext = context;
        this.mPostItems = mPostItems;
        this.clientUserId = clientUserId;
        this.conversation_id = conversation_id;
        this.role_role_id = role_role_id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types that getItemViewType produces can reach this switch, so the default
        // branch is not reached for rows of this adapter.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_group_chat_main_layout, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Delegates to the holder, which reads its own item from mPostItems by position.
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes a loading row, and only while the flag is set. For
        // example, ten posts plus the placeholder give a size of 11, so position 10 uses the
        // loading layout and positions 0 to 9 use post rows.
        return isLoaderVisible ? position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mPostItems == null ? 0 : mPostItems.size();
    }

    public void addItems(List<Result> postItems) {
        // Appends a page at the end and refreshes every row. If a loading placeholder is present,
        // removeLoading must run first, or the blank item would end up between pages.
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }
    public void addItem(Result postItems) {
        // Inserts at index 0, so a newly added post appears at the top of the list.
        mPostItems.add(0,postItems);
        notifyDataSetChanged();
    }
    public void addLoading() {
        // The flag is set before the insert so that, when the new last position binds,
        // getItemViewType already reports the loading type for it.
        isLoaderVisible = true;
        mPostItems.add(new Result());
        notifyItemInserted(mPostItems.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Takes the last element to be the placeholder from addLoading. On an empty list the index
        // is -1 and getItem throws.
        int position = mPostItems.size() - 1;
        Result item = getItem(position);
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Empties the caller's list as well, since the adapter shares that list object.
        mPostItems.clear();
        notifyDataSetChanged();
    }

    Result getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside the list.
        return mPostItems.get(position);
    }

    /**
     * Full-screen image preview with close and download buttons. Download leaves the preview open
     * and calls checkForDownload with type "image", so the saved name becomes "IMG" plus time plus
     * ".jpg" and fileName is not used.
     */
    private void openDialog(final String imgUrl, final String fileName, String time) {
        Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnClose = nagDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreview = nagDialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = nagDialog.findViewById(R.id.ivDownload);
        // The shared preview layout can hide the download icon, so it is switched on explicitly
        // here.
        ivDownload.setVisibility(View.VISIBLE);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForDownload(imgUrl, fileName, "image", time);
            }
        });
        // A null or empty URL leaves the preview blank instead of passing nothing to Picasso.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            PicassoProvider.get().load(imgUrl).into(ivPreview);

        }
        btnClose.setOnClickListener(view -> nagDialog.dismiss());
        nagDialog.show();
    }

    /**
     * Full-screen video preview that creates its own player. The delete icon from the shared
     * preview layout is hidden, and download is shown.
     */
    private void openVideoDialog(String url, final String fileName, String time) {
        Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.preview_video);
        AppCompatImageView btnClose = nagDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = nagDialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = nagDialog.findViewById(R.id.ivDownload);
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);
        final PlayerView exoPlayerView = nagDialog.findViewById(R.id.exoPlayerView);
        if (url != null && !url.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, url);
        }
        btnClose.setOnClickListener(view -> nagDialog.dismiss());
        // Dismissing first triggers the dismiss listener, so the player is released before the
        // download dialog opens.
        ivDownload.setOnClickListener(view -> {
            nagDialog.dismiss();
            checkForDownload(url, fileName, "video", time);
        });
        // Every way of closing the dialog passes through this listener and frees the player: the
        // close button, back, a tap outside, or download.
        nagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayer(exoPlayerView);
            }
        });
        nagDialog.show();
    }

    private void releasePlayer(PlayerView exoPlayerView) {
        // The cast expects the player set by setPlayer. If the URL was empty, no player was
        // attached and nothing is released.
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a new player for each preview, using the app's custom load control, and wires the
     * custom controls inside the player view to it.
     */
    private void setPlayer(PlayerView exoPlayerView, String url) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        ExoPlayer.Builder player_builder = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl());
        final ExoPlayer exoPlayer = player_builder.build();
        exoPlayerView.setPlayer(exoPlayer);
        // Labels for the speed picker. The index the user picks in this list is turned into a
        // speed in the click handler below.
        final String[] speed = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
        // A one-element array so the anonymous listeners can update the position; a plain local
        // variable would have to stay effectively final.
        final long[] playBackPosition = {0};
        ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
        ImageView rew = exoPlayerView.findViewById(R.id.rew);
        ImageView info = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView exo_playback_speed = exoPlayerView.findViewById(R.id.exo_playback_speed);
        final TextView speedTxt = exoPlayerView.findViewById(R.id.speed);
        ImageView fullscreen = exoPlayerView.findViewById(R.id.fullscreen);
        exo_playback_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Set Speed");
                builder.setItems(speed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        PlaybackParameters playbackParameters;
                        // Picked index to speed: 0 → 0.25, 1 → 0.5, 2 → 1.0, 3 → 1.5, 4 → 2.0. The
                        // speed badge is hidden only at normal speed and shows the chosen
                        // multiplier otherwise.
                        if (i == 0) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.25X");
                            playbackParameters = new PlaybackParameters(0.25f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (i == 1) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("0.5X");
                            playbackParameters = new PlaybackParameters(0.5f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (i == 2) {
                            speedTxt.setVisibility(View.GONE);
                            playbackParameters = new PlaybackParameters(1.0f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (i == 3) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("1.5X");
                            playbackParameters = new PlaybackParameters(1.5f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                        if (i == 4) {
                            speedTxt.setVisibility(View.VISIBLE);
                            speedTxt.setText("2X");
                            playbackParameters = new PlaybackParameters(2f);
                            exoPlayer.setPlaybackParameters(playbackParameters);
                        }
                    }
                });
                builder.show();
            }
        });
        fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeks 10 000 ms past the current position.
                playBackPosition[0] = exoPlayer.getCurrentPosition() + 10000;
                exoPlayer.seekTo(playBackPosition[0]);
            }
        });
        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeks 10 000 ms back, clamped to the start. For example, at 7 000 ms the target
                // is -3 000, which becomes 0.
                playBackPosition[0] = exoPlayer.getCurrentPosition() - 10000;
                if (playBackPosition[0] < 0) {
                    playBackPosition[0] = 0;
                }
                exoPlayer.seekTo(playBackPosition[0]);
            }
        });
        // The fullscreen and track-selection buttons are hidden in this preview.
        fullscreen.setVisibility(View.GONE);
        info.setVisibility(View.GONE);
        // Play and pause are wired by hand to the same player the view shows.
        exoPlayerView.findViewById(R.id.exo_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.play();
            }
        });

        exoPlayerView.findViewById(R.id.exo_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.pause();
            }
        });
        // Sets the media item, prepares it and plays once ready. The final seek goes to window 0
        // at playBackPosition[0], which is still 0 at this point, so playback starts from the
        // beginning.
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.seekTo(0, playBackPosition[0]);
    }

    /**
     * Renders a deleted item sent by the current user, in the right-hand bubble. onBind only calls
     * this when the status is "deleted", so one of the two deleted texts below normally applies.
     */
    public void addRightLayout(Result response, LinearLayout llMain, Context context) {
        // Holders are reused for different positions, so the previous row's inflated view is
        // removed before the new one is added.
        llMain.removeAllViews();
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        assert lInflater != null;
        View customView = lInflater.inflate(R.layout.item_group_chat_right, null);
        LinearLayout textLayout = customView.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = customView.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = customView.findViewById(R.id.tvRightName);
        AppCompatTextView tvMsg = customView.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = customView.findViewById(R.id.tvRightDateTime);

        try {
            // A missing or malformed colour string makes parseColor throw; the catch falls back to
            // the orange colour resource.
            tvRightName.setTextColor(Color.parseColor(response.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }

        // Wording depends on the item type: "message" and "post" each have their own text, and any
        // other type falls through to the raw text.
        if (response.getMessageStatus() != null && response.getMessageStatus().equalsIgnoreCase("deleted") && response.getType().equalsIgnoreCase("message")) {

            tvMsg.setText("This message was deleted.");
        } else if (response.getMessageStatus() != null && response.getMessageStatus().equalsIgnoreCase("deleted") && response.getType().equalsIgnoreCase("post")) {

            tvMsg.setText("This post was deleted.");
        } else {
            if (response.getText() != null && !response.getText().equalsIgnoreCase("")) {
                tvMsg.setText(response.getText());
            } else {
                tvMsg.setText(response.getText());
            }
        }

        // Shows the full name when a last name exists and the first name alone otherwise. With no
        // sender, the name view keeps the text from its layout.
        if (response.getSentBy() != null && response.getSentBy().getLastName() != null) {
            tvRightName.setText(response.getSentBy().getFirstName() + " " + response.getSentBy().getLastName());
        } else if (response.getSentBy() != null && response.getSentBy().getFirstName() != null) {
            tvRightName.setText(response.getSentBy().getFirstName());
        }
        // Tapping the bubble shows or hides the timestamp.
        tvMsg.setOnClickListener(v -> {

            if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                tvRightDateTime.setVisibility(View.GONE);
            } else {
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            // Sent time is a numeric string. If it is null or non-numeric, parseLong throws; the
            // catch leaves the timestamp view as it was inflated.
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.getSentTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null sender throws inside this try and is caught, so the avatar stays as inflated.
            if (response.getSentBy().getDisplayPicture() != null && !response.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(response.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        llMain.addView(customView);

    }

    /**
     * Renders a deleted item from another user in the left-hand bubble. It follows the same steps
     * as addRightLayout, except that tapping the whole card toggles the timestamp.
     */
    public void addLeftLayout(Result response, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        assert lInflater != null;
        View customView = lInflater.inflate(R.layout.item_group_chat_left, null);
        CircleImageView civProfile = customView.findViewById(R.id.civProfile);
        CardView cvLeft = customView.findViewById(R.id.cvLeft);
        AppCompatTextView tvMsg = customView.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = customView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = customView.findViewById(R.id.tvLeftDateTime);
        try {

            tvLeftName.setTextColor(Color.parseColor(response.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // When sentBy is null, the else branch reads through it anyway. The resulting exception is
        // caught and the name keeps its layout text.
        try {
            if (response.getSentBy() != null && response.getSentBy().getLastName() != null) {
                tvLeftName.setText(response.getSentBy().getFirstName() + " " + response.getSentBy().getLastName());

            } else {
                tvLeftName.setText(response.getSentBy().getFirstName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {

            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        // A null sent time gives an empty timestamp; any other value is parsed as a long.
        if (response.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }

        try {
            if (response.getSentBy().getDisplayPicture() != null && !response.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(response.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status is read without a null check. onBind only sends items here after confirming
        // the status equals "deleted", so it is non-null on that path.
        if (response.getMessageStatus().equalsIgnoreCase("deleted") && response.getType().equalsIgnoreCase("message")) {

            tvMsg.setText("This message was deleted.");
        } else if (response.getMessageStatus().equalsIgnoreCase("deleted") && response.getType().equalsIgnoreCase("post")) {

            tvMsg.setText("This post was deleted.");
        } else {
            if (response.getText() != null) {
                tvMsg.setText(response.getText());
            } else {
                tvMsg.setText("");
            }
        }
        llMain.addView(customView);

    }

    /**
     * Renders a full post card sent by the current user: author, time, title, body, like and
     * comment counters, latest comment, attachments and share. Taps open the detail screen. Long
     * presses open the delete or copy dialog depending on role_role_id.
     */
    public void addPostRightLayout(Result response, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        assert lInflater != null;
        View customView = lInflater.inflate(R.layout.item_group_chat_right_post, null);
        CircleImageView civProfile = customView.findViewById(R.id.civProfile);
        CardView cvLeft = customView.findViewById(R.id.cvLeft);
        AppCompatTextView tvMsg = customView.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = customView.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = customView.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = customView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = customView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = customView.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = customView.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = customView.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = customView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = customView.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = customView.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = customView.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = customView.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = customView.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = customView.findViewById(R.id.ivShare);
        LinearLayout llLike = customView.findViewById(R.id.llLike);
        LinearLayout llComments = customView.findViewById(R.id.llComments);
        ivShare.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
            sendIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name)
                    + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\nTo view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_using)));
        });

        try {

            tvLeftName.setTextColor(Color.parseColor(response.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (response.getSentBy() != null && response.getSentBy().getLastName() != null) {
                tvLeftName.setText(response.getSentBy().getFirstName() + " " + response.getSentBy().getLastName());

            } else {
                tvLeftName.setText(response.getSentBy().getFirstName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (response.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (response.getSentBy().getDisplayPicture() != null && !response.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(response.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post body goes into the title and description views, so the plain message bubble is
        // hidden.
        llAttachment.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);
        if (response.getTitle() != null) {
            tvLeftTitle.setText(response.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        // A null body clears and hides the description. An empty string leaves it visible but
        // blank.
        if (response.getText() != null) {
            tvLeftTitleDesc.setText(response.getText());
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        // The enabled flags are strings. Only a case-insensitive "true" shows the like or comment
        // section; null or any other value hides it.
        if (response.getReactionsEnabled() != null && response.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (response.getCommentsEnabled() != null && response.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }
        // The like counter shows the count of the first reaction whose id is 1, the same id that
        // addReactionToChat sends. If no reaction matches, the counter keeps its layout text.
        if (response.getReactions() != null) {
            for (int i = 0; i < response.getReactions().size(); i++) {
                if (response.getReactions().get(i).getReactionId() == 1) {
                    int c = response.getReactions().get(i).getNoOfReactions();
                    tvLikeCount.setText("" + response.getReactions().get(i).getNoOfReactions());
                    break;
                }

            }
        }
        // A filled heart means the user has reacted and an outline means they have not. A null
        // flag leaves the drawable from the layout.
        if (response.getHasUserReacted() != null) {
            if (response.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        }


        // Shows "0" when the count is null. Without any comments info the counter is left
        // untouched.
        if (response.getCommentsInfo() != null) {
            if (response.getCommentsInfo().getCount() != null) {
                tvCommentCount.setText("" + response.getCommentsInfo().getCount());
            } else {
                tvCommentCount.setText("0");
            }

        }
        // The latest-comment row appears only when a comment text exists. It shows the commenter's
        // first and last name joined by a space, plus their avatar when one is set.
        if (response.getCommentsInfo() != null) {
            if (response.getCommentsInfo().getComment() != null) {
                rlCommentLayout.setVisibility(View.VISIBLE);
                tvRecentCommentDesc.setText(response.getCommentsInfo().getComment());
                tvRecentCommentUser.setText(response.getCommentsInfo().getSentBy().getFirstName() + " " + response.getCommentsInfo().getSentBy().getLastName());
                try {
                    if (response.getCommentsInfo().getSentBy().getDisplayPicture() != null && !response.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                        PicassoProvider.get().load(response.getCommentsInfo().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civCommentProfile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rlCommentLayout.setVisibility(View.GONE);
            }

        }
        // Attachments scroll horizontally, and the snap helper settles on one page at a time. Each
        // AttachmentAdapter receives the chat id, the conversation id and the sender's id.
        if (response.getAttachmentsArray() != null && response.getAttachmentsArray().size() > 0) {

            rvAttachmentLeft.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvAttachmentLeft);
            rvAttachmentLeft.setAdapter(new AttachmentAdapter(mContext, response.getAttachmentsArray(), response.getChatId(),conversation_id,response.getClientUserClientUserId()));
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        // Likes toggle through the server, and the response updates this counter directly without
        // rebinding the row.
        tvLikeCount.setOnClickListener(v -> {
            addReactionToChat(String.valueOf(response.getChatId()), tvLikeCount, response);
        });
        // Taps on the comment counter, latest comment, card, title and description all open the
        // detail screen for this chat.
        tvCommentCount.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        rlCommentLayout.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        cvLeft.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        // Share builds a plain-text intent from the author, title and description texts currently
        // shown, plus the app name and a store page for this package, and presents a chooser.
        ivShare.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
            sendIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name)
                    + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\nTo view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_using)));
        });
        tvLeftTitle.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        tvLeftTitleDesc.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });

        // Long press on the comment counter: roles other than "1.0" get the delete dialog when a
        // chat id exists. Role "1.0" gets nothing, but the press is still consumed because the
        // handler returns true.
        tvCommentCount.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvCommentCount, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            }
            return true;
        });
        // On the title and description, role "1.0" gets the copy-only dialog for the pressed text
        // instead.
        tvLeftTitle.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitle, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            } else {
                openCopyDialog(tvLeftTitle, context, response.getChatId(), response);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            } else {
                openCopyDialog(tvLeftTitleDesc, context, response.getChatId(), response);
            }

            return true;
        });
        llMain.addView(customView);

    }

    /**
     * Reuses the delete dialog layout with the delete button hidden, leaving only copy and cancel.
     */
    private void openCopyDialog(AppCompatTextView tvMsg, Context context, int chat_id, Result response) {

        Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView btnDelete = nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView btnCopy = nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView btnCancel = nagDialog.findViewById(R.id.tvCancel);
        btnDelete.setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> nagDialog.dismiss());
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                callDeleteApi(chat_id, response);
                nagDialog.dismiss();
            }
        });
        // Copies the pressed view's current text as a plain-text clip labelled "text", then closes
        // the dialog.
        btnCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();

    }

    /**
     * Options dialog for a post, offering delete or copy. Delete changes the visible card at once
     * and then calls the server.
     */
    private void openDeletePostDialog(AppCompatTextView tvMsg, Context context, int chat_id, AppCompatTextView tvLeftTitle, RecyclerView rvAttachmentLeft, LinearLayout rlComment, RelativeLayout rlCommentLayout, Result response) {

        Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);
        AppCompatTextView btnDelete = nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView btnCopy = nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView btnCancel = nagDialog.findViewById(R.id.tvCancel);
        btnCancel.setOnClickListener(v -> nagDialog.dismiss());
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Immediate visual change: the pressed view shows the deleted text while the
                // title, attachments and comment sections disappear. The next rebind, triggered
                // when the server answers, redraws the row from the model.
                tvMsg.setText("This post was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvLeftTitle.setVisibility(View.GONE);
                rvAttachmentLeft.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                rlCommentLayout.setVisibility(View.GONE);

                callDeleteApi(chat_id, response);
                nagDialog.dismiss();
            }
        });
        btnCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();

    }

    /**
     * Deletes a chat item on the server, and every outcome ends in notifyDataSetChanged so rows
     * redraw from the model. On success the item gets status "deleted", and onBind then routes it
     * to the short deleted layout. On failure, or with no network, the model is unchanged and the
     * full card returns, undoing the change the dialog made.
     */
    private void callDeleteApi(int chat_id, Result msg) {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            String conversationID = conversation_id;
            String chatId = String.valueOf(chat_id);
            Call<SuccessResponse> responseCall = new RetroClient().getApiService(mContext).deleteChat(conversationID, chatId, clientUserId);
            responseCall.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Success requires both a successful HTTP status and a parsed body.
                    if (response.body() != null && response.isSuccessful()) {

                        msg.setMessageStatus("deleted");
                        notifyDataSetChanged();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    notifyDataSetChanged();
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            notifyDataSetChanged();
        }

    }

    /**
     * Sends reaction id "1" for this chat in the adapter's conversation on behalf of the current
     * user. The response carries the new total and whether the user now has a reaction.
     */
    private void addReactionToChat(String chat_id, AppCompatTextView tvLikeCount, Result msg) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            String reactionID = "1";
            String conversationID = conversation_id;
            String chatId = chat_id;
            String clientUserId = this.clientUserId;
            Call<SuccessLikeResponse> responseCall = new RetroClient().getApiService(mContext).addReactionToChat(reactionID, conversationID, chatId, clientUserId);
            responseCall.enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            tvLikeCount.setText("" + response.body().getNoOfReactions());
                            if (!response.body().getHasUserReacted()) {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                            } else {
                                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                            }
                            // Storing the flag on the model keeps the heart correct when this row
                            // is rebound later.
                            msg.setHasUserReacted(response.body().getHasUserReacted());
                        } else {

                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the response body is printed and ignored,
                        // leaving the counter as it was.
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SuccessLikeResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * The same card as addPostRightLayout, for posts by other users, in the left-hand layout. Here
     * tapping the card toggles the timestamp instead of opening the detail screen. The attachment
     * list is also set visible explicitly when attachments exist.
     */
    public void addPostLeftLayout(Result response, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        assert lInflater != null;
        View customView = lInflater.inflate(R.layout.item_group_chat_left_post, null);
        CircleImageView civProfile = customView.findViewById(R.id.civProfile);
        CardView cvLeft = customView.findViewById(R.id.cvLeft);
        AppCompatTextView tvMsg = customView.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = customView.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = customView.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = customView.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = customView.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = customView.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = customView.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = customView.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = customView.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = customView.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachmentLeft = customView.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = customView.findViewById(R.id.rlComment);
        RelativeLayout rlCommentLayout = customView.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = customView.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = customView.findViewById(R.id.ivShare);
        LinearLayout llLike = customView.findViewById(R.id.llLike);
        LinearLayout llComments = customView.findViewById(R.id.llComments);
        ivShare.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, tvLeftTitle.getText().toString());
            sendIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name)
                    + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\nTo view more details of the discussion please download the application through this link:\n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getString(R.string.share_using)));
        });

        try {

            tvLeftName.setTextColor(Color.parseColor(response.getUserColor()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        rlCommentLayout.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());

        });
        tvCommentCount.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        tvLeftTitle.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        tvLeftTitleDesc.setOnClickListener(v -> {
            callActivity(response.getChatId(), response.getClientUserClientUserId());
        });
        try {
            if (response.getSentBy() != null && response.getSentBy().getLastName() != null) {
                tvLeftName.setText(response.getSentBy().getFirstName() + " " + response.getSentBy().getLastName());

            } else {
                tvLeftName.setText(response.getSentBy().getFirstName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cvLeft.setOnClickListener(v -> {

            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (response.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(response.getSentTime())));

            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (response.getSentBy().getDisplayPicture() != null && !response.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(response.getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civProfile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        llAttachment.setVisibility(View.VISIBLE);
        tvMsg.setVisibility(View.GONE);
        if (response.getTitle() != null) {
            tvLeftTitle.setText(response.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }
        if (response.getText() != null) {
            tvLeftTitleDesc.setText(response.getText());

        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        if (response.getReactionsEnabled() != null && response.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (response.getCommentsEnabled() != null && response.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }
        if (response.getReactions() != null) {
            for (int i = 0; i < response.getReactions().size(); i++) {
                if (response.getReactions().get(i).getReactionId() == 1) {
                    tvLikeCount.setText("" + response.getReactions().get(i).getNoOfReactions());
                    break;
                }

            }
        }
        if (response.getHasUserReacted() != null) {
            if (response.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);

            } else {

                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        }


        // Unlike the right-hand card, missing comments info also sets the counter to "0".
        if (response.getCommentsInfo() != null && response.getCommentsInfo().getCount() != null) {
            tvCommentCount.setText("" + response.getCommentsInfo().getCount());
        } else {

            tvCommentCount.setText("0");
        }
        if (response.getCommentsInfo() != null && response.getCommentsInfo().getComment() != null) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(response.getCommentsInfo().getComment());
            tvRecentCommentUser.setText(response.getCommentsInfo().getSentBy().getFirstName() + " " + response.getCommentsInfo().getSentBy().getLastName());

            try {
                if (response.getCommentsInfo().getSentBy().getDisplayPicture() != null && !response.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(response.getCommentsInfo().getSentBy().getDisplayPicture()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rlCommentLayout.setVisibility(View.GONE);
        }
        if (response.getAttachmentsArray() != null && response.getAttachmentsArray().size() > 0) {
            rvAttachmentLeft.setVisibility(View.VISIBLE);
            rvAttachmentLeft.setLayoutManager(
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvAttachmentLeft);
            rvAttachmentLeft.setAdapter(new AttachmentAdapter(mContext, response.getAttachmentsArray(), response.getChatId(),conversation_id,response.getClientUserClientUserId()));
        } else {
            rvAttachmentLeft.setVisibility(View.GONE);
        }

        tvLikeCount.setOnClickListener(v -> {
            addReactionToChat(String.valueOf(response.getChatId()), tvLikeCount, response);
        });
        tvCommentCount.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvCommentCount, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            }
            return true;
        });
        tvLeftTitle.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitle, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            } else {
                openCopyDialog(tvLeftTitle, context, response.getChatId(), response);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(v -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (response.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, response.getChatId(), tvLeftTitle, rvAttachmentLeft, rlComment, rlCommentLayout, response);
                }
            } else {
                openCopyDialog(tvLeftTitleDesc, context, response.getChatId(), response);
            }

            return true;
        });
        llMain.addView(customView);

    }

    /**
     * Opens post detail with the chat id as a string (a null id becomes "null"), this adapter's
     * conversation id and the given sender id.
     */
    private void callActivity(Integer chatId, String client_user_id) {
        Intent intent = new Intent(mContext, ActivityPostDetail.class);
        intent.putExtra("chat_id", String.valueOf(chatId));
        intent.putExtra("conversation_id", conversation_id);
        intent.putExtra("client_user_id", client_user_id);
        mContext.startActivity(intent);
    }

    /**
     * Holder for post rows. Its only view is the container that the four layout methods empty and
     * refill.
     */
    public class ViewHolder extends BaseViewHolder {
        LinearLayout llMain;

        ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Result response = mPostItems.get(position);
            // Ids are compared as floats, so "12" and "12.0" count as the same user. A null or
            // non-numeric id makes parseFloat throw.
            if (Float.parseFloat(response.getClientUserClientUserId()) == Float.parseFloat(clientUserId)) {

                // Deleted items get the short bubble layout and all others the full post card, on
                // the side chosen above.
                if (response.getMessageStatus() != null && response.getMessageStatus().equalsIgnoreCase("deleted")) {

                    addRightLayout(response, llMain, mContext);
                } else {
                    addPostRightLayout(response, llMain, mContext);
                }

            } else {
                if (response.getMessageStatus() != null && response.getMessageStatus().equalsIgnoreCase("deleted")) {

                    addLeftLayout(response, llMain, mContext);
                } else {
                    addPostLeftLayout(response, llMain, mContext);
                }
            }
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Holder for the trailing loading row; it shows no item data.
     */
    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Builds a file name from the type and time, then opens the file from Downloads if it already
     * exists, or downloads it first. For example, type "file", time "1700" and name "My Notes.pdf"
     * give "FILE1700MyNotes.pdf"; type "video" ignores the name and gives "VID1700.mp4". An
     * unknown type keeps fileName unchanged.
     */
    public void checkForDownload(String url, String fileName, String type, String time) {
        String recordingName = fileName;
        if (type.equalsIgnoreCase("image")) {
            recordingName = "IMG" + time + ".jpg";
        } else if (type.equalsIgnoreCase("video")) {
            recordingName = "VID" + time + ".mp4";
        } else if (type.equalsIgnoreCase("file")) {
            recordingName = "FILE" + time + fileName.replace(" ", "");
        } else if (type.equalsIgnoreCase("audio")) {
            recordingName = "AUD" + time + fileName.replace(" ", "");
        }
        // An empty child name means the Downloads folder itself, which is created if it is
        // missing.
        File NotesDic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!NotesDic.exists()) {
            NotesDic.mkdirs();
        }
        File file = new File(NotesDic, recordingName);
        if (file.exists()) {
            int permissionCheck = ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
            // Without read permission, the permission is requested and the file is not opened in
            // this call. The cast requires the adapter's context to be an ActivityGroupChat, and
            // 123 is the request code that activity receives back.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                openFile(recordingName);
            }
        } else {
            openProgressDialog(url, recordingName, type, time);
        }
    }

    /**
     * Shows a non-cancellable progress dialog with the target file name and a percentage view,
     * then starts the credential lookup. The close button stays hidden until the transfer fails or
     * completes.
     */
    public void openProgressDialog(String download_url, String recording_name, String type, String time) {
        Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_upload_dialog);
        AppCompatTextView tvValueTxt = dialog.findViewById(R.id.tvUpload);
        tvValueTxt.setText("Downloading File...");
        AppCompatButton btnClose = dialog.findViewById(R.id.btnClose);
        LinearLayout llMain = dialog.findViewById(R.id.llMain);
        // The file-name row is inflated against the dialog's container, so its layout parameters
        // apply, and it is added as the container's child.
        View customView2 = LayoutInflater.from(mContext).inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvRecordingName = customView2.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = customView2.findViewById(R.id.tvValue);
        llMain.addView(customView2);
        tvRecordingName.setText(recording_name);
        getCredentialsForDownload(download_url, recording_name, type, tvValue, btnClose, tvValueTxt, dialog,time);
        btnClose.setOnClickListener(v -> dialog.dismiss());
        btnClose.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Asks the backend for storage details for download_url. A null body, a network failure, or
     * any exception while setting up the transfer dismisses the dialog and shows the generic
     * failure toast.
     */
    public void getCredentialsForDownload(String download_url, String recording_name, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvValueTxt, Dialog dialog,String time) {
        new RetroClient().getApiService(mContext).getBucketAndPath(download_url).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null) {
                    dialog.dismiss();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map map = response.body().getResult();
                try {
                    downloadFromS3(map, recording_name, type, tvValue, btnClose, tvValueTxt, dialog,time,download_url);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Reads storage settings from the backend map, builds an S3 client and a TransferUtility, and
     * downloads the object at path into Downloads under recording_name. Each value is cast to
     * String. The three numeric settings must parse as int and region must be a known region name;
     * otherwise this throws before any transfer starts, and the caller catches it.
     */
    public void downloadFromS3(Map map, String recording_name, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvValueTxt, Dialog dialog,String time,String download_url) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String bucketName = (String) map.get("bucket");
        String path = (String) map.get("path");
        String acc_key = (String) map.get("key");
        String sec_key = (String) map.get("secret");
        String end_point = (String) map.get("region");
        String max_error_retry = (String) map.get("max_error_retry");
        String connection_timeout = (String) map.get("connection_timeout");
        String socket_timeout = (String) map.get("socket_timeout");

        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setMaxErrorRetry(Integer.parseInt(max_error_retry));
        clientConfig.setConnectionTimeout(Integer.parseInt(connection_timeout));
        clientConfig.setSocketTimeout(Integer.parseInt(socket_timeout));
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(acc_key, sec_key);
        AmazonS3Client s3Client = new AmazonS3Client(awsCredentials, clientConfig);
        s3Client.setRegion(Region.getRegion(Regions.fromName(end_point)));
        TransferUtilityOptions options = new TransferUtilityOptions();
        // One transfer thread, with the transfer service checked every 30000 ms.
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30000);
        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3Client)
                .transferUtilityOptions(options)
                .defaultBucket(bucketName)
                .build();
        File NotesDic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!NotesDic.exists()) {
            NotesDic.mkdirs();
        }
        File video_file = new File(NotesDic, recording_name);
        // Initiate the download
        if (!video_file.exists()) {

        }
        Log.e("--->>>>", path);
        // The download runs in the background; progress and state arrive through the listener
        // attached below.
        TransferObserver transferObserver = transferUtility.download(
                path,
                video_file
        );

        // Attach a listener to the observer to get state update and progress notifications
        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the completed state is handled. On completion the dialog closes and the
                // saved file is opened by name.
                if (TransferState.COMPLETED == state) {
                    // Handle a completed download.
                    btnClose.setVisibility(View.VISIBLE);
                    tvValueTxt.setText("Download Completed");
                    dialog.dismiss();
                    openFile(recording_name);
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Float division, then scaling. For example, 512 of 2048 bytes gives 0.25 × 100 =
                // 25, shown as "25%". With current and total both 0 the result is NaN, which casts
                // to 0.
                int done = (int) (((float) current / (float) total) * 100.0f);
                tvValue.setText(done + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // The dialog stays open with the close button showing and the error text in a
                // toast, so the user closes it.
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
                // Handle errors
            }

        });

    }

    /**
     * Opens a file from Downloads by name. It goes through a FileProvider whose authority is the
     * package name and grants read access to the app that handles it.
     */
    public void openFile(String url) {
        File pdfFile = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + url);
        try {
            Uri path = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName(), pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(path, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(path, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(path, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(path, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(path, "application/zip");
            } else if (url.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(path, "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(path, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                intent.setDataAndType(path, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(path, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG or PNG file
                intent.setDataAndType(path, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(path, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
                    url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(path, "video/*");
            } else {
                // Unknown extension: Android lets the user choose from all installed applications
                intent.setDataAndType(path, "*/*");
            }
            // Without this grant, the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any failure shows this toast, including no app for the type or a file outside the
            // provider's configured paths.
            Utility.showToast(mContext, "No application found which can open the file");
        }

    }
}
