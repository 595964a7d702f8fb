/*
 * Binds maps with "url" and "type" keys to rows that hold both an image view and a player view,
 * showing only one of them. Image entries load through Picasso. Video entries get a new ExoPlayer
 * built by setPlayer. Any player already attached to a holder is released when that holder is
 * bound to a video again, and in onViewRecycled, so each PlayerView keeps at most one live player.
 * Entries with a null or empty url, or a type other than "image" or "video", leave the row as it
 * was.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChatMedia extends RecyclerView.Adapter<AdapterChatMedia.IndexViewHolder>{

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        PlayerView exoPlayerView;

        public IndexViewHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);

        }

    }

    Context mContext;
    ArrayList<Map> arrayList;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    private LayoutInflater inflater;

    public AdapterChatMedia(Context mContext, ArrayList<Map> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = inflater.inflate(R.layout.chat_media_list_items, viewGroup, false);
        return new IndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder Holder,  final int position) {

        // Positions are below getItemCount, so the modulo leaves the index unchanged, e.g.
        // position 3 of 5 gives 3.
        final Map obj = arrayList.get(position % arrayList.size());

        // These casts run outside the try, so a non-String value throws a ClassCastException out
        // of binding.
        String image = (String) obj.get("url");
        String type = (String) obj.get("type");


        if (image != null && type != null) {

            // Exceptions from loading or player setup are printed, and the row keeps whatever
            // state was set before the failure.
            try {
                if (!image.equalsIgnoreCase("")) {

                    // The type match is case-sensitive, while the url check ignores case.
                    if (type.equals("image")) {
                        PicassoProvider.get().load(image)
                                .placeholder(R.drawable.image_place_holder)
                                .error(R.drawable.image_place_holder)
                                .into(Holder.iv);
                        // Visibility is set on each bind because a holder's views keep the state
                        // left by an earlier bind.
                        Holder.exoPlayerView.setVisibility(View.GONE);
                        Holder.iv.setVisibility(View.VISIBLE);
                    } else if (type.equals("video")) {

                        setPlayer(Holder.exoPlayerView, image);
                        Holder.iv.setVisibility(View.GONE);
                        Holder.exoPlayerView.setVisibility(View.VISIBLE);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setPlayer(final PlayerView exo_player_by_media_url, final String media_url) {
        // The old player is released before the new one is attached, so a rebound holder does not
        // keep a second player holding resources.
        if (exo_player_by_media_url.getPlayer() != null) {
            exo_player_by_media_url.getPlayer().release();
            exo_player_by_media_url.setPlayer(null);
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        ExoPlayer player = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        exo_player_by_media_url.setPlayer(player);
        exo_player_by_media_url.setUseController(false);
        MediaItem mediaItem = MediaItem.fromUri(media_url);
        player.setMediaItem(mediaItem);

        // prepare() starts loading, but playWhenReady is not set here, so playback does not start
        // on its own.
        player.prepare();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(IndexViewHolder Holder) {
        // Releasing the player here frees a holder's decoder and buffers once the holder is
        // recycled, so off-screen rows do not keep players alive.
        super.onViewRecycled(Holder);
        if (Holder.exoPlayerView.getPlayer() != null) {
            Holder.exoPlayerView.getPlayer().release();
            Holder.exoPlayerView.setPlayer(null);
        }
    }

}
