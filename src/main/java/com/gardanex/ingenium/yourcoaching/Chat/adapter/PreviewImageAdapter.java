/*
 * Previews picked image files one per row, each with crop, delete and send buttons and an optional
 * caption field, and reports these actions to a PreviewImg listener. imgList and messageList are
 * parallel by index: caption i belongs to file i, and messageList may be shorter until captions
 * are typed. Deleting updates both lists and, once no file remains, asks the listener to close.
 * Send hands over the whole caption list.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.PreviewImg;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageAdapter extends RecyclerView.Adapter<PreviewImageAdapter.ViewHolder> {

    private ArrayList<File> imgList;
    private ArrayList<String> messageList;
    private PreviewImg mClickListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays empty with the three-argument constructor; post hides the caption field.
     */
    private String type = "";

    public PreviewImageAdapter(Context context, ArrayList<File> fileList, ArrayList<String> messageList) {
        mContext = context;
        this.imgList = fileList;
        this.messageList = messageList;
        mInflater = LayoutInflater.from(context);
    }

    public PreviewImageAdapter(Context context, ArrayList<File> fileList, ArrayList<String> messageList, String type) {
        mContext = context;
        this.imgList = fileList;
        this.messageList = messageList;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public PreviewImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_preview_img, parent, false);
        return new PreviewImageAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivPreviewImg, ivDelete, ivCrop, ivClose, ivSend;
        AppCompatEditText etMsg;

        ViewHolder(View itemView) {
            super(itemView);
            ivPreviewImg = itemView.findViewById(R.id.ivPreviewImg);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivCrop = itemView.findViewById(R.id.ivCrop);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivSend = itemView.findViewById(R.id.ivSend);
            etMsg = itemView.findViewById(R.id.etMsg);
            // Reads the adapter's type, which is already set because holders are only created
            // after the adapter is constructed.
            if(type.equalsIgnoreCase("post")){
                etMsg.setVisibility(View.GONE);
            }else {
                etMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setClickListener(PreviewImg itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every bind decodes the whole file from disk into a new bitmap.
        final Bitmap bitmap = BitmapFactory.decodeFile(imgList.get(position).getAbsolutePath());
        holder.ivPreviewImg.setImageBitmap(bitmap);

        holder.ivCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onImageItemClick(position, imgList.get(position));
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the file and, when there is one, its caption at the same index, so the
                // lists stay aligned; e.g. deleting index 1 of three files with captions [a,b]
                // leaves two files and [a].
                imgList.remove(position);
                if (position < messageList.size())
                    messageList.remove(position);
                notifyDataSetChanged();
                // Removing the last file tells the listener to close the preview.
                if(imgList.size() == 0){
                    if (mClickListener != null)
                        mClickListener.onImageItemClickClose();
                }
            }
        });

        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null)
                    mClickListener.onImageItemClickSend(messageList);
            }
        });
        // A recycled holder still carries its previous position's watcher in its tag; removing it
        // stops typing from writing into that old index.
        Object oldWatcher = holder.etMsg.getTag();
        if (oldWatcher instanceof TextWatcher) {
            holder.etMsg.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Pads messageList with empty captions up to this position, then stores the text; e.g.
            // typing at position 2 with an empty list adds three entries and sets the third.
            @Override
            public void afterTextChanged(Editable s) {
                while (messageList.size() <= position) messageList.add("");
                messageList.set(position, s.toString());

            }
        };
        holder.etMsg.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of this holder can remove it.
        holder.etMsg.setTag(watcher);

    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }


}
