/*
 * Renders dynamic cards from map records as either an image or a controller-less video preview,
 * and sends taps to a destination chosen by the record's redirect fields. onBindViewHolder reads
 * file_url and file_type, fills the holder for either media kind, and hands the record to
 * openVideoDialog (play overlay) or openDialog (image). Both handlers share one routing rule. If
 * in_app_redirect is "true" and redirect_feature is set, the tap goes to the hosting
 * ActivityIntroduction. If in_app_redirect is "true" without a feature, the player or an image
 * preview opens. Anything else launches ActivityBBBStream with redirect_url.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AdapterDynamicCard extends RecyclerView.Adapter<AdapterDynamicCard.IndexViewHolder> {
    View view;
    Context mContext;
    ArrayList<Map> arrayList;
    private LayoutInflater inflater;

    public AdapterDynamicCard(Context mContext, ArrayList<Map> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.adapter_object_client_ad, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        final Map m = arrayList.get(position % arrayList.size());
        String file_url = (String) m.get("file_url");
        String file_type = (String) m.get("file_type");
        String file_name = file_url != null ? new File(file_url).getName() : null;

        try {
            // Only a non-empty url with an "image" or "video" type (compared case-insensitively)
            // changes the views; other records keep their prior visibility. Exceptions while
            // loading are printed, so the click listeners below are still set.
            if (file_url != null) {
                if (!file_url.equalsIgnoreCase("")) {
                    if (file_type != null) {
                        if (file_type.equalsIgnoreCase("image")) {
                            PicassoProvider.get()
                                    .load(file_url)
                                    .placeholder(R.drawable.image_place_holder)
                                    .error(R.drawable.image_place_holder)
                                    .into(holder.iv);
                            holder.exoPlayerView.setVisibility(View.GONE);
                            holder.iv.setVisibility(View.VISIBLE);
                            // Unlike the video branch, this branch hides the play overlay, so an
                            // image card shows no play button.
                            holder.rlPlay.setVisibility(View.GONE);
                        } else if (file_type.equalsIgnoreCase("video")) {
                            setPlayer(holder.exoPlayerView, file_url);

                            holder.exoPlayerView.setVisibility(View.VISIBLE);
                            holder.iv.setVisibility(View.GONE);
                            holder.rlPlay.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listeners capture this bind's record, so routing reads that record's redirect fields
        // at tap time.
        holder.rlPlay.setOnClickListener(view -> openVideoDialog(file_url, m));

        holder.iv.setOnClickListener(view -> openDialog(file_url, file_name, file_type, m));
    }

    /**
     * The view's previous player is released first so repeated binds don't leave live players
     * behind, and prepare() loads the media without starting playback from here.
     */
    private void setPlayer(PlayerView exoPlayerView, String url) {
        if (exoPlayerView.getPlayer() != null) {
            exoPlayerView.getPlayer().release();
            exoPlayerView.setPlayer(null);
        }
        @SuppressLint("WrongConstant") DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);
        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        exoPlayerView.setPlayer(exoPlayer);
        exoPlayerView.setUseController(false);

        MediaItem mediaItem = MediaItem.fromUri(url);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.prepare();
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the inherited itemView field of RecyclerView.ViewHolder with the same view.
         */
        View itemView;
        ImageView iv;
        PlayerView exoPlayerView;
        RelativeLayout rlPlay;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv = itemView.findViewById(R.id.iv);
            rlPlay = itemView.findViewById(R.id.rlPlay);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
        }
    }

    private void openVideoDialog(String file_url, Map map) {
        // Matched with equals("true"), so only that exact lowercase String counts; "True" or a
        // Boolean value takes the else branch.
        if (map.get("in_app_redirect") != null && map.get("in_app_redirect").equals("true")) {
            // When a feature name is given, mContext must be an ActivityIntroduction, because the
            // cast is unchecked and any other context throws ClassCastException.
            if (map.get("redirect_feature") != null && !map.get("redirect_feature").equals("")) {
                ((ActivityIntroduction) mContext).setDynamicCardOnClick((String) map.get("redirect_feature"));
            } else {
                Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, file_url);
                mContext.startActivity(intent);
            }
        } else {
            // Outside in-app redirect, redirect_url must be present, since toString() is called on
            // it directly; its text becomes the serverUrl extra.
            Intent intent = new Intent(mContext, ActivityBBBStream.class);
            intent.putExtra("serverUrl", map.get("redirect_url").toString());
            mContext.startActivity(intent);
        }
    }

    /**
     * Routes the same way as openVideoDialog; only the in-app case without a feature differs, and
     * it shows the image in a full-screen dialog instead of starting the player.
     */
    private void openDialog(String file_url, String file_name, String file_type, Map map) {
        if (map.get("in_app_redirect") != null && map.get("in_app_redirect").equals("true")) {
            if (map.get("redirect_feature") != null && !map.get("redirect_feature").equals("")) {
                ((ActivityIntroduction) mContext).setDynamicCardOnClick((String) map.get("redirect_feature"));
            } else {
                final Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nagDialog.setCancelable(true);
                nagDialog.setContentView(R.layout.preview_image);
                final AppCompatImageView ivClose = (AppCompatImageView) nagDialog.findViewById(R.id.btnIvClose);
                final AppCompatImageView ivPreview = (AppCompatImageView) nagDialog.findViewById(R.id.iv_preview_image);
                final AppCompatImageView ivDownload = (AppCompatImageView) nagDialog.findViewById(R.id.ivDownload);

                // With a null or empty url the preview dialog still opens, but it shows no image.
                if (file_url != null) {
                    if (!file_url.equalsIgnoreCase("")) {
                        PicassoProvider.get()
                                .load(file_url)
                                .into(ivPreview);
                    }
                }
                ivClose.setOnClickListener(v -> nagDialog.dismiss());

                nagDialog.show();
            }
        } else {
            Intent intent = new Intent(mContext, ActivityBBBStream.class);
            intent.putExtra("serverUrl", map.get("redirect_url").toString());
            mContext.startActivity(intent);
        }

    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Each position gets its own view type, so holders are only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
