/*
 * Binds a list of group chat entries to a RecyclerView and builds each row's content at bind time
 * by inflating one of many layouts into the row's llMain container. ViewHolder.onBind chooses the
 * builder from the entry's type, whether its sender id matches clientUserId, its deleted status,
 * whether it replies to a primary chat, and the file type of its first attachment. The builders
 * attach handlers: long presses open copy or delete dialogs that end in callDeleteApi, like taps
 * call addReactionToChat, and other taps open ActivityPostDetail, image or video previews, or a
 * download. Downloads go through checkForDownload, which either opens an existing copy in the
 * public Downloads folder or fetches bucket and credential settings from the backend, pulls the
 * object with the S3 transfer utility and hands the saved file to openFile. conversation_id,
 * clientUserId and role_role_id are shared by all rows, and the audio bubbles share the playback
 * fields and the single Handler.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.SuccessLikeResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.Reaction;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row content is never described by view types beyond normal and loading; each normal row's look
 * is decided inside ViewHolder.onBind, so adding a new message style means adding a builder and a
 * branch there.
 */
public class GroupChatListAdapterNew extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder: 0 gives a
     * ProgressHolder with the loading layout, 1 gives a ViewHolder whose content is filled per
     * entry.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Set by addLoading and cleared by removeLoading; while true, getItemViewType treats whatever
     * sits at the last list position as the loading row, so the empty placeholder entry is never
     * passed to ViewHolder.onBind.
     */
    private boolean isLoaderVisible = false;
    /**
     * The current user's id as a numeric string. onBind compares it with each entry's sender id as
     * floats to pick right-side or left-side rendering, and it is sent along with reaction and
     * delete requests.
     */
    private String clientUserId = "";
    private Context mContext;
    /**
     * Held by reference, not copied; addItems, addItem, addLoading, removeLoading and clear all
     * change this same list in place, so the caller's list changes with them.
     */
    private List<MessageArray> mPostItems;
    /**
     * conversation_id is sent with every reaction and delete request and passed to
     * ActivityPostDetail and AttachmentAdapter; role_role_id is compared case-insensitively with
     * "1.0" in the left-side builders to choose the delete dialog or the copy-only dialog.
     */
    private String conversation_id, role_role_id;
    /**
     * Audio playback fields shared by every audio bubble this adapter builds: sTime holds the last
     * position read from a MediaPlayer in milliseconds, eTime the duration read when play is
     * tapped, and oTime flips from 0 to 1 the first time play sets a seek bar maximum.
     */
    private int sTime = 0;
    private int oTime = 0;
    private int eTime = 0;
    private int fTime = 5000;
    private int bTime = 5000;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the adapter; the audio play handlers post their 100 ms seek bar refresh runnables here.
     */
    private Handler hdlr = new Handler();

    /**
     * Only stores the references it is given; no copying and no notify call happens, so the first
     * layout pass reads the list exactly as the caller filled it.
     */
    public GroupChatListAdapterNew(Context context, List<MessageArray> postItems, String client_user_id, String conversation_id, String role_role_id) {
        mContext = context;
        mPostItems = postItems;
        clientUserId = client_user_id;
        this.conversation_id = conversation_id;
        this.role_role_id = role_role_id;
    }

    /**
     * Inflates with the parent but without attaching, so the item layouts keep their XML layout
     * params. Any view type other than the two constants returns null, and getItemViewType only
     * ever produces those two.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both holders are created empty; ViewHolder finds its llMain container here and fills it
        // later, while ProgressHolder shows the loading layout as inflated.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_main_layout, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    /**
     * Delegates straight to the holder; ViewHolder.onBind rebuilds the whole row from the entry at
     * this position on every bind, including rebinds caused by notifyDataSetChanged.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    /**
     * Only the last position can be a loader, and only while isLoaderVisible is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // Example: with 21 entries and the loader showing, position 20 returns
            // VIEW_TYPE_LOADING and positions 0 to 19 return VIEW_TYPE_NORMAL.
            return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * A null list is reported as zero rows here; the mutators below use mPostItems without that
     * check.
     */
    @Override
    public int getItemCount() {
        return mPostItems == null ? 0 : mPostItems.size();
    }

    /**
     * Appends to the end and redraws every row. If the loader placeholder is still the last entry,
     * the new items land after it, and while isLoaderVisible stays true the last new item, not the
     * placeholder, is treated as the loading row.
     */
    public void addItems(@NonNull List<MessageArray> postItems) {
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * New entries go to index 0, so the list runs from most recent at index 0 downward;
     * notifyDataSetChanged redraws all rows because every position shifts by one.
     */
    public void addItem(final MessageArray post) {
        mPostItems.add(0, post);
        notifyDataSetChanged();
    }

    /**
     * Appends an empty MessageArray as the loader entry and sets the flag before notifying, so
     * getItemViewType already reports the new last position as the loading type when the insertion
     * is laid out.
     */
    public void addLoading() {
        isLoaderVisible = true;
        mPostItems.add(new MessageArray());
        notifyItemInserted(mPostItems.size() - 1);
    }

    /**
     * Removes whatever is last, on the assumption that it is the placeholder appended by
     * addLoading; the flag is cleared first so the removed position and all others are treated as
     * normal rows afterwards. An empty list makes getItem(-1) throw IndexOutOfBoundsException.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = mPostItems.size() - 1;
        MessageArray item = getItem(position);
        // The list only yields null here if null was stored, so any non-null last entry is removed
        // and reported with notifyItemRemoved.
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the shared list in place, which also empties the caller's list, and redraws; the
     * loader flag is left as it is.
     */
    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Package-private lookup with no bounds check; a position outside 0 to size - 1 throws
     * IndexOutOfBoundsException.
     */
    MessageArray getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Releases the player attached to the view, if any; the cast expects an ExoPlayer, which holds
     * for every player setPlayer creates. The released player stays set on the view, so a later
     * call releases it again.
     */
    private void releasePlayer(PlayerView exoPlayerView) {
        ExoPlayer player = (ExoPlayer) exoPlayerView.getPlayer();
        if (player != null) {
            player.release();
        }
    }

    /**
     * Creates a new ExoPlayer with a default track selector and CustomLoadControl on every call
     * and attaches it to the view. With isDialog true it wires the preview dialog's speed, skip,
     * play and pause controls and starts playing; with false it hides the controller, mutes the
     * sound and leaves playback paused for an inline preview. Players are freed through
     * releasePlayer from onBind and from the preview dialog's dismiss listener.
     */
    private void setPlayer(PlayerView exoPlayerView, String url, boolean isDialog) {
        DefaultTrackSelector trackSelectorDef = new DefaultTrackSelector(mContext);
        ExoPlayer player = new ExoPlayer.Builder(mContext).setTrackSelector(trackSelectorDef)
                .setLoadControl(new CustomLoadControl()).build();
        exoPlayerView.setPlayer(player);
        // playbackPosition is a one-slot array so the click listeners below can write to it; the
        // seekTo at the end of this method reads it before any click can happen, so the first seek
        // is always to 0.
        boolean playWhenReady = true;
        long[] playbackPosition = {0};
        if (isDialog) {
            // Labels for the speed picker; the chosen index maps to a fixed speed in the listener
            // below, where index 2 is normal speed and the only choice that hides the speed label.
            String speed[] = {"0.25x", "0.5x", "1x", "1.5x", "2x"};
            ImageView img_forward = (ImageView) exoPlayerView.findViewById(R.id.fwd);
            ImageView img_rewind = (ImageView) exoPlayerView.findViewById(R.id.rew);
            ImageView exo_track_selection_view = (ImageView) exoPlayerView.findViewById(R.id.exo_track_selection_view);
            ImageView exo_playback_speed = (ImageView) exoPlayerView.findViewById(R.id.exo_playback_speed);
            TextView speedTxt = (TextView) exoPlayerView.findViewById(R.id.speed);
            ImageView fullscreen = (ImageView) exoPlayerView.findViewById(R.id.fullscreen);

            // Each tap opens a new single-choice list dialog; picking an item applies the speed to
            // this dialog's player and closes the list.
            exo_playback_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Set Speed");

                    // Example: picking index 0 shows "0.25X" over the player and sets
                    // PlaybackParameters(0.25f); picking index 4 shows "2X" and sets 2f.
                    builder.setItems(speed, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            if (item == 0) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("0.25X");
                                PlaybackParameters param = new PlaybackParameters(0.25f);
                                player.setPlaybackParameters(param);

                            }
                            if (item == 1) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("0.5X");
                                PlaybackParameters param = new PlaybackParameters(0.5f);
                                player.setPlaybackParameters(param);
                            }
                            // Normal speed needs no badge, so the label is hidden rather than set
                            // to "1X".
                            if (item == 2) {
                                speedTxt.setVisibility(View.GONE);
                                PlaybackParameters param = new PlaybackParameters(1f);
                                player.setPlaybackParameters(param);
                            }
                            if (item == 3) {
                                speedTxt.setVisibility(View.VISIBLE);
                                speedTxt.setText("1.5X");
                                PlaybackParameters param = new PlaybackParameters(1.5f);
                                player.setPlaybackParameters(param);
                            }
                            if (item == 4) {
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
            // Skips forward 10,000 ms from the current position; no upper clamp is applied here,
            // so a seek past the end is handled by the player itself.
            img_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playbackPosition[0] = player.getCurrentPosition() + 10000;
                    player.seekTo(playbackPosition[0]);
                }
            });
            img_rewind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: at 4,000 ms the target is 4,000 - 10,000 = -6,000, which is clamped
                    // to 0 so the seek goes to the start.
                    playbackPosition[0] = player.getCurrentPosition() - 10000;
                    if (playbackPosition[0] < 0) {
                        playbackPosition[0] = 0;
                    }
                    player.seekTo(playbackPosition[0]);

                }
            });
            // The preview dialog shows neither the fullscreen nor the track selection button, so
            // both are hidden.
            fullscreen.setVisibility(View.GONE);
            exo_track_selection_view.setVisibility(View.GONE);
            // Play and pause in the custom control bar call the player directly through these
            // listeners.
            exoPlayerView.findViewById(R.id.exo_play)
                    .setOnClickListener(v -> player.play());
            exoPlayerView.findViewById(R.id.exo_pause)
                    .setOnClickListener(v -> player.pause());
        } else {
            // Inline bubble mode: no controller, no sound and no auto play. The bubble's
            // surrounding layout opens openVideoDialog on tap, which creates a separate player for
            // real playback.
            exoPlayerView.setUseController(false);
            playWhenReady = false;
            player.setVolume(0f);
        }
        // The same sequence serves both modes: set the media, prepare to start loading it, apply
        // the chosen play-when-ready flag, then seek to the starting position.
        MediaItem mediaItem = MediaItem.fromUri(url);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(0, playbackPosition[0]);
    }

    /**
     * Builds the bubble for another user's reply: tvName and tvMsg show the replied-to primary
     * chat's sender and a one-line summary, while tvLeftName and tvReplyMsg show this entry's
     * sender and text. A long press on the reply text opens the delete dialog unless role_role_id
     * equals "1.0", in which case it opens the copy-only dialog.
     */
    private void addReplyLayoutLeft(MessageArray postItem, LinearLayout llMain, Context context) {
        // The holder's container is reused across binds, so the previous entry's views are removed
        // before the new layout is added.
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout attributes are not applied; llMain
        // gives the view default layout params when it is added at the end.
        View inflatedLayout = vi.inflate(R.layout.item_chat_reply_left, null);

        AppCompatTextView tvName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvName);
        AppCompatTextView tvMsg = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvMsg);
        AppCompatTextView tvLeftName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvReplyMsg = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvReplyMsg);
        AppCompatTextView tvDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvDateTime);
        CircleImageView civProfile = (CircleImageView) inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        // Color.parseColor throws for a null or malformed color string; the catch falls back to
        // the orange color resource, so every sender name still gets a color.
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // sentBy is read without a null check in this builder, unlike the name handling in the
        // attachment builders, which wrap it in a try.
        tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
        // Tapping the bubble toggles the timestamp between shown and hidden; the toggle is view
        // state only and is lost on the next bind.
        cvLeft.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });

        // sentTime holds epoch time as a numeric string; Long.parseLong throws
        // NumberFormatException for anything else, and this parse is not wrapped in a try.
        if (postItem.getSentTime() != null) {
            tvDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        // The profile picture is requested only for a non-empty URL, with the placeholder drawable
        // shown while loading and on error; an empty URL leaves the image as inflated.
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Summary of the replied-to message taken from its first attachment: "image" and "gallery"
        // read "Photo", "video" reads "Video", "file", "doc" and "audio" show the attachment's
        // file name, and a message without attachments shows its text. Any other file type leaves
        // tvMsg as inflated.
        if (postItem.getPrimaryChat().getAttachmentsArray() != null && postItem.getPrimaryChat().getAttachmentsArray().size() > 0) {
            if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                tvMsg.setText("Photo");
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                tvMsg.setText("Video");
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                tvMsg.setText(postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                tvMsg.setText(postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            }
        } else {
            tvMsg.setText(postItem.getPrimaryChat().getText());
        }
        // The reply's own text, distinct from the summary above, which describes the message being
        // replied to.
        tvReplyMsg.setText(postItem.getText());
        // Linkify works on the text already in the view, so it must run after setText; it turns
        // web URLs in the reply into tappable links.
        Linkify.addLinks(tvReplyMsg, Linkify.WEB_URLS);
        // The name shown above the summary belongs to the primary chat's sender, not to the person
        // who wrote the reply.
        tvName.setText(postItem.getPrimaryChat().getSentBy().getFirstName() + " " + postItem.getPrimaryChat().getSentBy().getLastName());
        tvReplyMsg.setOnLongClickListener(view -> {
            // Any role value other than "1.0" can delete from here; "1.0" can only copy. Both
            // paths need a non-null chat id, and returning true consumes the press so no click
            // follows.
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeleteDialog(tvReplyMsg, context, postItem.getChatId(), postItem);
                }
            } else if (postItem.getChatId() != null) {
                openCopyDialog(tvReplyMsg, context, postItem.getChatId(), postItem);
            }
            return true;
        });
        // Adding last means every lookup and handler above is already in place when the view first
        // shows.
        llMain.addView(inflatedLayout);
    }

    /**
     * Right-side variant for the current user's own replies. Unlike addReplyLayoutLeft it sets no
     * profile picture and no reply author name, tints tvName (the replied-to sender) with the user
     * color, and its long press always opens the delete dialog.
     */
    private void addReplyLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_chat_reply_right, null);

        LinearLayout chatRightMsgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        AppCompatTextView tvName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvName);
        AppCompatTextView tvMsg = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvMsg);
        AppCompatTextView tvDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvDateTime);
        AppCompatTextView tvReplyMsg = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvReplyMsg);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        // Here the entry's own user color tints the replied-to sender's name, with the same orange
        // fallback when parsing fails.
        try {
            tvName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }

        cvLeft.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });

        // This builder wraps the timestamp parse in a try, so a malformed sentTime only leaves the
        // timestamp view as inflated.
        try {
            if (postItem.getSentTime() != null) {
                tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
            } else {
                tvDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same first-attachment summary rules as the left-side reply, so a change to the labels
        // must be made in both builders.
        if (postItem.getPrimaryChat().getAttachmentsArray() != null && postItem.getPrimaryChat().getAttachmentsArray().size() > 0) {
            if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                tvMsg.setText("Photo");
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                tvMsg.setText("Video");
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                tvMsg.setText(postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            } else if (postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                tvMsg.setText(postItem.getPrimaryChat().getAttachmentsArray().get(0).getFileName());
            }
        } else {
            tvMsg.setText(postItem.getPrimaryChat().getText());
        }
        tvReplyMsg.setText(postItem.getText());
        Linkify.addLinks(tvReplyMsg, Linkify.WEB_URLS);
        tvName.setText(postItem.getPrimaryChat().getSentBy().getFirstName() + " " + postItem.getPrimaryChat().getSentBy().getLastName());
        // No role check on the current user's own replies: a long press with a chat id always
        // offers delete and copy.
        tvReplyMsg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeleteDialog(tvReplyMsg, context, postItem.getChatId(), postItem);
                }
                return true;
            }
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Builds the current user's post card: title, description, like and comment controls shown
     * only when enabled, a preview of the latest comment and a horizontal pager of attachments.
     * Taps on the card, title, description, comment count or comment preview open
     * ActivityPostDetail through callActivity, the share button sends the post as text, and long
     * presses on five parts open the delete-post dialog.
     */
    public void addPostRightLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_right_post, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgTextView = inflatedLayout.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = inflatedLayout.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = inflatedLayout.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = inflatedLayout.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = inflatedLayout.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = inflatedLayout.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = inflatedLayout.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = inflatedLayout.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = inflatedLayout.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachment = inflatedLayout.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = inflatedLayout.findViewById(R.id.rlComment);
        RelativeLayout commentLayout = inflatedLayout.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = inflatedLayout.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = inflatedLayout.findViewById(R.id.ivShare);
        LinearLayout llLike = inflatedLayout.findViewById(R.id.llLike);
        LinearLayout llComments = inflatedLayout.findViewById(R.id.llComments);
        LinearLayout chatRightMsgLayout = inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        // Same color rule as the other builders: a null or malformed color falls back to orange.
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // A null last name shows the first name alone; a null sentBy throws inside the try and
        // leaves the name as inflated.
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This builder also treats an empty sentTime as missing, so only a non-empty string
        // reaches Long.parseLong, though a non-numeric one still throws.
        if (postItem.getSentTime() != null && !postItem.getSentTime().equalsIgnoreCase("")) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            // A failed URL load falls back to the placeholder drawable; the try only covers
            // exceptions thrown while the request is set up, such as a null sentBy.
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts always show the attachment block and hide the plain message text view, even when
        // the post has no attachments.
        llAttachment.setVisibility(View.VISIBLE);
        chatLeftMsgTextView.setVisibility(View.GONE);
        // A missing title hides the title view entirely, so the description moves up.
        if (postItem.getTitle() != null) {
            tvLeftTitle.setText(postItem.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }

        // The description is linkified so web URLs open on tap; note that tvLeftTitleDesc also has
        // a click handler that opens the post details.
        if (postItem.getText() != null) {
            tvLeftTitleDesc.setText(postItem.getText());
            Linkify.addLinks(tvLeftTitleDesc, Linkify.WEB_URLS);
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        // The enable flags arrive as strings: only a case-insensitive "true" shows the control, so
        // null, "false" or any other value hides it.
        if (postItem.getReactionsEnabled() != null && postItem.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        // Hiding llComments removes the comment count entry point, but the latest comment preview
        // below is still shown if the entry carries one.
        if (postItem.getCommentsEnabled() != null && postItem.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }
        // Only the reaction with id 1 feeds tvLikeCount, and the loop stops at the first match;
        // with no such reaction the count keeps the layout's text.
        if (postItem.getReactions() != null) {
            for (int i = 0; i < postItem.getReactions().size(); i++) {
                if (postItem.getReactions().get(i).getReactionId() == 1) {
                    int oldCount = postItem.getReactions().get(i).getNoOfReactions();
                    tvLikeCount.setText("" + postItem.getReactions().get(i).getNoOfReactions());
                    break;
                }
            }
        }
        // The heart icon follows hasUserReacted; a null value leaves the icon set by the layout.
        if (postItem.getHasUserReacted() != null) {
            if (postItem.getHasUserReacted()) {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
            } else {
                tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
            }
        }
        // A missing comment info object or count shows "0" rather than leaving the layout text.
        if (postItem.getCommentsInfo() != null && postItem.getCommentsInfo().getCount() != null) {
            tvCommentCount.setText("" + postItem.getCommentsInfo().getCount());
        } else {
            tvCommentCount.setText("0");
        }
        // The preview appears only when a latest comment text exists; it shows that comment's
        // author name and picture, and the whole block is hidden otherwise.
        if (postItem.getCommentsInfo() != null && postItem.getCommentsInfo().getComment() != null) {
            commentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(postItem.getCommentsInfo().getComment());
            Linkify.addLinks(tvRecentCommentDesc, Linkify.WEB_URLS);
            tvRecentCommentUser.setText(postItem.getCommentsInfo().getSentBy().getFirstName() + " " + postItem.getCommentsInfo().getSentBy().getLastName());
            try {
                if (postItem.getCommentsInfo().getSentBy().getDisplayPicture() != null && !postItem.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(postItem.getCommentsInfo().getSentBy().getDisplayPicture())
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // Each bind inflates a fresh RecyclerView, so attaching a new PagerSnapHelper never meets
        // a helper already attached; the helper makes one attachment settle in view at a time
        // while scrolling horizontally.
        if (postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
            rvAttachment.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvAttachment);
            // AttachmentAdapter receives the chat id, conversation id and poster's id along with
            // the list, and is created anew on every bind of this row.
            rvAttachment.setAdapter(new AttachmentAdapter(mContext, postItem.getAttachmentsArray(), postItem.getChatId(), conversation_id, postItem.getClientUserClientUserId()));
        } else {
            rvAttachment.setVisibility(View.GONE);
        }
        // Optimistic toggle: the reaction request is sent, then the icon and count change at once
        // without waiting for the response.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasUserReacted = false;
                int oldCount = 0;
                // A null hasUserReacted counts as not yet reacted.
                if (postItem.getHasUserReacted() == null) {
                    hasUserReacted = false;
                } else {
                    hasUserReacted = postItem.getHasUserReacted();
                }
                // The base count is always re-read from the reaction list, which this handler
                // never updates. Example: with 5 stored likes and hasUserReacted false, a tap
                // shows 6 with a filled heart; a second tap shows 5 with an empty heart, because
                // the stored count is still 5.
                if (postItem.getReactions() != null) {
                    for (int i = 0; i < postItem.getReactions().size(); i++) {
                        if (postItem.getReactions().get(i).getReactionId() == 1) {
                            oldCount = postItem.getReactions().get(i).getNoOfReactions();
                            break;
                        }
                    }
                }

                // The request goes out even when the network check inside addReactionToChat fails;
                // in that case only its toast appears, while the icon and count below still
                // change.
                addReactionToChat(String.valueOf(postItem.getChatId()));
                if (hasUserReacted) {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                    tvLikeCount.setText("" + oldCount);
                } else {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                    tvLikeCount.setText("" + (oldCount + 1));
                }
                // Storing the flipped flag on the entry makes the next tap and the next bind of
                // this row read the new state.
                postItem.setHasUserReacted(!hasUserReacted);
            }
        });
        // Tapping the card opens the post details, unlike the left-side card, where a tap toggles
        // the timestamp.
        cvLeft.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        commentLayout.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        tvCommentCount.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));

        // The share text is read back from the name, title and description views, so it contains
        // whatever this bind put there, followed by the app name from resources and a store link
        // built from the package name; the chooser title comes from the share_using string.
        ivShare.setOnClickListener(view -> {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = tvLeftTitle.getText().toString();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, tvLeftName.getText().toString() + " has shared a post on " + mContext.getResources().getString(R.string.app_name
            ) + "\n" + tvLeftTitle.getText().toString() + "\n" + tvLeftTitleDesc.getText().toString() + "\n\nTo view more details of the discussion please download the application through this link:\nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n");
            mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share_using)));
        });
        tvLeftTitle.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        tvLeftTitleDesc.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        // Five parts of the card open the same delete-post dialog without a role check; in every
        // case the description view is the text view the dialog rewrites and copies from.
        cvLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
                return true;
            }
        });
        rvAttachment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
                return true;
            }
        });
        tvLeftTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
                return true;
            }
        });
        tvLeftTitleDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
                return true;
            }
        });
        // chat_right_msg_layout is looked up from this post layout, so it must exist there or this
        // call throws when the view is null.
        chatRightMsgLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
                return true;
            }
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Posts a reaction of type "1" for one chat in this conversation on behalf of clientUserId; it
     * changes no views itself, since the like handlers have already updated theirs.
     */
    private void addReactionToChat(String chatId) {
        // When offline only a network error toast is shown and no request is sent.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            // enqueue runs the call in the background and delivers the callback on the main
            // thread, so showing toasts from it is allowed.
            retroClient.getApiService(mContext).addReactionToChat("1", conversation_id, chatId, clientUserId).enqueue(new Callback<SuccessLikeResponse>() {
                @Override
                public void onResponse(Call<SuccessLikeResponse> call, Response<SuccessLikeResponse> response) {
                    try {
                        // Only a failed status or an empty body gives feedback, a "No Data Found"
                        // toast; a successful body is not read.
                        if (!response.isSuccessful() || response.body() == null) {
                            Utility.showToast(mContext, "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Transport failures print the stack trace and show the generic failure message
                // from resources.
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
     * Builds an audio bubble with its own MediaPlayer for the first attachment; play, pause and a
     * seek bar drive it, and progress is pushed to the seek bar every 100 ms through the shared
     * hdlr.
     */
    public void addRightAttachmentAudio(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_audio_attachment_right, null);

        LinearLayout layout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = inflatedLayout.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = inflatedLayout.findViewById(R.id.tvRightName);
        AppCompatTextView tvMsg = inflatedLayout.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = inflatedLayout.findViewById(R.id.tvFileName);
        AppCompatImageView ivPlay = inflatedLayout.findViewById(R.id.ivPlay);
        AppCompatImageView ivPause = inflatedLayout.findViewById(R.id.ivPause);
        SeekBar seekBar = inflatedLayout.findViewById(R.id.seekBar);

        // This color parse has no try around it, so a null or malformed user color throws out of
        // the bind instead of falling back to orange.
        tvRightName.setTextColor(Color.parseColor(postItem.getUser_color()));

        // A null sentBy throws inside the try and leaves the name as inflated.
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvRightName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvRightName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the bubble toggles the timestamp.
        layout.setOnClickListener(v -> {
            if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                tvRightDateTime.setVisibility(View.GONE);
            } else {
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (postItem.getSentTime() != null) {
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvRightDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {

                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The name is read from the first attachment, so an empty or null attachment list throws
        // here and is caught, leaving the file name as inflated.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileName() != null && !postItem.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(postItem.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null text becomes an empty string, so the message view never shows stale text.
        if (postItem.getText() != null) {
            tvMsg.setText(postItem.getText());
        } else {
            tvMsg.setText("");
        }
        // A new MediaPlayer per bind; prepare() is the blocking variant, so the bind waits until
        // the source is ready or the call fails. Any failure is caught and the player is left
        // unprepared.
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(postItem.getAttachmentsArray().get(0).getFileUrl());
            mPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pausing copies the paused position into the shared sTime and moves the seek bar to it.
        // The refresh runnable posted by play keeps re-posting itself, so it continues to read
        // this same position while paused.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.pause();
                sTime = mPlayer.getCurrentPosition();
                seekBar.setProgress((int) sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        // Starts playback, reads the duration and position into the shared eTime and sTime, and
        // posts a runnable that copies the current position into the seek bar every 100 ms and
        // re-posts itself. No runnable is removed from hdlr here, so each tap on play adds one
        // more refresh loop.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.start();
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                // The seek bar maximum is set only while the shared oTime is 0; after the first
                // play anywhere in this adapter, later audio bubbles keep the maximum from their
                // layout.
                if (oTime == 0) {
                    seekBar.setMax((int) eTime);
                    oTime = 1;
                }

                seekBar.setProgress((int) sTime);
                hdlr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sTime = mPlayer.getCurrentPosition();
                        seekBar.setProgress((int) sTime);
                        hdlr.postDelayed(this, 100);
                    }
                }, 100);
                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
        });

        // onProgressChanged fires both for user drags and for the setProgress calls made by the
        // refresh loop, since the from-user flag is ignored. Each refresh therefore also seeks to
        // the position it just read.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mPlayer.seekTo(i);
                seekBar.setProgress(i);
                // When the progress equals the duration, the buttons switch back to play. Example:
                // a 30,000 ms clip whose bar reaches 30,000 shows play again.
                if (i == mPlayer.getDuration()) {
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llMain.addView(inflatedLayout);
    }

    /**
     * Builds a file bubble showing the first attachment's type and name; tapping the name
     * downloads or opens it, and a long press on the name opens the attachment delete dialog.
     * onBind also routes audio attachments here, so they too appear as downloadable files.
     */
    public void addRightAttachmentFile(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_file_attachment_right, null);

        LinearLayout chatRightMsgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = inflatedLayout.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = inflatedLayout.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = inflatedLayout.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightDateTime);
        AppCompatTextView tvFileName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvType);
        AppCompatImageView ivTick = (AppCompatImageView) inflatedLayout.findViewById(R.id.ivTick);
        AppCompatImageView ivFile = inflatedLayout.findViewById(R.id.ivFile);
        // Same orange fallback when the user color cannot be parsed.
        try {
            tvRightName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvRightName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvRightName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        try {
            if (postItem.getSentTime() != null) {
                tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
            } else {
                tvDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type and name are set only for a non-empty file name; a missing attachment list throws
        // inside the try and leaves both views as inflated.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileName() != null && !postItem.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvType.setText(postItem.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(postItem.getAttachmentsArray().get(0).getFileName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (postItem.getText() != null) {
            tvMessage.setText(postItem.getText());
        } else {
            tvMessage.setText("");
        }
        // Tapping the name downloads the file into public Downloads, which needs the storage write
        // permission.
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, the request is made and the tap ends; the download does
                // not resume on its own, so the user taps again after granting. The cast requires
                // this adapter's context to be an ActivityGroupChat, or it throws
                // ClassCastException.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                } else {
                    // With the "file" type, checkForDownload names the local copy FILE + sentTime
                    // + the file name with spaces removed.
                    checkForDownload(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), "file", postItem.getSentTime());
                }
            }
        });
        // Long press deletes only; the right-side file bubble offers no copy-only path.
        tvFileName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    // tvDateTime is passed for both the name and the date slot, so a delete hides
                    // the timestamp while the sender name stays visible.
                    openDeleteAttachmentDialog(tvMessage, context, postItem.getChatId(), tvDateTime, tvDateTime, tvFileName, tvType, ivFile, ivTick, postItem);
                }
                return true;
            }
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Builds a video bubble with a muted, paused inline player; tapping the player area opens the
     * full preview dialog, and a long press opens the video delete dialog.
     */
    public void addRightAttachmentVideo(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_video_attachment_right, null);

        LinearLayout chatRightMsgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = inflatedLayout.findViewById(R.id.civRightProfile);
        CardView cvRight = inflatedLayout.findViewById(R.id.cvRight);
        AppCompatTextView tvName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = inflatedLayout.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightDateTime);
        PlayerView exoPlayerView = inflatedLayout.findViewById(R.id.exoPlayerView);
        RelativeLayout rlExoPlayLayout = inflatedLayout.findViewById(R.id.rlExoPlay);
        // Same orange fallback when the user color cannot be parsed.
        try {
            tvName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // The preview dialog builds its own player, so the inline one stays loaded behind it; both
        // are released separately.
        rlExoPlayLayout.setOnClickListener(v -> openVideoDialog(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), postItem.getSentTime()));
        // The long press is wired on the same layout as the tap, and returning true keeps the tap
        // from firing after a long press.
        rlExoPlayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (postItem.getChatId() != null) {
                    openDeleteAttachmentVideoDialog(tvMessage, context, postItem.getChatId(), tvName, tvDateTime, exoPlayerView, rlExoPlayLayout, postItem);
                }
                return true;
            }
        });
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        // Unlike the file bubble, this timestamp parse is not in a try, so a non-numeric sentTime
        // throws out of the bind.
        if (postItem.getSentTime() != null) {
            tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The inline player is built only for a non-empty URL; an empty attachment list throws
        // inside the try, which skips the player but lets the rest of the bubble build.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileUrl() != null && !postItem.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                // false selects the muted, controller-free mode; onBind releases this player the
                // next time the row is bound.
                setPlayer(exoPlayerView, postItem.getAttachmentsArray().get(0).getFileUrl(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty text hides the caption so no blank line appears under the video.
        if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
            tvMessage.setText(postItem.getText());
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
        llMain.addView(inflatedLayout);
    }

    /**
     * Builds the current user's image bubble: the first attachment loads into ivImg, an optional
     * linkified caption appears below it, a tap opens the full-screen preview and a long press
     * opens the image delete dialog.
     */
    public void addRightAttachmentImage(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_img_attachment_right, null);

        LinearLayout chatRightMsgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = inflatedLayout.findViewById(R.id.civRightProfile);
        AppCompatTextView tvName = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightName);
        AppCompatTextView tvMessage = inflatedLayout.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightDateTime);
        AppCompatImageView ivImg = inflatedLayout.findViewById(R.id.ivRightImg);
        try {
            tvName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatRightMsgLayout.setOnClickListener(v -> {
            if (tvDateTime.getVisibility() == View.VISIBLE) {
                tvDateTime.setVisibility(View.GONE);
            } else {
                tvDateTime.setVisibility(View.VISIBLE);
            }
        });
        if (postItem.getSentTime() != null) {
            tvDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attachment image uses the same placeholder and error drawable as the profile
        // pictures.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileUrl() != null && !postItem.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getAttachmentsArray().get(0).getFileUrl())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(ivImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both null and empty captions hide the caption view, and only a non-empty caption is
        // linkified.
        if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
            tvMessage.setText(postItem.getText());
            Linkify.addLinks(tvMessage, Linkify.WEB_URLS);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
        // The preview dialog gets the file URL, file name and sent time; the time is used only if
        // the user downloads from there.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), postItem.getSentTime());
            }
        });
        // Long press deletes only for the current user's own images, with no role check.
        ivImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (postItem.getChatId() != null) {
                    // tvName is the sender name here, so a delete hides the name and the image
                    // while the caption shows the deleted notice.
                    openDeleteAttachmentImgDialog(tvMessage, context, postItem.getChatId(), tvName, tvDateTime, ivImg, postItem);
                }
                return true;
            }
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Full-screen image preview with a close button and a download button. Download passes the
     * "image" type, so checkForDownload ignores fileName and names the local copy IMG + time +
     * ".jpg"; Picasso loads the image without a placeholder, so an empty URL leaves the preview
     * blank.
     */
    private void openDialog(String image, String fileName, String time) {
        // A translucent full-screen theme with no title bar lets the preview cover the chat;
        // setCancelable(true) lets back press close it.
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.preview_image);
        AppCompatImageView btnIvClose = (AppCompatImageView) nagDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivPreview = (AppCompatImageView) nagDialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = (AppCompatImageView) nagDialog.findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.VISIBLE);
        // The download button leaves the preview open, and the progress dialog from
        // checkForDownload opens on top of it.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForDownload(image, fileName, "image", time);
            }
        });
        if (image != null && !image.equalsIgnoreCase("")) {
            PicassoProvider.get().load(image)
                    .into(ivPreview);
        }
        // Closing only dismisses; there is no player or other resource to free in the image
        // preview.
        btnIvClose.setOnClickListener(arg0 -> nagDialog.dismiss());
        nagDialog.show();
    }

    /**
     * Full-screen video preview with the delete button hidden and the download button shown.
     * setPlayer with true creates a new player with speed, skip and play/pause controls that
     * starts playing, and the dismiss listener releases it.
     */
    private void openVideoDialog(String image, String fileName, String time) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.preview_video);
        AppCompatImageView btnIvClose = (AppCompatImageView) nagDialog.findViewById(R.id.btnIvClose);
        AppCompatImageView ivDelete = nagDialog.findViewById(R.id.ivDelete);
        AppCompatImageView ivDownload = nagDialog.findViewById(R.id.ivDownload);
        // Delete is not offered from the preview; deleting works only through the long-press
        // dialogs.
        ivDelete.setVisibility(View.GONE);
        ivDownload.setVisibility(View.VISIBLE);
        PlayerView exoPlayerView = nagDialog.findViewById(R.id.exoPlayerView);
        // An empty URL builds no player, so the dismiss listener finds none to release.
        if (image != null && !image.equalsIgnoreCase("")) {
            setPlayer(exoPlayerView, image, true);
        }
        btnIvClose.setOnClickListener(arg0 -> nagDialog.dismiss());
        // Dismissing first triggers the release in the dismiss listener, then checkForDownload
        // names the copy VID + time + ".mp4" and opens or downloads it.
        ivDownload.setOnClickListener(v -> {
            nagDialog.dismiss();
            checkForDownload(image, fileName, "video", time);
        });
        // Every way out of the dialog, whether the close button, back press or download, goes
        // through dismiss, so this listener frees the preview player in all cases.
        nagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releasePlayer(exoPlayerView);
            }
        });
        nagDialog.show();
    }

    /**
     * Builds another user's image bubble: picture, name, timestamp toggle, image, optional caption
     * and a tap that opens the preview. Long presses on the image or caption open the image delete
     * dialog, or the copy-only dialog when role_role_id equals "1.0".
     */
    public void addLeftAttachmentImage(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_img_attachment, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgText = inflatedLayout.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = inflatedLayout.findViewById(R.id.tvLeftDateTime);
        AppCompatImageView ivLeftImg = inflatedLayout.findViewById(R.id.ivLeftImg);
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }

        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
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

        if (postItem.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The attachment image loads only for a non-empty URL; an empty attachment list throws
        // inside the try and leaves the image as inflated.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileUrl() != null && !postItem.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getAttachmentsArray().get(0).getFileUrl())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(ivLeftImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caption is linkified only when non-empty; otherwise it is cleared and hidden.
        if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
            chatLeftMsgText.setText(postItem.getText());
            Linkify.addLinks(chatLeftMsgText, Linkify.WEB_URLS);
            chatLeftMsgText.setVisibility(View.VISIBLE);
        } else {
            chatLeftMsgText.setText("");
            chatLeftMsgText.setVisibility(View.GONE);
        }
        // The tap opens the same preview as the right-side image, using the first attachment's URL
        // and name.
        ivLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), postItem.getSentTime());
            }
        });

        // Long pressing the caption and the image gives the same choice, so both point at the same
        // dialogs.
        chatLeftMsgText.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    // tvLeftDateTime fills both the name and the date slot, so a delete hides the
                    // timestamp and the image while the caption shows the deleted notice.
                    openDeleteAttachmentImgDialog(chatLeftMsgText, context, postItem.getChatId(), tvLeftDateTime, tvLeftDateTime, ivLeftImg, postItem);
                }
            } else if (postItem.getChatId() != null) {
                openCopyDialog(chatLeftMsgText, context, postItem.getChatId(), postItem);
            }
            return true;
        });

        // Same behavior as the caption's long press, so a long press on either part of the bubble
        // works.
        ivLeftImg.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeleteAttachmentImgDialog(chatLeftMsgText, context, postItem.getChatId(), tvLeftDateTime, tvLeftDateTime, ivLeftImg, postItem);
                }
            } else if (postItem.getChatId() != null) {
                openCopyDialog(chatLeftMsgText, context, postItem.getChatId(), postItem);
            }
            return true;
        });

        llMain.addView(inflatedLayout);
    }

    /**
     * Left-side audio bubble with the same MediaPlayer, seek bar and shared play-state handling as
     * addRightAttachmentAudio, but without a message caption.
     */
    public void addLeftAttachmentAudio(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_audio_attachment, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvFileName = inflatedLayout.findViewById(R.id.tvFileName);
        AppCompatTextView tvLeftDateTime = inflatedLayout.findViewById(R.id.tvLeftDateTime);
        AppCompatImageView ivPlay = inflatedLayout.findViewById(R.id.ivPlay);
        AppCompatImageView ivPause = inflatedLayout.findViewById(R.id.ivPause);
        SeekBar seekBar = inflatedLayout.findViewById(R.id.seekBar);
        // The seek bar is marked not clickable; its change listener below still calls seekTo for
        // every progress change.
        seekBar.setClickable(false);
        // As in the right-side audio bubble, this color parse is not in a try, so a null or
        // malformed color throws.
        tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));

        cvLeft.setOnClickListener(v -> {
            if (tvLeftDateTime.getVisibility() == View.VISIBLE) {
                tvLeftDateTime.setVisibility(View.GONE);
            } else {
                tvLeftDateTime.setVisibility(View.VISIBLE);
            }
        });

        if (postItem.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (postItem.getAttachmentsArray().get(0).getFileName() != null && !postItem.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvFileName.setText(postItem.getAttachmentsArray().get(0).getFileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prepared during bind with the blocking prepare(); a failure is printed and the player is
        // left unprepared.
        MediaPlayer mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(postItem.getAttachmentsArray().get(0).getFileUrl());
            mPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pausing stores the position in the shared sTime; the refresh loop from an earlier play
        // keeps running on hdlr.
        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.pause();
                sTime = mPlayer.getCurrentPosition();
                seekBar.setProgress((int) sTime);
                ivPlay.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.GONE);
            }
        });
        // Each play tap posts one more self-repeating 100 ms refresh to hdlr, and the maximum is
        // set only while the shared oTime is still 0.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.start();
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                if (oTime == 0) {
                    seekBar.setMax((int) eTime);
                    oTime = 1;
                }
                seekBar.setProgress((int) sTime);
                // The runnable re-posts itself with this, so it repeats every 100 ms with nothing
                // here removing it.
                hdlr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sTime = mPlayer.getCurrentPosition();
                        seekBar.setProgress((int) sTime);
                        hdlr.postDelayed(this, 100);
                    }
                }, 100);
                ivPlay.setVisibility(View.GONE);
                ivPause.setVisibility(View.VISIBLE);
            }
        });

        // Each progress change, including the 100 ms refresh, seeks the player to that position;
        // reaching the duration switches the buttons back to play.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mPlayer.seekTo(i);
                seekBar.setProgress(i);
                if (i == mPlayer.getDuration()) {
                    ivPause.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llMain.addView(inflatedLayout);
    }

    /**
     * Builds another user's file bubble: type and name of the first attachment, a tap on the name
     * that downloads or opens it after the storage permission check, and a long press on the
     * attachment area that opens the delete dialog unless role_role_id equals "1.0".
     */
    public void addLeftAttachmentFile(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_file_attachment, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvMsg = inflatedLayout.findViewById(R.id.tvMsg);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvFileName = inflatedLayout.findViewById(R.id.tvFileName);
        AppCompatTextView tvType = inflatedLayout.findViewById(R.id.tvType);
        RelativeLayout rlAttachment = inflatedLayout.findViewById(R.id.rlAttachment);
        AppCompatImageView ivFile = inflatedLayout.findViewById(R.id.ivFile);
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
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
            if (postItem.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type and name are set only for a non-empty name; a missing attachment list throws inside
        // the try and leaves both as inflated.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileName() != null && !postItem.getAttachmentsArray().get(0).getFileName().equalsIgnoreCase("")) {
                tvType.setText(postItem.getAttachmentsArray().get(0).getFileType());
                tvFileName.setText(postItem.getAttachmentsArray().get(0).getFileName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The permission check matches the right-side file bubble: a missing write permission only
        // triggers the request, and a second tap starts the download.
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                } else {
                    // The "file" type produces the local name FILE + sentTime + the file name with
                    // spaces removed.
                    checkForDownload(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), "file", postItem.getSentTime());
                }
            }
        });
        // For role "1.0" the long press is consumed and nothing opens, since this bubble has no
        // copy-only branch.
        rlAttachment.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    // tvLeftDateTime fills the name and date slots and ivFile fills both icon
                    // slots, so a delete hides the timestamp, file name, type and icon while tvMsg
                    // shows the notice.
                    openDeleteAttachmentDialog(tvMsg, context, postItem.getChatId(), tvLeftDateTime, tvLeftDateTime, tvFileName, tvType, ivFile, ivFile, postItem);
                }
            }
            return true;
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Builds another user's video bubble: a muted inline player, an optional caption, a tap that
     * opens the preview and a long press that opens the video delete dialog unless role_role_id
     * equals "1.0".
     */
    public void addLeftAttachmentVideo(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_video_attachment, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView leftMsgTextView = inflatedLayout.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvLeftDateTime);
        PlayerView exoPlayerView = inflatedLayout.findViewById(R.id.exoPlayerView);
        RelativeLayout rlExoPlay = inflatedLayout.findViewById(R.id.rlExoPlay);
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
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
        if (postItem.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setPlayer runs only for a non-empty URL; an empty attachment list throws inside the try,
        // which skips the player and keeps building the bubble.
        try {
            if (postItem.getAttachmentsArray().get(0).getFileUrl() != null && !postItem.getAttachmentsArray().get(0).getFileUrl().equalsIgnoreCase("")) {
                setPlayer(exoPlayerView, postItem.getAttachmentsArray().get(0).getFileUrl(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preview receives the URL, name and sent time so its download button can name the
        // local copy.
        rlExoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideoDialog(postItem.getAttachmentsArray().get(0).getFileUrl(), postItem.getAttachmentsArray().get(0).getFileName(), postItem.getSentTime());
            }
        });
        // For role "1.0" the long press is consumed and nothing opens.
        rlExoPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!role_role_id.equalsIgnoreCase("1.0")) {
                    if (postItem.getChatId() != null) {
                        openDeleteAttachmentVideoDialog(leftMsgTextView, context, postItem.getChatId(), tvLeftDateTime, tvLeftDateTime, exoPlayerView, rlExoPlay, postItem);
                    }
                }
                return true;
            }
        });
        // A null or empty caption hides the caption view.
        if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
            leftMsgTextView.setText(postItem.getText());
            leftMsgTextView.setVisibility(View.VISIBLE);
        } else {
            leftMsgTextView.setText("");
            leftMsgTextView.setVisibility(View.GONE);
        }
        llMain.addView(inflatedLayout);
    }

    /**
     * Builds a heading row for entries typed "heading"; the entry's text is shown as is and no
     * handlers are attached.
     */
    public void addUnreadLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_unread_layout, null);

        AppCompatTextView tvMsgCount = inflatedLayout.findViewById(R.id.tvMsgCount);
        // A null text shows as empty, since TextView treats null as an empty string.
        tvMsgCount.setText(postItem.getText());
        llMain.addView(inflatedLayout);
    }

    /**
     * Plain text bubble for the current user's messages. onBind also sends every deleted own entry
     * here, whatever its type, so this builder turns deleted "message" and "post" entries into
     * their deleted notices.
     */
    public void addRightLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_right, null);

        LinearLayout chatRightMsgLayout = (LinearLayout) inflatedLayout.findViewById(R.id.chat_right_msg_layout);
        CircleImageView civRightProfile = inflatedLayout.findViewById(R.id.civRightProfile);
        AppCompatTextView tvRightName = inflatedLayout.findViewById(R.id.tvRightName);
        AppCompatTextView rightMsgTextView = inflatedLayout.findViewById(R.id.chat_right_msg_text_view);
        AppCompatTextView tvRightDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvRightDateTime);
        // A long press always offers delete and copy for the current user's own text, with no role
        // check.
        rightMsgTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (postItem.getChatId() != null) {
                    openDeleteDialog(rightMsgTextView, context, postItem.getChatId(), postItem);
                }
                return true;
            }
        });
        try {
            tvRightName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvRightName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // getType is read only after messageStatus equals "deleted"; a deleted entry whose type is
        // neither "message" nor "post" falls through and shows its own text.
        if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted") && postItem.getType().equalsIgnoreCase("message")) {
            rightMsgTextView.setText("This message was deleted.");
        } else if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted") && postItem.getType().equalsIgnoreCase("post")) {
            rightMsgTextView.setText("This post was deleted.");
        } else if (postItem.getText() != null && !postItem.getText().equalsIgnoreCase("")) {
            rightMsgTextView.setText(postItem.getText());
            Linkify.addLinks(rightMsgTextView, Linkify.WEB_URLS);
        } else {
            rightMsgTextView.setText(postItem.getText());
            Linkify.addLinks(rightMsgTextView, Linkify.WEB_URLS);
        }
        // A missing last name shows the first name alone, and a null sentBy leaves the name as
        // inflated.
        if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
            tvRightName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
        } else if (postItem.getSentBy() != null && postItem.getSentBy().getFirstName() != null) {
            tvRightName.setText(postItem.getSentBy().getFirstName());
        }
        // Here the text view itself toggles the timestamp, so both the tap and the long press live
        // on the same view.
        rightMsgTextView.setOnClickListener(v -> {
            if (tvRightDateTime.getVisibility() == View.VISIBLE) {
                tvRightDateTime.setVisibility(View.GONE);
            } else {
                tvRightDateTime.setVisibility(View.VISIBLE);
            }
        });
        // A null or non-numeric sentTime makes Long.parseLong throw; the catch leaves the
        // timestamp as inflated.
        try {
            tvRightDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civRightProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        llMain.addView(inflatedLayout);
    }

    /**
     * Dialog with delete, copy and cancel. Delete writes the deleted notice into the bubble at
     * once, calls callDeleteApi and closes; a successful response marks the entry deleted and
     * redraws every row. Copy puts the bubble's current text on the clipboard under the label
     * "text".
     */
    private void openDeleteDialog(AppCompatTextView tvMsg, Context context, int chatId, MessageArray postItem) {
        // The translucent full-screen theme makes the dialog layout cover the whole screen; it can
        // be closed with back press because it is cancelable.
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        // The notice is shown before the request completes; if the request fails, the next bind
        // shows the entry's real content again.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        // Copy reads the text from the view at the moment of the tap, so after a delete it would
        // copy the notice rather than the message.
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }


    /**
     * Uses the same delete_dialog layout with the delete button hidden, so only copy and cancel
     * are available.
     */
    private void openCopyDialog(AppCompatTextView tvMsg, Context context, int chatId, MessageArray postItem) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        // The delete handler below is still attached, but the hidden button cannot receive taps
        // while it is gone.
        tvDelete.setVisibility(View.GONE);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Delete variant for image bubbles: it shows the notice in the caption view, makes it visible
     * even if the caption was hidden, and hides the name slot and the image before calling
     * callDeleteApi.
     */
    private void openDeleteAttachmentImgDialog(AppCompatTextView tvMsg, Context context, int chatId, AppCompatTextView tvName, AppCompatTextView tvDateTime, AppCompatImageView ivImg, MessageArray postItem) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        // The views hidden here stay hidden until the row is bound again; after a successful
        // delete, the redraw routes the entry to the plain text layouts.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                ivImg.setVisibility(View.GONE);
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Delete variant for post cards: it writes "This post was deleted." into the given text view
     * and hides the title, the attachment pager and both comment blocks. Copy copies that same
     * text view, which may be the description, title or comment count depending on the caller.
     */
    private void openDeletePostDialog(AppCompatTextView tvMsg, Context context, int chatId, AppCompatTextView tvLeftTitle, RecyclerView rvAttachmentLeft, LinearLayout rlComment, RelativeLayout rlCommentLayout, MessageArray postItem) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        // The text view is made visible because the description may have been hidden when the post
        // had no text.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This post was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvLeftTitle.setVisibility(View.GONE);
                rvAttachmentLeft.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                rlCommentLayout.setVisibility(View.GONE);
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        // Copying the comment count view copies the number, since that is its text.
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Delete variant for file bubbles: it shows the notice in tvMsg and hides the name slot, file
     * name, type, tick and file icon before calling callDeleteApi.
     */
    private void openDeleteAttachmentDialog(AppCompatTextView tvMsg, Context context, int chatId, AppCompatTextView tvName, AppCompatTextView tvDateTime, AppCompatTextView tvFileName, AppCompatTextView tvType, AppCompatImageView ivFile, AppCompatImageView ivTick, MessageArray postItem) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        // Callers may pass the same view for several slots, so a view passed as both name and date
        // is hidden once.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                tvFileName.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                ivTick.setVisibility(View.GONE);
                ivFile.setVisibility(View.GONE);
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Delete variant for video bubbles; the parameter named tvType is the RelativeLayout around
     * the inline player, so hiding it also removes the tap target that opens the preview.
     */
    private void openDeleteAttachmentVideoDialog(AppCompatTextView tvMsg, Context context, int chatId, AppCompatTextView tvName, AppCompatTextView tvDateTime, PlayerView exoPlayerView, RelativeLayout tvType, MessageArray postItem) {
        final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nagDialog.setCancelable(true);
        nagDialog.setContentView(R.layout.delete_dialog);

        AppCompatTextView tvDelete = (AppCompatTextView) nagDialog.findViewById(R.id.tvDelete);
        AppCompatTextView tvCopy = (AppCompatTextView) nagDialog.findViewById(R.id.tvCopy);
        AppCompatTextView tvCancel = (AppCompatTextView) nagDialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> {
            nagDialog.dismiss();
        });
        // The name, player, player area and timestamp are hidden, leaving only the notice in the
        // caption view.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMsg.setText("This message was deleted.");
                tvMsg.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                exoPlayerView.setVisibility(View.GONE);
                // tvType here is the player's surrounding layout, not a text view.
                tvType.setVisibility(View.GONE);
                tvDateTime.setVisibility(View.GONE);
                callDeleteApi(chatId, postItem);
                nagDialog.dismiss();
            }
        });
        tvCopy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", tvMsg.getText().toString());
            clipboard.setPrimaryClip(clip);
            nagDialog.dismiss();
        });
        nagDialog.show();
    }

    /**
     * Sends the delete request; only a successful response with a body marks the entry deleted and
     * calls notifyDataSetChanged, which sends it through the deleted branches of onBind. When
     * offline nothing is sent and no message is shown.
     */
    private void callDeleteApi(int chatId, MessageArray postItem) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(mContext).deleteChat(conversation_id, String.valueOf(chatId), clientUserId).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // Both a body and a success status are needed; any other response leaves the
                    // entry unchanged, so the notice set by the dialog lasts only until the next
                    // bind.
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            postItem.setMessageStatus("deleted");
                            notifyDataSetChanged();
                        }
                    }
                }

                // Failures are only printed; the entry keeps its status.
                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Plain text bubble for other users' messages. onBind also sends deleted entries from other
     * users here, so the deleted notices are chosen below before the text is considered.
     */
    public void addLeftLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_left, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgText = inflatedLayout.findViewById(R.id.chat_left_msg_text_view);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftDateTime = (AppCompatTextView) inflatedLayout.findViewById(R.id.tvLeftDateTime);
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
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
        if (postItem.getSentTime() != null) {
            tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
        } else {
            tvLeftDateTime.setText("");
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deleted "message" and "post" entries get their notices, and a deleted entry of any other
        // type falls through to its own text.
        if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted") && postItem.getType().equalsIgnoreCase("message")) {
            chatLeftMsgText.setText("This message was deleted.");
        } else if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted") && postItem.getType().equalsIgnoreCase("post")) {
            chatLeftMsgText.setText("This post was deleted.");
        } else if (postItem.getText() != null) {
            chatLeftMsgText.setText(postItem.getText());
            Linkify.addLinks(chatLeftMsgText, Linkify.WEB_URLS);
        } else {
            chatLeftMsgText.setText("");
        }

        // For role "1.0" the copy-only dialog opens; for any other role the full delete dialog
        // opens. Both paths need a non-null chat id.
        chatLeftMsgText.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeleteDialog(chatLeftMsgText, context, postItem.getChatId(), postItem);
                }
            } else if (postItem.getChatId() != null) {
                openCopyDialog(chatLeftMsgText, context, postItem.getChatId(), postItem);
            }
            return true;
        });

        llMain.addView(inflatedLayout);
    }

    /**
     * Left-side post card with the same parts as addPostRightLayout. It differs in that the share
     * button gets no handler, the description and comment preview are not linkified, a tap on the
     * card toggles the timestamp instead of opening the details, and long presses follow
     * role_role_id.
     */
    public void addPostLeftLayout(MessageArray postItem, LinearLayout llMain, Context context) {
        llMain.removeAllViews();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayout = vi.inflate(R.layout.item_group_chat_left_post, null);

        CircleImageView civProfile = inflatedLayout.findViewById(R.id.civProfile);
        CardView cvLeft = inflatedLayout.findViewById(R.id.cvLeft);
        AppCompatTextView chatLeftMsgText = inflatedLayout.findViewById(R.id.chat_left_msg_text_view);
        LinearLayout llAttachment = inflatedLayout.findViewById(R.id.llAttachment);
        AppCompatTextView tvLeftTitle = inflatedLayout.findViewById(R.id.tvLeftTitle);
        AppCompatTextView tvLeftDateTime = inflatedLayout.findViewById(R.id.tvLeftDateTime);
        AppCompatTextView tvLeftName = inflatedLayout.findViewById(R.id.tvLeftName);
        AppCompatTextView tvLeftTitleDesc = inflatedLayout.findViewById(R.id.tvLeftTitleDesc);
        AppCompatTextView tvCommentCount = inflatedLayout.findViewById(R.id.tvCommentCount);
        AppCompatTextView tvLikeCount = inflatedLayout.findViewById(R.id.tvLikeCount);
        AppCompatTextView tvRecentCommentUser = inflatedLayout.findViewById(R.id.tvRecentCommentUser);
        AppCompatTextView tvRecentCommentDesc = inflatedLayout.findViewById(R.id.tvRecentCommentDesc);
        RecyclerView rvAttachment = inflatedLayout.findViewById(R.id.rvAttachmentLeft);
        LinearLayout rlComment = inflatedLayout.findViewById(R.id.rlComment);
        RelativeLayout commentLayout = inflatedLayout.findViewById(R.id.rlCommentLayout);
        CircleImageView civCommentProfile = inflatedLayout.findViewById(R.id.civCommentProfile);
        AppCompatImageView ivShare = inflatedLayout.findViewById(R.id.ivShare);
        LinearLayout llLike = inflatedLayout.findViewById(R.id.llLike);
        LinearLayout llComments = inflatedLayout.findViewById(R.id.llComments);
        try {
            tvLeftName.setTextColor(Color.parseColor(postItem.getUser_color()));
        } catch (Exception e) {
            e.printStackTrace();
            tvLeftName.setTextColor(mContext.getResources().getColor(R.color.orange));
        }

        try {
            if (postItem.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comment preview, comment count, title and description each open the post details for
        // this chat.
        commentLayout.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        tvCommentCount.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        tvLeftTitle.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        tvLeftTitleDesc.setOnClickListener(v -> callActivity(postItem.getChatId(), postItem.getClientUserClientUserId()));
        // For role "1.0" a long press on the comment count does nothing; for other roles the
        // dialog gets tvCommentCount as its text view, so a delete writes the notice into the
        // count.
        tvCommentCount.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvCommentCount, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
            }
            return true;
        });
        // Title long press: other roles get the delete-post dialog with the title as text view,
        // and role "1.0" gets the copy-only dialog for the title text.
        tvLeftTitle.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitle, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
            } else {
                // This copy path passes getChatId straight into an int parameter, so a null chat
                // id throws when it is unboxed.
                openCopyDialog(tvLeftTitle, context, postItem.getChatId(), postItem);
            }
            return true;
        });
        tvLeftTitleDesc.setOnLongClickListener(view -> {
            if (!role_role_id.equalsIgnoreCase("1.0")) {
                if (postItem.getChatId() != null) {
                    openDeletePostDialog(tvLeftTitleDesc, context, postItem.getChatId(), tvLeftTitle, rvAttachment, rlComment, commentLayout, postItem);
                }
            } else {
                openCopyDialog(tvLeftTitleDesc, context, postItem.getChatId(), postItem);
            }
            return true;
        });
        try {
            if (postItem.getSentBy() != null && postItem.getSentBy().getLastName() != null) {
                tvLeftName.setText(postItem.getSentBy().getFirstName() + " " + postItem.getSentBy().getLastName());
            } else {
                tvLeftName.setText(postItem.getSentBy().getFirstName());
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
            if (postItem.getSentTime() != null) {
                tvLeftDateTime.setText("" + Utility.getDateCurrentTimeZone(mContext, Long.parseLong(postItem.getSentTime())));
            } else {
                tvLeftDateTime.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (postItem.getSentBy().getDisplayPicture() != null && !postItem.getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                PicassoProvider.get().load(postItem.getSentBy().getDisplayPicture())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        llAttachment.setVisibility(View.VISIBLE);
        chatLeftMsgText.setVisibility(View.GONE);
        if (postItem.getTitle() != null) {
            tvLeftTitle.setText(postItem.getTitle());
            tvLeftTitle.setVisibility(View.VISIBLE);
        } else {
            tvLeftTitle.setVisibility(View.GONE);
        }

        // The description keeps its click handler but gets no link detection here, unlike the
        // right-side card.
        if (postItem.getText() != null) {
            tvLeftTitleDesc.setText(postItem.getText());
        } else {
            tvLeftTitleDesc.setText("");
            tvLeftTitleDesc.setVisibility(View.GONE);
        }
        if (postItem.getReactionsEnabled() != null && postItem.getReactionsEnabled().equalsIgnoreCase("true")) {
            llLike.setVisibility(View.VISIBLE);
        } else {
            llLike.setVisibility(View.GONE);
        }
        if (postItem.getCommentsEnabled() != null && postItem.getCommentsEnabled().equalsIgnoreCase("true")) {
            llComments.setVisibility(View.VISIBLE);
        } else {
            llComments.setVisibility(View.GONE);
        }
        // Only the reaction with id 1 is shown, and the loop stops at the first match.
        if (postItem.getReactions() != null) {
            for (int i = 0; i < postItem.getReactions().size(); i++) {
                if (postItem.getReactions().get(i).getReactionId() == 1) {
                    tvLikeCount.setText("" + postItem.getReactions().get(i).getNoOfReactions());
                    Log.e("----->", "" + postItem.getReactions().get(i).getNoOfReactions());
                    break;
                }
            }
        }
        // Unlike the right-side card, a null hasUserReacted sets the empty heart explicitly.
        if (postItem.getHasUserReacted() != null && postItem.getHasUserReacted()) {
            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
        } else {
            tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
        }
        if (postItem.getCommentsInfo() != null && postItem.getCommentsInfo().getCount() != null) {
            tvCommentCount.setText("" + postItem.getCommentsInfo().getCount());
            Log.e("----->", "" + postItem.getCommentsInfo().getCount());
        } else {
            tvCommentCount.setText("0");
        }
        if (postItem.getCommentsInfo() != null && postItem.getCommentsInfo().getComment() != null) {
            commentLayout.setVisibility(View.VISIBLE);
            tvRecentCommentDesc.setText(postItem.getCommentsInfo().getComment());
            tvRecentCommentUser.setText(postItem.getCommentsInfo().getSentBy().getFirstName() + " " + postItem.getCommentsInfo().getSentBy().getLastName());
            try {
                if (postItem.getCommentsInfo().getSentBy().getDisplayPicture() != null && !postItem.getCommentsInfo().getSentBy().getDisplayPicture().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(postItem.getCommentsInfo().getSentBy().getDisplayPicture())
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder)
                            .into(civCommentProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // Same pager setup as the right-side card: a new horizontal layout manager, snap helper
        // and AttachmentAdapter for this bind's fresh RecyclerView.
        if (postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
            rvAttachment.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvAttachment);
            rvAttachment.setAdapter(new AttachmentAdapter(mContext, postItem.getAttachmentsArray(), postItem.getChatId(), conversation_id, postItem.getClientUserClientUserId()));
        } else {
            rvAttachment.setVisibility(View.GONE);
        }
        // Same optimistic toggle as the right-side card: the request is sent, then the icon and
        // the count computed from the stored reaction list change, and the flipped flag is saved
        // on the entry.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean hasUserReacted = false;
                int oldCount = 0;
                if (postItem.getHasUserReacted() == null) {
                    hasUserReacted = false;
                } else {
                    hasUserReacted = postItem.getHasUserReacted();
                }
                if (postItem.getReactions() != null) {
                    for (int i = 0; i < postItem.getReactions().size(); i++) {
                        if (postItem.getReactions().get(i).getReactionId() == 1) {
                            oldCount = postItem.getReactions().get(i).getNoOfReactions();
                            break;
                        }
                    }
                }

                addReactionToChat(String.valueOf(postItem.getChatId()));
                if (hasUserReacted) {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_border_24dp, 0, 0, 0);
                    tvLikeCount.setText("" + oldCount);
                } else {
                    tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_24dp, 0, 0, 0);
                    tvLikeCount.setText("" + (oldCount + 1));
                }
                postItem.setHasUserReacted(!hasUserReacted);
            }
        });
        llMain.addView(inflatedLayout);
    }

    /**
     * Opens the post detail screen with the chat id as a string, the adapter's conversation id and
     * the poster's client user id; a null chat id is passed as the text "null".
     */
    private void callActivity(Integer chatId, String clientUserClientUserId) {
        Intent i = new Intent(mContext, ActivityPostDetail.class);
        // All three extras are strings, so the receiving screen reads them as strings even though
        // the chat id is an integer here.
        i.putExtra("chat_id", String.valueOf(chatId));
        i.putExtra("conversation_id", conversation_id);
        i.putExtra("client_user_id", clientUserClientUserId);
        mContext.startActivity(i);
    }


    /**
     * Builds the local file name from the type and sent time, then opens an existing copy in the
     * public Downloads folder or starts a download through openProgressDialog. Example: type
     * "file", name "My Report.pdf" and time "12345" give "FILE12345MyReport.pdf"; type "image"
     * ignores the name and gives "IMG12345.jpg".
     */
    public void checkForDownload(String downloadUrl, String recording_name, String type, String time) {
        // Only the four listed types change the name; any other type keeps the name passed in,
        // subject to the slash replacement below.
        if (type.equalsIgnoreCase("image")) {
            recording_name = "IMG" + time + ".jpg";
        } else if (type.equalsIgnoreCase("video")) {
            recording_name = "VID" + time + ".mp4";
        } else if (type.equalsIgnoreCase("file")) {
            recording_name = "FILE" + time + recording_name.replace(" ", "");
        } else if (type.equalsIgnoreCase("audio")) {
            recording_name = "AUD" + time + recording_name.replace(" ", "");
        }
        // Slashes in the name would point into subfolders of Downloads, so toLocalFileName
        // replaces them before the File is built.
        recording_name = toLocalFileName(recording_name);
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString();
        // A child path of "" gives the Downloads folder itself; it is created if missing so the
        // existence check and the later download have a parent folder.
        File myDir = new File(root, "");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, recording_name);
        // A copy with the same derived name is opened instead of downloaded again, so the same
        // attachment from the same sent time is fetched only once.
        if (file.exists()) {
            // Opening needs the read permission; without it only the request is made, and the user
            // taps again after granting.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((ActivityGroupChat) mContext,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        123);
            } else {
                openFile(recording_name);
            }
        } else {
            // A missing copy starts the download flow; openFile later runs with the same derived
            // name, so it finds the saved file.
            openProgressDialog(downloadUrl, recording_name, type, time);
        }
    }

    /**
     * Replaces forward and back slashes with underscores and passes null through as null. Example:
     * "a/b\c.txt" becomes "a_b_c.txt".
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Shows a non-cancelable dialog with the file name and a percentage, then starts the
     * credential request that leads to the download. The close button appears only when a step
     * fails or the download completes.
     */
    public void openProgressDialog(String downloadUrl, String name, String type, String time) {
        // Not cancelable, so back press cannot close it while a transfer is running; only the
        // close button or a completed download dismisses it.
        final Dialog mLoader = new Dialog(mContext, R.style.DialogCustomTheme);
        mLoader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoader.setCancelable(false);
        mLoader.setContentView(R.layout.layout_upload_dialog);

        AppCompatTextView tvUpload = mLoader.findViewById(R.id.tvUpload);
        tvUpload.setText("Downloading File...");

        AppCompatButton btnClose = mLoader.findViewById(R.id.btnClose);
        LinearLayout llMain = mLoader.findViewById(R.id.llMain);
        LayoutInflater vi = LayoutInflater.from(mContext);
        View inflatedLayout = vi.inflate(R.layout.layout_text_view, llMain, false);
        AppCompatTextView tvFileName = inflatedLayout.findViewById(R.id.tvFileName);
        AppCompatTextView tvValue = inflatedLayout.findViewById(R.id.tvValue);
        llMain.addView(inflatedLayout);
        tvFileName.setText(name);
        // The request is enqueued before the button is hidden, which works because the callback is
        // delivered later on the main thread and can only show the button after this method
        // returns.
        getCredentialsForDownload(downloadUrl, name, type, tvValue, btnClose, tvUpload, mLoader, time);
        btnClose.setOnClickListener(v -> {
            mLoader.dismiss();
        });
        // Hidden at the start so the dialog cannot be closed before the transfer ends or fails.
        btnClose.setVisibility(View.GONE);
        mLoader.show();
    }

    /**
     * Asks the backend for the bucket, object path, credentials, region and client settings for
     * this file URL, then hands the result map to downloadFromS3.
     */
    public void getCredentialsForDownload(String fileUrl, String textUploadName, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog mLoader, String time) {
        RetroClient retroClient = new RetroClient();
        // The file URL is the only input; the response's result map carries everything the
        // download needs.
        retroClient.getApiService(mContext).getBucketAndPath(fileUrl).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                try {
                    // A null body throws here, and any exception thrown synchronously while
                    // setting up the download is caught as well; both cases only reveal the close
                    // button.
                    Map awsCredentialsWithBucketConfig = response.body().getResult();
                    downloadFromS3(awsCredentialsWithBucketConfig, textUploadName, type, tvValue, btnClose, tvUpload, mLoader, time, fileUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    btnClose.setVisibility(View.VISIBLE);
                }
            }

            // A failed request also only reveals the close button, so the user can close the
            // dialog.
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                btnClose.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Downloads one object into the public Downloads folder and reports progress in the dialog.
     * The map must hold string values under "bucket", "path", "key", "secret", "region",
     * "max_error_retry", "connection_timeout" and "socket_timeout"; the last three must parse as
     * integers.
     */
    public void downloadFromS3(Map awsCredentialsWithBucketConfig, String file_with_ext, String type, AppCompatTextView tvValue, AppCompatButton btnClose, AppCompatTextView tvUpload, Dialog mLoader, String time, String fileUrl) {
        AWSMobileClient.getInstance().initialize(mContext).execute();

        // The map is raw, so each value is cast to String; a value of another type throws
        // ClassCastException, which the caller's catch handles.
        String bucketName = (String) awsCredentialsWithBucketConfig.get("bucket");
        String keyName = (String) awsCredentialsWithBucketConfig.get("path");
        String accessKey = (String) awsCredentialsWithBucketConfig.get("key");
        String secretKey = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");

        // requireNonNull makes a missing setting throw NullPointerException at once, and a
        // non-numeric one throws NumberFormatException; both end in the caller's catch.
        int maxErrorRetry  = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connectionTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socketTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));

        // The connection and socket timeouts are in milliseconds, as the client configuration
        // expects.
        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setMaxErrorRetry(maxErrorRetry);
        clientConfig.setConnectionTimeout(connectionTimeout);
        clientConfig.setSocketTimeout(socketTimeout);

        // The client uses the static key and secret from the backend response for this one
        // download.
        BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
        AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfig);
        // Regions.fromName throws for an unknown region name, which also reaches the caller's
        // catch.
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);

        // One transfer thread and a service check interval of 30 * 1000 = 30,000 ms.
        TransferUtilityOptions options = new TransferUtilityOptions();
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30 * 1000);

        // The default bucket comes from the response, so download only needs the object key and
        // the target file.
        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3Client)
                .transferUtilityOptions(options)
                .defaultBucket(bucketName)
                .build();
        // The same Downloads folder as in checkForDownload, created here too in case it was
        // removed in between.
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).toString();
        File myDir = new File(root, "");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // The target file has the derived name from checkForDownload, so openFile and later
        // existence checks use the same path.
        File file = new File(myDir, file_with_ext);
        file.exists();
        Log.e("--->>>>", keyName);
        // Writes the object at keyName directly into the target file; the listener below reports
        // state and progress for this transfer.
        TransferObserver downloadObserver = transferUtility.download(keyName, file);
        downloadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the completed state is handled: the dialog closes and the saved file opens.
                // Other states, such as failed or canceled, change nothing here.
                if (TransferState.COMPLETED == state) {
                    btnClose.setVisibility(View.VISIBLE);
                    tvUpload.setText("Download Completed");
                    mLoader.dismiss();
                    openFile(file_with_ext);
                }
            }

            // Progress callbacks update the percentage label in the dialog.
            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Example: 512 of 2,048 bytes gives 0.25 * 100 = 25, shown as "25%". With a total
                // of 0, 0 / 0 gives NaN, which the int cast turns into 0.
                int progress = (int) ((((float) current / total)) * 100);
                tvValue.setText(progress + "%");
            }

            // Errors reveal the close button and show the exception text in a long toast; the
            // dialog stays open until the user closes it.
            @Override
            public void onError(int id, Exception ex) {
                btnClose.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, ex.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openFile(String url) {
        // The name is relative to the public Downloads folder, matching where checkForDownload and
        // downloadFromS3 place files.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + url);
        try {
            // getUriForFile throws if the file lies outside the provider's configured paths; the
            // catch below turns that into the same toast as a missing app.
            Uri u = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The checks look for the extension anywhere in the name, so a name such as
            // "a.pdf.txt" matches ".pdf" first because that check comes earlier.
            if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
                // Word document
                intent.setDataAndType(u, "application/msword");
            } else if (url.toString().contains(".pdf")) {
                // PDF file
                intent.setDataAndType(u, "application/pdf");
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(u, "application/vnd.ms-powerpoint");
            } else if (url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
                // Excel file
                intent.setDataAndType(u, "application/vnd.ms-excel");
            } else if (url.toString().contains(".zip")) {
                // ZIP file
                intent.setDataAndType(u, "application/zip");
            } else if (url.toString().contains(".rar")) {
                // RAR file
                intent.setDataAndType(u, "application/x-rar-compressed");
            } else if (url.toString().contains(".rtf")) {
                // RTF file
                intent.setDataAndType(u, "application/rtf");
            } else if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
                // WAV or MP3 audio file
                intent.setDataAndType(u, "audio/x-wav");
            } else if (url.toString().contains(".gif")) {
                // GIF file
                intent.setDataAndType(u, "image/gif");
            } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
                // JPG or PNG file
                intent.setDataAndType(u, "image/jpeg");
            } else if (url.toString().contains(".txt")) {
                // Text file
                intent.setDataAndType(u, "text/plain");
            } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
                // Video files
                intent.setDataAndType(u, "video/*");
            } else {
                // The generic type lets the system offer any app that accepts a view intent.
                intent.setDataAndType(u, "*/*");
            }
            // The receiving app needs read access to the content URI, which this flag grants for
            // this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including ActivityNotFoundException when no app handles the type,
            // ends in this toast.
            Utility.showToast(mContext, "No application found which can open the file");
        }
    }

    /**
     * Ids equal positions, so an entry's id changes whenever addItem shifts entries down; this
     * matters only if stable ids are turned on for this adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the row's container; every bind removes the old views and inflates the layout
     * chosen for the current entry.
     */
    public class ViewHolder extends BaseViewHolder {

        /**
         * Container that every builder clears and fills; its first child is the inflated layout
         * for the bound entry.
         */
        LinearLayout llMain;

        /**
         * Only llMain is looked up; the builders find their own child views inside each freshly
         * inflated layout.
         */
        ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
        }

        /**
         * Nothing to reset here, since onBind replaces the whole container content.
         */
        @Override
        protected void clear() {
        }

        /**
         * Routes the entry to one builder: headings first, then the current user's entries on the
         * right and other users' on the left, each split by deleted status, reply status, type and
         * first attachment type.
         */
        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Reads straight from the list, so the position must be within range, which
            // RecyclerView ensures for normal rows.
            MessageArray postItem = mPostItems.get(position);
            // A recycled row may still hold an inline video player from its previous bind;
            // releasing it here frees that player before the builder clears the container. Only
            // the first exoPlayerView found in the container is released.
            PlayerView oldPlayerView = llMain.findViewById(R.id.exoPlayerView);
            if (oldPlayerView != null) {
                releasePlayer(oldPlayerView);
            }
            // The heading check runs first and reads getType without a null check, so every entry
            // needs a type. Sender ids are then compared as floats, so "12" and "12.0" both match
            // the current user, and a non-numeric id throws NumberFormatException.
            if (postItem.getType().equalsIgnoreCase("heading")) {
                addUnreadLayout(postItem, llMain, mContext);
            } else if (Float.parseFloat(postItem.getClientUserClientUserId()) == Float.parseFloat(clientUserId)) {
                // Messages sent by the current user are shown on the right side
                if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted")) {
                    // Deleted own entries always use the plain text layout, which shows the
                    // matching deleted notice.
                    addRightLayout(postItem, llMain, mContext);
                } else if (postItem.getPrimaryChat() != null && postItem.getPrimaryChat().getChatId() != null) {
                    // A primary chat with a chat id marks a reply; this check runs before the post
                    // and attachment checks, so a reply with attachments still uses the reply
                    // layout.
                    addReplyLayout(postItem, llMain, mContext);
                } else {
                    // Own posts get the post card; own messages with attachments are routed by the
                    // first attachment's type, and everything else gets the plain text bubble.
                    if (postItem.getType().equalsIgnoreCase("post")) {
                        addPostRightLayout(postItem, llMain, mContext);
                    } else if (postItem.getType().equalsIgnoreCase("message") && postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
                        // Only the first attachment decides the layout, and getFileType is read
                        // without a null check.
                        if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                            addRightAttachmentImage(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                            addRightAttachmentVideo(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                            addRightAttachmentFile(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                            // Audio attachments use the file bubble, so they are offered as a
                            // download rather than played inline.
                            addRightAttachmentFile(postItem, llMain, mContext);
                        }
                    } else {
                        addRightLayout(postItem, llMain, mContext);
                    }
                }
            } else {
                // Other users' entries follow the same order: deleted first, then replies, then
                // type and attachments.
                if (postItem.getMessageStatus() != null && postItem.getMessageStatus().equalsIgnoreCase("deleted")) {
                    addLeftLayout(postItem, llMain, mContext);
                } else if (postItem.getPrimaryChat() != null && postItem.getPrimaryChat().getChatId() != null) {
                    addReplyLayoutLeft(postItem, llMain, mContext);
                } else {
                    // A message without attachments gets the plain text bubble; a message with
                    // attachments is routed by its first attachment's type.
                    if (postItem.getType().equalsIgnoreCase("message") && (postItem.getAttachmentsArray() == null || postItem.getAttachmentsArray().size() == 0)) {
                        addLeftLayout(postItem, llMain, mContext);
                    } else if (postItem.getType().equalsIgnoreCase("message") && postItem.getAttachmentsArray() != null && postItem.getAttachmentsArray().size() > 0) {
                        if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("image") || postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("gallery")) {
                            addLeftAttachmentImage(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("video")) {
                            addLeftAttachmentVideo(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("file") || postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("doc")) {
                            addLeftAttachmentFile(postItem, llMain, mContext);
                        } else if (postItem.getAttachmentsArray().get(0).getFileType().equalsIgnoreCase("audio")) {
                            // As on the right side, audio attachments from other users use the
                            // file bubble.
                            addLeftAttachmentFile(postItem, llMain, mContext);
                        }
                    } else {
                        // Every remaining entry, including any type other than "message", gets the
                        // left-side post card.
                        addPostLeftLayout(postItem, llMain, mContext);
                    }
                }
            }
        }
    }

    /**
     * Holder for the loading row appended by addLoading; it shows the loading layout as inflated
     * and sets no content of its own.
     */
    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind links any annotated views of this holder to the inflated loading
            // layout.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
        }

    }
}
