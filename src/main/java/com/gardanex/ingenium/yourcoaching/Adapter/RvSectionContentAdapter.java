/*
 * Shows a section's content items as a numbered list of titles and file types. Taps on a row reach
 * the ViewHolder, which looks up the item at the adapter position. It then passes that position,
 * the file link and the file type to the ContentItemSelection listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import java.util.ArrayList;

public class RvSectionContentAdapter extends RecyclerView.Adapter<RvSectionContentAdapter.ViewHolder> {

    private ArrayList<Result> contentList;
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private Context mContext;

    public RvSectionContentAdapter(Context context, ArrayList<Result> list) {
        this.mContext = context;
        this.contentList = list;

        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        // Java evaluates position+1 as arithmetic before joining strings, so the first item reads
        // "1." followed by its name, the second "2.", and so on.
        holder.tvContentTitle.setText(position+1+"."+contentList.get(position).getName());
        holder.tvContentType.setText(contentList.get(position).getFileType());
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvContentTitle, tvContentType;


        ViewHolder(View itemView) {
            super(itemView);

            tvContentTitle = itemView.findViewById(R.id.tvContentTitle);
            tvContentType = itemView.findViewById(R.id.tvContentType);
            // The whole row is the click target, and the holder itself is the listener.
            itemView.setOnClickListener(this);
        }

        public void clearViews() {

        }

        @Override
        public void onClick(View view) {
            // Nothing is sent when no listener has been set; the position is read at click time so
            // it reflects the row's current place.
            if (mClickListener != null)
                mClickListener.onContentItemClick(getAdapterPosition(), contentList.get(getAdapterPosition()).getFileLink(),contentList.get(getAdapterPosition()).getFileType());
        }



    }

}
