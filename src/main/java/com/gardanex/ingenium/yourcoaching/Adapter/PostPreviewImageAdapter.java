/*
 * Previews picked images one per row, each with its own message box. It keeps messageList parallel
 * to the image list: the message for the image at index i is stored at index i. Typing writes into
 * messageList, deleting an image also removes its message, and send hands the whole messageList to
 * the PreviewImg listener. When the last image is deleted the listener is told to close. With type
 * "post" the message box is hidden, and with the shorter constructor type stays "" and the box is
 * shown.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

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

import com.gardanex.ingenium.yourcoaching.Model.local.FileArrayModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.PreviewImg;

import java.util.ArrayList;

public class PostPreviewImageAdapter extends RecyclerView.Adapter<PostPreviewImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<FileArrayModel> imgList;
    private LayoutInflater mInflater;
    private PreviewImg mClickListener;
    private ArrayList<String> messageList;
    private String type="";

    public PostPreviewImageAdapter(Context context, ArrayList<FileArrayModel> fileList, ArrayList<String> messageList) {
        this.mContext = context;
        this.imgList = fileList;
        this.messageList = messageList;
        this.mInflater = LayoutInflater.from(context);
    }

    public PostPreviewImageAdapter(Context context, ArrayList<FileArrayModel> fileList, ArrayList<String> messageList,String type) {
        this.mContext = context;
        this.imgList = fileList;
        this.messageList = messageList;
        this.type=type;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_preview_img, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(PreviewImg itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The full file is decoded for every bind; a file that cannot be decoded leaves the
        // preview empty.
        Bitmap myBitmap = BitmapFactory.decodeFile((imgList.get(position).getFile().getAbsolutePath()));
        holder.ivPreviewImg.setImageBitmap(myBitmap);
        holder.ivCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position and file so the listener can crop that image.
                if (mClickListener != null)
                    mClickListener.onImageItemClick(position, imgList.get(position).getFile());
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgList.remove(position);
                // The message list can be shorter than the image list, because entries are added
                // only when typed into, so the message is removed only if one exists at this
                // index.
                if (position < messageList.size()) {
                    messageList.remove(position);
                }
                notifyDataSetChanged();
                // When the last image is removed, onImageItemClickClose is called instead of
                // leaving an empty list.
                if (imgList.size() == 0) {
                    if (mClickListener != null)
                        mClickListener.onImageItemClickClose();
                }
            }
        });
        holder.ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onImageItemClickSend(messageList);
            }
        });
        // The old watcher must be detached before setText, or setText would fire it and store this
        // row's text under the previous position that the recycled holder showed.
        if (holder.watcher != null) {
            holder.etMsg.removeTextChangedListener(holder.watcher);
        }
        // An image with no entry yet shows an empty box.
        holder.etMsg.setText(position < messageList.size() ? messageList.get(position) : "");
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One message per image: replace the entry for this position once it exists
                if (position < messageList.size()) {
                    messageList.set(position, s.toString());
                } else {
                    // Pads missing indexes with empty strings so the message lands at its own
                    // position. For example, with size 1 and position 3, "" is added at indexes 1
                    // and 2 and the text goes in at 3, giving size 4.
                    while (messageList.size() < position) {
                        messageList.add("");
                    }
                    messageList.add(position, s.toString());
                }
            }
        };
        holder.etMsg.addTextChangedListener(holder.watcher);
    }


    @Override
    public int getItemCount() {
        return imgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivPreviewImg, ivDelete, ivCrop, ivClose, ivSend;
        AppCompatEditText etMsg;
        TextWatcher watcher;

        ViewHolder(final View itemView) {
            super(itemView);
            ivPreviewImg = itemView.findViewById(R.id.ivPreviewImg);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivCrop = itemView.findViewById(R.id.ivCrop);
            ivClose = itemView.findViewById(R.id.ivClose);
            ivSend = itemView.findViewById(R.id.ivSend);
            etMsg = itemView.findViewById(R.id.etMsg);
            // The inner holder reads the outer adapter's type, which is set in the constructor
            // before any holder is created, so the visibility is fixed when each holder is
            // created.
            if (type.equalsIgnoreCase("post")) {
                etMsg.setVisibility(View.GONE);
            } else {
                etMsg.setVisibility(View.VISIBLE);
            }
        }
    }

}
