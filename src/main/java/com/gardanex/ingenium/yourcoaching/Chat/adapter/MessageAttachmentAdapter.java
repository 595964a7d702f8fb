/*
 * Renders the attachments of one chat message, each as a picture, a file card or a video without
 * on-screen controls, on the side chosen by type. For every row the constructor's type string is
 * compared with left, and any other value selects the right-hand views. onBindViewHolder sets the
 * visibility of each group of views from the attachment's file type. For videos it hands the row's
 * PlayerView to setPlayer, which replaces any player already attached to that view.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Helper.CustomLoadControl;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

public class MessageAttachmentAdapter extends RecyclerView.Adapter<MessageAttachmentAdapter.ViewHolder> {

    private List<AttachmentsArray> attachmentsList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Side selector: left uses the left-hand views, and anything else uses the right-hand ones.
     */
    private String type;

    public MessageAttachmentAdapter(Context context, List<AttachmentsArray> attachmentsList, String type) {
        mContext = context;
        this.attachmentsList = attachmentsList;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public MessageAttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_attachment_content, parent, false);
        return new MessageAttachmentAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg, ivRightImg;
        RelativeLayout rlAttachment;
        AppCompatTextView tvFileName, tvType;
        PlayerView exoPlayerView;
        RelativeLayout rlAttachmentRight;
        AppCompatTextView tvFileNameRight, tvTypeRight;

        ViewHolder(View itemView) {
            super(itemView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);
            ivRightImg = itemView.findViewById(R.id.ivRightImg);
            rlAttachment = itemView.findViewById(R.id.rlAttachment);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvType = itemView.findViewById(R.id.tvType);
            exoPlayerView = itemView.findViewById(R.id.exoPlayerView);
            rlAttachmentRight = itemView.findViewById(R.id.rlAttachmentRight);
            tvFileNameRight = itemView.findViewById(R.id.tvFileNameRight);
            tvTypeRight = itemView.findViewById(R.id.tvTypeRight);
        }


    }

    @Override
    public void onBindViewHolder(MessageAttachmentAdapter.ViewHolder holder, final int position) {
        // image and gallery are both treated as pictures, case-insensitively.
        if (attachmentsList.get(position).getFileType().equalsIgnoreCase("image") ||
            attachmentsList.get(position).getFileType().equalsIgnoreCase("gallery")) {
            if(type.equalsIgnoreCase("left")){
                holder.ivLeftImg.setVisibility(View.VISIBLE);
            }else {
                holder.ivRightImg.setVisibility(View.VISIBLE);
            }
            try {
                if (attachmentsList.get(position).getFileUrl() != null &&
                        !attachmentsList.get(position).getFileUrl().equalsIgnoreCase("")) {
                    // The same URL is loaded into both image views, and only the side made visible
                    // above is seen. profile_male shows while loading and app_logo on failure; an
                    // exception from the load is printed and the rest of the row still binds.
                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.app_logo)
                            .into(holder.ivLeftImg);

                    PicassoProvider.get().load(attachmentsList.get(position).getFileUrl())
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.app_logo)
                            .into(holder.ivRightImg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // For other attachment types both picture views are hidden, so a recycled row does not
            // show an old picture.
            holder.ivLeftImg.setVisibility(View.GONE);
            holder.ivRightImg.setVisibility(View.GONE);
        }
        // A file attachment shows one card and hides the other side's card.
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("file")){
            if(type.equalsIgnoreCase("left")){
                holder.rlAttachment.setVisibility(View.VISIBLE);
                holder.rlAttachmentRight.setVisibility(View.GONE);
            }else {
                holder.rlAttachmentRight.setVisibility(View.VISIBLE);
                holder.rlAttachment.setVisibility(View.GONE);
            }

            // The display name is the text after the last slash, e.g. docs/report.pdf gives
            // report.pdf. With no slash, lastIndexOf returns -1 and the whole name is kept.
            String fileName = attachmentsList.get(position).getFileName().substring(attachmentsList.get(position).getFileName().lastIndexOf("/")+1);
            holder.tvFileName.setText(fileName);
            holder.tvFileNameRight.setText(fileName);
            // file names without an extension fall back to the file type
            int dotIndex = attachmentsList.get(position).getFileName().lastIndexOf(".");
            // The extension keeps its dot and is upper-cased below, so report.pdf shows .PDF.
            String extension = dotIndex >= 0 ? attachmentsList.get(position).getFileName().substring(dotIndex) : null;
            if(extension != null){
                holder.tvType.setText(extension.toUpperCase());
                holder.tvTypeRight.setText(extension.toUpperCase());
            }else {
                holder.tvType.setText(attachmentsList.get(position).getFileType());
                holder.tvTypeRight.setText(attachmentsList.get(position).getFileType());
            }
        }else {
            holder.rlAttachment.setVisibility(View.GONE);
            holder.rlAttachmentRight.setVisibility(View.GONE);
        }

        // Each bind of a video row builds a fresh player for its view.
        if(attachmentsList.get(position).getFileType().equalsIgnoreCase("video")){
            holder.exoPlayerView.setVisibility(View.VISIBLE);
            setPlayer(holder.exoPlayerView, attachmentsList.get(position).getFileUrl());
        }else {
            holder.exoPlayerView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return attachmentsList.size();
    }

    /**
     * Releases and detaches the player already on this view, if there is one, so a recycled view
     * does not keep an old player. It then builds an ExoPlayer with a DefaultTrackSelector and
     * CustomLoadControl, hides the controls and loads videoUri. prepare() starts loading, but
     * nothing here calls play.
     */
    private void setPlayer(PlayerView exoPlayerView, String videoUri ){
        if (exoPlayerView.getPlayer() != null) {
            exoPlayerView.getPlayer().release();
            exoPlayerView.setPlayer(null);
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext);

        ExoPlayer exoPlayer = new ExoPlayer.Builder(mContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(new CustomLoadControl())
                .build();

        exoPlayerView.setPlayer(exoPlayer);
        exoPlayerView.setUseController(false);
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUri));
        exoPlayer.prepare();

    }

}
