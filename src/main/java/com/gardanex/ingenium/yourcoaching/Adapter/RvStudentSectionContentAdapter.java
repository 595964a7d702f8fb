/*
 * Shows a section's content items to a student, choosing an access badge and a type icon for each
 * row. The type string from the constructor decides the badge mode: subscribed users see a
 * progress bar, while others see a lock for paid items or a free label. Each row is tapped as a
 * whole, and the holder passes the row position, file link and file type to the
 * ContentItemSelection listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;

public class RvStudentSectionContentAdapter extends RecyclerView.Adapter<RvStudentSectionContentAdapter.ViewHolder> {

    private ArrayList<Result> contentList;
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;
    /**
     * Compared case-insensitively with "subscribed"; any other value uses the lock-or-free badges.
     */
    private String type;

    public RvStudentSectionContentAdapter(Context context, ArrayList<Result> list, String type) {
        this.mContext = context;
        this.contentList = list;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        holder.tvContentTitle.setText(contentList.get(position).getName());
        holder.tvContentType.setText(contentList.get(position).getFileType());
        // Subscribed: both the download/lock icon and the free label are hidden and the progress
        // bar is shown, whatever the item's free flag.
        if (type.equalsIgnoreCase("subscribed")) {
            holder.ivDownload.setVisibility(View.GONE);
            holder.tvFree.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {

            // Not subscribed: a non-free item shows the lock image in the download slot, and a
            // free item shows only the free label.
            if (!contentList.get(position).getFree()) {
                holder.ivDownload.setImageResource(R.drawable.ic_lock_24);
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.GONE);
            } else {
                holder.ivDownload.setVisibility(View.GONE);
                holder.tvFree.setVisibility(View.VISIBLE);
            }
        }
        // Icon choice, case-insensitive: content type "test" gets the test icon, and type "file"
        // with file type "youtube" or "video" gets the video icon. Any other file or content type
        // falls back to the document icon.
        if (contentList.get(position).getContentType().equalsIgnoreCase("test")) {
            holder.ivFileImg.setImageResource(R.drawable.ic_test_24);
        } else if (contentList.get(position).getContentType().equalsIgnoreCase("file")) {
            if (contentList.get(position).getFileType().equalsIgnoreCase("youtube") || contentList.get(position).getFileType().equalsIgnoreCase("video")) {
                holder.ivFileImg.setImageResource(R.drawable.ic_video_24);
            } else
                holder.ivFileImg.setImageResource(R.drawable.ic_document_24);

        } else
            holder.ivFileImg.setImageResource(R.drawable.ic_document_24);
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvContentTitle, tvContentType, tvFree;

        ProgressBar progressBar;

        AppCompatImageView ivFileImg, ivDownload;


        ViewHolder(View itemView) {
            super(itemView);

            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);
            ivFileImg = itemView.findViewById(R.id.ivFileImg);
            ivDownload = itemView.findViewById(R.id.iv_download);
            tvFree = itemView.findViewById(R.id.tvFree);
            progressBar = itemView.findViewById(R.id.progressBar);
            // Row-level click registration means taps anywhere on the item reach onClick below.
            itemView.setOnClickListener(this);
        }

        public void clearViews() {

        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens and is used to fetch the link and file
            // type from the same list the adapter binds.
            if (mClickListener != null)
                mClickListener.onContentItemClick(getAdapterPosition(), contentList.get(getAdapterPosition()).getFileLink(), contentList.get(getAdapterPosition()).getFileType());
        }


    }

}
