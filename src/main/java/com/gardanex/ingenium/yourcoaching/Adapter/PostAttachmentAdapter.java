/*
 * Shows files chosen as attachments for a post. Items whose type is "image" or "gallery" are shown
 * as a picture decoded from their file, and every other type is shown as its file name and
 * upper-cased extension. Each row has a delete button that removes its item from the list given to
 * the constructor. That list is the caller's own object, so a deletion also changes what the
 * caller sees. The whole list is then redrawn.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.local.FileArrayModel;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class PostAttachmentAdapter extends RecyclerView.Adapter<PostAttachmentAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<FileArrayModel> fileList;
    private LayoutInflater mInflater;

    public PostAttachmentAdapter(Context context, ArrayList<FileArrayModel> fileList) {
        this.mContext = context;
        this.fileList = fileList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_post_attachment_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type is compared without case. The two branches show one of the image view or the
        // file block and hide the other, so a recycled row never shows both.
        if (fileList.get(position).getFileType().equalsIgnoreCase("image") || fileList.get(position).getFileType().equalsIgnoreCase("gallery")) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and the image
            // view then shows nothing.
            Bitmap myBitmap = BitmapFactory.decodeFile((fileList.get(position).getFile().getAbsolutePath()));
            holder.ivLeftImg.setImageBitmap(myBitmap);
            holder.ivLeftImg.setVisibility(View.VISIBLE);
            holder.rlAttachment.setVisibility(View.GONE);
        } else {
            holder.tvFileName.setText(fileList.get(position).getFilename());
            holder.tvType.setText((fileList.get(position).getExtension()).toUpperCase());
            holder.rlAttachment.setVisibility(View.VISIBLE);
            holder.ivLeftImg.setVisibility(View.GONE);
        }
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item by the position captured at bind time. A full refresh follows,
                // so every row rebinds and takes up its new position.
                fileList.remove(position);
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivLeftImg, ivDelete;
        RelativeLayout rlAttachment;
        AppCompatTextView tvFileName, tvType;

        ViewHolder(final View itemView) {
            super(itemView);
            ivLeftImg = (AppCompatImageView) itemView.findViewById(R.id.ivLeftImg);
            rlAttachment = (RelativeLayout) itemView.findViewById(R.id.rlAttachment);
            tvFileName = (AppCompatTextView) itemView.findViewById(R.id.tvFileName);
            tvType = (AppCompatTextView) itemView.findViewById(R.id.tvType);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

}
