/*
 * Lists file entries with their names and shows an icon or thumbnail chosen from each entry's file
 * type. A tap on the row's inner layout opens a screen based on that type: media types go to
 * ActivityExoPlayerLatest, "youtube" goes to a YouTube player or a web stream screen depending on
 * a stored preference, and every other type goes to ActivityShowAttachment. Taps elsewhere on the
 * row report the layout position to an optional listener. loadFile routes an attachment URL in a
 * different way: it checks for a local copy, then sends media extensions to the player, and
 * otherwise starts a background download and opens an embedded online viewer page.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.DownloadTask;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    /**
     * The list is kept as passed in; getItemCount and onBindViewHolder read it directly, so the
     * owner's later changes show only after a notify call.
     */
    private List<Result> fileList;
    private Context mContext;
    private ItemClickViewPositionListener mClickListener;
    public FileListAdapter(Context context, List<Result> fileList) {
        mContext = context;
        this.fileList = fileList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_file_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvItem;
        ImageView iv_file_folder_icon;
        ImageView iv_options;
        LinearLayout ll_object_layout;
        ImageView video_thumbnail_image_view;

        ViewHolder(View itemView) {
            super(itemView);
            if(itemView != null) {
                // The view with id tv_total_marks is the one that receives the file name in
                // onBindViewHolder.
                tvItem = (TextView) itemView.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = (ImageView) itemView.findViewById(R.id.iv_file_folder_icon);
                iv_options = (ImageView) itemView.findViewById(R.id.iv_options);
                ll_object_layout = (LinearLayout) itemView.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = (ImageView) itemView.findViewById(R.id.video_thumbnail_image_view);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A child view that has its own click listener consumes the taps it receives, so this
            // fires only for taps outside ll_object_layout.
            if (mClickListener != null) mClickListener.onItemClick(getLayoutPosition(), "");
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // These values are copied into final locals so the anonymous listener below can use them.
        // file_type must be non-null, because equalsIgnoreCase is called on it both here and in
        // the icon selection.
        final String file_type = fileList.get(position).getFileType();
        final String file_link = fileList.get(position).getFileLink();
        final String file_name = fileList.get(position).getFileName();
        final ArrayList file_link_array = fileList.get(position).getFileLinkArray();


        holder.tvItem.setText(fileList.get(position).getFileName());

        // A fresh listener is set on every bind, so a recycled holder always opens the current
        // row's file and not one from an earlier row.
        holder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matching is exact and ignores case. A type of ".MP4" or "video" goes to the
                // player, but "mp4" without the dot is not in this set and reaches the attachment
                // screen.
                if(file_type.equalsIgnoreCase(".mp4")||
                        file_type.equalsIgnoreCase("video")||
                        file_type.equalsIgnoreCase(".webm")||
                        file_type.equalsIgnoreCase(".m4v")||
                        file_type.equalsIgnoreCase(".m4a")||
                        file_type.equalsIgnoreCase(".wav")
                ){
                    // The whole link array goes to the player along with the single link.
                    Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext,file_link , file_link_array);
                    mContext.startActivity(intent);

                }
                else if(file_type.equalsIgnoreCase("youtube")) {
                    // When the layout has no thumbnail view, a tap on a youtube row starts
                    // nothing.
                    if (holder.video_thumbnail_image_view != null) {
                        // Pick the YouTube player configured in preferences
                        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        // If the preference is missing, the default value "youtube_method" matches
                        // neither "android" nor "webview", so the final branch opens the native
                        // player.
                        String youtube_method = prefs.getString("youtube_method", "youtube_method");
                        String youtube_key = prefs.getString("YOUTUBE_KEY", "YOUTUBE_KEY");
                        if(youtube_method.equalsIgnoreCase("android")){
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", file_link);
                            intent.putExtra("KEY", youtube_key);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if(youtube_method.equalsIgnoreCase("webview")) {
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            // For youtube entries, file_link holds the video id, and it is
                            // appended as the last path segment of the player URL.
                            intent.putExtra("serverUrl", "http://player.example/videoplayer/" + file_link);
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", file_link);
                            intent.putExtra("KEY", youtube_key);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                }else {

                    // Every other type, including pdf and images, passes the raw link, name and
                    // type to the attachment screen.
                    Intent viewIntent = new Intent(mContext, ActivityShowAttachment.class);
                    viewIntent.putExtra("attachment_url", file_link);
                    viewIntent.putExtra("attachment_name", file_name);
                    viewIntent.putExtra("type", file_type);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(viewIntent);
                }
            }
        });

        // Visibility is reset on every bind because holders are recycled; the youtube and mp4
        // branches below then swap the icon for the thumbnail view.
        holder.iv_file_folder_icon.setVisibility(View.VISIBLE);
        holder.video_thumbnail_image_view.setVisibility(View.GONE);
        // Image types are accepted both with and without a leading dot, for example ".png" and
        // "png".
        if(file_type.equalsIgnoreCase(".jpg")||
                file_type.equalsIgnoreCase("jpeg")||
                file_type.equalsIgnoreCase(".jpeg")||
                file_type.equalsIgnoreCase(".png")||
                file_type.equalsIgnoreCase("png")||
                file_type.equalsIgnoreCase("jpg")
                ){
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_menu_gallery));
        }else if(file_type.equalsIgnoreCase(".pdf")||
                file_type.equalsIgnoreCase("pdf")){
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pdf));
        }else if(file_type.equalsIgnoreCase(".doc")||
                file_type.equalsIgnoreCase("doc")){
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doc));
        }else if(file_type.equalsIgnoreCase(".docx")||
                file_type.equalsIgnoreCase("docx")){
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_docx));
        }else if(file_type.equalsIgnoreCase("youtube")){
            holder.iv_file_folder_icon.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
            String video_thumbnail_link = fileList.get(position).getVideo_thumbnail();
            // A thumbnail is requested only for a non-empty link, with a YouTube placeholder used
            // while loading and on error.
            if (video_thumbnail_link != null && !video_thumbnail_link.equalsIgnoreCase("")) {
                PicassoProvider.get().load(video_thumbnail_link).
                        placeholder(R.drawable.placeholder_youtube_thumbnail).
                        error(R.drawable.placeholder_youtube_thumbnail).into(holder.video_thumbnail_image_view);
            }
        }else if(file_type.equalsIgnoreCase(".mp4")||
                file_type.equalsIgnoreCase("mp4")){
            // For mp4 entries the thumbnail view is made visible, but nothing is loaded into it
            // here.
            holder.iv_file_folder_icon.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        }else {
            // Any unrecognised type gets the pdf icon.
            holder.iv_file_folder_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_pdf));
        }
    }

    private void loadFile(String attachment_url, String attachment_name, String type) {
        try{
            // The local name is the text after the last slash. For example, "…/docs/notes.pdf"
            // gives "notes.pdf"; a URL with no slash gives the whole string.
            String file_name_only = attachment_url.substring(attachment_url.lastIndexOf("/") + 1);

            // A previously downloaded copy is looked for under the app's private files directory
            // in an "attachments" subfolder.
            File file = new File(mContext.getFilesDir()+"/attachments/"+file_name_only);
            if (file.exists()) {
                // Wraps the attachment URL, encoded except for ':' and '/', in an HTML object
                // element that points at an online document viewer; ActivityShowAttachment
                // receives this HTML in place of the raw URL.
                String urls = "<div> \n<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url="+Uri.encode(attachment_url, ":/")+"\" width=\"1000px\" height=\"1800px\">\n</object>\n </div>";
                Intent viewIntent = new Intent(mContext, ActivityShowAttachment.class);
                viewIntent.putExtra("attachment_url", urls);
                viewIntent.putExtra("attachment_name", attachment_name);
                viewIntent.putExtra("type", type);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(viewIntent);
            }else{
                // A URL with no dot opens nothing and starts no download.
                if (attachment_url.contains(".")) {
                    // The extension runs from the last dot to the end, including the dot. A URL
                    // like "…/file.pdf" gives ".pdf", while a dot that appears only in the host
                    // name gives a long string such as ".com/file".
                    String extainsion = attachment_url.substring(attachment_url.lastIndexOf("."));
                    if (extainsion.equalsIgnoreCase(".mp4") ||
                            extainsion.equalsIgnoreCase(".ogg") ||
                            extainsion.equalsIgnoreCase(".mpeg") ||
                            extainsion.equalsIgnoreCase(".mpg") ||
                            extainsion.equalsIgnoreCase(".webm")||
                            extainsion.equalsIgnoreCase(".m4v")||
                            extainsion.equalsIgnoreCase(".m4a")||
                            extainsion.equalsIgnoreCase(".wav")) {
                       Intent viewIntent = ActivityExoPlayerLatest.getStartIntent(mContext, attachment_url);
                        mContext.startActivity(viewIntent);
                    } else {
                        // Download the file in the background when the extension looks valid
                        if(extainsion.length()<=6) {
                            // DownloadTask needs a listener, and this one ignores the callback.
                            ItemClickViewPositionListener itemClickListener = (position, data) -> {    };
                            DownloadTask copyFileTask = new DownloadTask(mContext, itemClickListener);
                            copyFileTask.execute(attachment_url);
                        }
                        String urls = "<div> \n<object type=\"text/html\" data=\"http://docs.google.com/gview?embedded=true&url="+Uri.encode(attachment_url, ":/")+"\" width=\"1000px\" height=\"1800px\">\n</object>\n </div>";
                        Intent viewIntent = new Intent(mContext, ActivityShowAttachment.class);
                        viewIntent.putExtra("attachment_url", urls);
                        viewIntent.putExtra("attachment_name", attachment_name);
                        viewIntent.putExtra("type", type);
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(viewIntent);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Intent intent = new Intent(mContext, ActivityShowAttachment.class);
            intent.putExtra("attachment_url", attachment_url);
            intent.putExtra("attachment_name", attachment_name);
            intent.putExtra("type", type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

}
