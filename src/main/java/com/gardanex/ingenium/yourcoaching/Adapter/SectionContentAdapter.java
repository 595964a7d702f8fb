/*
 * Lists a section's content items, both tests and files, in a RecyclerView and opens each on tap.
 * YouTube entries go to a player chosen by a stored preference, tests open the assignment question
 * screen, and other files go to a media player or an attachment viewer by URL extension. It also
 * implements the ItemMoveCallback contract, so dragging reorders the backing list in place and
 * highlights the dragged row. Long presses are forwarded to the listener from setClickListener
 * along with the position, the rearrange flag and the whole list. The constructor's list is kept
 * by reference, so reordering here changes the caller's list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.ItemMoveCallback;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.interfaces.LongItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class SectionContentAdapter extends RecyclerView.Adapter<SectionContentAdapter.ViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    private LayoutInflater mInflater;
    private Context mContext;
    private LongItemClickListener mClickListener;
    private ArrayList<Result> contentList;
    /**
     * Not read for display; it is only passed on to the long-click listener.
     */
    private boolean rearrange;

    // data is passed into the constructor
    public SectionContentAdapter(Context context, ArrayList<Result> data, boolean rearrange) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.contentList = data;
        this.rearrange = rearrange;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvName, tvDuration;
        AppCompatImageView ivFileType;
        View rowView;
        YouTubeThumbnailView video_thumbnail_image_view;


        ViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            tvName = (AppCompatTextView) itemView.findViewById(R.id.tvName);
            tvDuration = (AppCompatTextView) itemView.findViewById(R.id.tvDuration);
            ivFileType = (AppCompatImageView) itemView.findViewById(R.id.ivFileType);
            video_thumbnail_image_view = (YouTubeThumbnailView) itemView.findViewById(R.id.video_thumbnail_image_view);

            // Listeners are attached once per holder, not per bind, and read the position at event
            // time, so they follow moves and recycling.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mClickListener != null)
                        mClickListener.onItemLongClick(getAdapterPosition(), rearrange,contentList);
                    return true;
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch order decides the target: a fileType of "youtube" wins first,
                    // then a contentType of "test", then any other file. Both getters must return
                    // non-null.
                    if (contentList.get(getAdapterPosition()).getFileType().equalsIgnoreCase("youtube")) {

                        // When a key is absent, its own name is the fallback, so a missing
                        // youtube_method matches neither "android" nor "webview" and takes the
                        // last branch.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String youtubeMethod = sharedPreferences.getString("youtube_method", "youtube_method");
                        String YOUTUBE_KEY = sharedPreferences.getString("YOUTUBE_KEY", "YOUTUBE_KEY");

                        // The "android" branch and the fallback start PlayYouTubeVideo with
                        // identical extras; FLAG_ACTIVITY_NEW_TASK lets the start work from a
                        // context that is not an activity.
                        if (youtubeMethod.equalsIgnoreCase("android")) {
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("KEY", YOUTUBE_KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (youtubeMethod.equalsIgnoreCase("webview")) {
                            // The webview branch builds a player page address from the file link
                            // and hands it to ActivityBBBStream, tagged as youtube.
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", "http://player.example/videoplayer/" + contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);

                        } else {
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", contentList.get(getAdapterPosition()).getFileLink());
                            intent.putExtra("KEY", YOUTUBE_KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    } else if (contentList.get(getAdapterPosition()).getContentType().equalsIgnoreCase("test")) {
                        Intent objIntent = new Intent(mContext, ActivityAssignmentQuestions.class);
                        // The test extras read the row through getLayoutPosition; it names the
                        // same row as getAdapterPosition unless a layout change is pending.
                        objIntent.putExtra("test_id", String.valueOf(contentList.get(getLayoutPosition()).getId()));
                        objIntent.putExtra("test_name", contentList.get(getLayoutPosition()).getName());
                        objIntent.putExtra("draftOrSent", contentList.get(getLayoutPosition()).getIs_draft());
                        objIntent.putExtra("language_type", contentList.get(getLayoutPosition()).getLanguageType());
                        objIntent.putExtra("fromWhere", "sectioncontentadapter");
                        mContext.startActivity(objIntent);

                    } else {
                        // An empty file link shows a toast instead of opening anything; exceptions
                        // from loadFile are caught and logged.
                        if (!contentList.get(getAdapterPosition()).getFileLink().equalsIgnoreCase(""))
                            try {
                                loadFile(contentList.get(getAdapterPosition()).getFileLink(), contentList.get(getAdapterPosition()).getName(), contentList.get(getAdapterPosition()).getFileType(),contentList.get(getAdapterPosition()).getFileLinkArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        else
                            Utility.showToast(mContext, "File cannot be opened");
                    }

                }
            });
        }

        /**
         * Returns a recycled row to its default look, with text cleared, the icon shown and the
         * thumbnail hidden, so the bind only has to change what differs.
         */
        public void clearViews() {
            tvDuration.setText("");
            tvName.setText("");
            ivFileType.setVisibility(View.VISIBLE);
            video_thumbnail_image_view.setVisibility(View.GONE);
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public SectionContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_section_content, parent, false);
        return new SectionContentAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final SectionContentAdapter.ViewHolder holder, final int position) {
        holder.clearViews();
        // Tests show their test type and other items their file type, each with the prefix "Type:
        // ".
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.tvDuration.setText("Type: " + contentList.get(position).getTestType());
        } else {
            holder.tvDuration.setText("Type: " + contentList.get(position).getFileType());
        }
        holder.tvName.setText(contentList.get(position).getName());

        // The icon depends on file type: .pdf, .doc and .docx get the file icon, youtube and .mp4
        // swap the icon for the thumbnail view, and anything else gets the gallery icon.
        if (contentList.get(position).getFileType().equalsIgnoreCase(".pdf")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".doc")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".docx")) {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file));
        } else if (contentList.get(position).getFileType().equalsIgnoreCase("youtube")) {
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else if (contentList.get(position).getFileType().equalsIgnoreCase(".mp4")) {
            holder.ivFileType.setVisibility(View.GONE);
            holder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
        } else {
            holder.ivFileType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_menu_gallery));
        }
    }

    public void showYoutubeVideo(ViewHolder holder, String file_link) {
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contentList.size();
    }

    // allows clicks events to be caught
    public void setClickListener(LongItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the item one step at a time by adjacent swaps, which shifts the items in between
        // by one. For example, moving 1 to 3 in [a,b,c,d] swaps (1,2) then (2,3), giving
        // [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(contentList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(contentList, i, i - 1);
            }
        }
        // Tells the RecyclerView about this single move so it animates just that row instead of
        // rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(ViewHolder myViewHolder) {
        // Gray marks the row being dragged; onRowClear sets it back to white when the drag ends.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(ViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Picks a viewer from the URL's extension, taken from the last dot to the end, so
     * ".../clip.MP4" gives ".MP4" and matches case-insensitively. A URL with no dot opens nothing,
     * and one whose last dot sits in the host name yields text like ".com/file", which matches no
     * media type. Listed audio and video extensions go to the ExoPlayer activity with the whole
     * link array; anything else goes to ActivityShowAttachment with the URL, name and type.
     */
    private void loadFile(String attachment_url, String attachment_name, String type, ArrayList<String> fileLinkArray) {
        try {

            if (!attachment_url.contains("."))
                return;
            String fileExtension = attachment_url.substring(attachment_url.lastIndexOf("."));

            if (fileExtension.equalsIgnoreCase(".mp4") ||
                    fileExtension.equalsIgnoreCase(".ogg") ||
                    fileExtension.equalsIgnoreCase(".mpeg") ||
                    fileExtension.equalsIgnoreCase(".mpg") ||
                    fileExtension.equalsIgnoreCase(".webm") ||
                    fileExtension.equalsIgnoreCase(".m4v") ||
                    fileExtension.equalsIgnoreCase(".m4a") ||
                    fileExtension.equalsIgnoreCase(".wav")) {

                Intent intent = ActivityExoPlayerLatest.getStartIntent(mContext, attachment_url, fileLinkArray);
                mContext.startActivity(intent);

            } else {

                Intent objIntent = new Intent(mContext, ActivityShowAttachment.class);
                objIntent.putExtra("attachment_url", attachment_url);
                objIntent.putExtra("attachment_name", attachment_name);
                objIntent.putExtra("type", type);
                objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(objIntent);
            }


        } catch (Exception e) {
            // Any failure while building or starting the intent is logged and goes no further.
            e.printStackTrace();
        }
    }
}
