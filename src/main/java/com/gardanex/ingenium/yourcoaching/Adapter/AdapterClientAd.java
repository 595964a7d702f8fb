/*
 * Renders a list of advertisement items, each either an image loaded with Picasso or a video
 * played inline by its own ExoPlayer. Binding reads "file_link" and "file_type" from the item's
 * map, shows the matching view and hides the other. It also sets two tap handlers: tapping the
 * image opens a full-screen preview dialog, and tapping the play overlay opens
 * ActivityExoPlayerLatest with the link. Each bound video row builds a new player in setPlayer.
 * onViewRecycled releases that player when the row is recycled, so players do not pile up.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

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
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class AdapterClientAd extends RecyclerView.Adapter<AdapterClientAd.IndexViewHolder> {
    View view;
    ArrayList<Map> arrayList;
    private LayoutInflater inflater;
    Context mContext;

    public AdapterClientAd(Context mContext, ArrayList<Map> arrayList) {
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

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {

        // getItemCount returns the list size, so position is always below it and the modulo leaves
        // it unchanged. With an empty list, no row is bound.
        Map map = arrayList.get(position % arrayList.size());

        String link = (String) map.get("file_link");
        String type = (String) map.get("file_type");
        // This is the last path segment of the link; for example, "ads/banner.jpg" gives
        // "banner.jpg". It is null when there is no link.
        String link_name = link != null ? new File(link).getName() : null;

        try {
            // Only a non-empty link with type "image" or "video" changes the views. Any other type
            // leaves visibility as the layout or an earlier bind set it.
            if (link != null && type != null) {
                if (!link.equalsIgnoreCase("")) {
                    if (type.equalsIgnoreCase("image")) {

                        // Picasso shows the placeholder while the image loads and again if the
                        // load fails.
                        PicassoProvider.get()
                                .load(link)
                                .placeholder(R.drawable.image_place_holder)
                                .error(R.drawable.image_place_holder)
                                .into(holder.iv);

                        holder.exoPlayerView.setVisibility(View.GONE);
                        holder.iv.setVisibility(View.VISIBLE);
                        holder.rlPlay.setVisibility(View.GONE);
                    } else if (type.equalsIgnoreCase("video")) {
                        holder.exoPlayerView.setVisibility(View.VISIBLE);
                        setPlayer(holder.exoPlayerView, link);

                        holder.iv.setVisibility(View.GONE);
                        holder.rlPlay.setVisibility(View.VISIBLE);
                    }
                }
            }


        } catch (Exception e) {
            // A failure during setup is logged, and binding carries on, so the tap handlers below
            // are still attached.
            e.printStackTrace();
        }

        // Both handlers are attached whatever the type, and a null link is passed on unchanged to
        // openVideoDialog or openDialog.
        holder.rlPlay.setOnClickListener(v -> {
            openVideoDialog(link);
        });

        holder.iv.setOnClickListener(v -> {
            openDialog(link, link_name, type);
        });

    }

    @Override
    public void onViewRecycled(@NonNull IndexViewHolder holder) {
        super.onViewRecycled(holder);
        // Releasing here frees the player of a recycled row. Clearing the view's player means the
        // next setPlayer call finds nothing left to release.
        if (holder.exoPlayerView.getPlayer() != null) {
            holder.exoPlayerView.getPlayer().release();
            holder.exoPlayerView.setPlayer(null);
        }
    }

    /**
     * Called on every bind of a video row, so each rebind swaps a fresh player into the same view.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUri) {
        //Releases any player the view still holds
        if (exoPlayerView.getPlayer() != null) {
            exoPlayerView.getPlayer().release();
        }

        //Selects the tracks to play
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        //Builds the player
        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        //Sets the player to the view
        exoPlayerView.setPlayer(player);

        //Turns the controller off
        exoPlayerView.setUseController(false);

        //Creates a Video Item to be played
        MediaItem mediaItem = MediaItem.fromUri(videoUri);

        //Prepares the player to play
        player.setMediaItem(mediaItem);
        // Only prepare is called, not play, so the item loads without the player being told to
        // start.
        player.prepare();
    }

    private void openVideoDialog(String videoLink) {
        Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, videoLink);
        mContext.startActivity(intent);
    }

    private void openDialog(String imgUrl, String imgName, String type) {

        // Full-screen translucent dialog. setCancelable(true) lets the back key close it as well
        // as the close button.
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.preview_image);

        AppCompatImageView btnIvClose = dialog.findViewById(R.id.btnIvClose);
        AppCompatImageView iv_preview_image = dialog.findViewById(R.id.iv_preview_image);
        AppCompatImageView ivDownload = dialog.findViewById(R.id.ivDownload);

        // With a null or empty URL, the preview image stays blank.
        if (imgUrl != null) {
            if (!imgUrl.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(imgUrl)
                        .into(iv_preview_image);
            }
        }

        btnIvClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Declared static because it only looks up its three views and reads no adapter state.
     */
    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        RelativeLayout rlPlay;
        PlayerView exoPlayerView;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            rlPlay = itemView.findViewById(R.id.rlPlay);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
        }
    }
}
