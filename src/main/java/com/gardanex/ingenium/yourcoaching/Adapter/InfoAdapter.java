/*
 * Shows ClientInfoArray entries as rows that each have a name and a description. A null or empty
 * name is shown as a row of dashes. When the row named "Message on app sharing" (case ignored) has
 * no filled detail, its description becomes a default share message built from the app name and a
 * Play Store link for this package.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    private List<ClientInfoArray> infoList;
    private Context mContext;
    /**
     * Stored by setClickListener; the ViewHolder registers no click handler.
     */
    private ItemClickViewPositionListener mClickListener;
    public InfoAdapter(Context context, List<ClientInfoArray> infoArrayList) {
        mContext = context;
        this.infoList = infoArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_info_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvName;
        AppCompatTextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            if(itemView != null) {
                tvName = (AppCompatTextView) itemView.findViewById(R.id.tvName);
                tvDescription = (AppCompatTextView) itemView.findViewById(R.id.tvDescription);

            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For example, a name of "" or null shows the dashed placeholder in place of an empty
        // label.
        if(infoList.get(position).getName() != null &&
                !infoList.get(position).getName().equalsIgnoreCase("")) {
            holder.tvName.setText(infoList.get(position).getName());
        }else{
            holder.tvName.setText("---------------------------");
        }

        // The description is set first on every bind, so a recycled holder never keeps old text;
        // the sharing check below may overwrite it.
        holder.tvDescription.setText(infoList.get(position).getFilledDetail());

        // The literal is the receiver, so a null name just gives false and does not throw.
        if("Message on app sharing".equalsIgnoreCase(infoList.get(position).getName())){
            // TextUtils.isEmpty is true for both null and "", and either one triggers the default
            // message.
            if(TextUtils.isEmpty(infoList.get(position).getFilledDetail())){
                String message = "\nHey,\n\n"+mContext.getResources().getString(R.string.app_name)+" is a fast, simple and fun app that I use for learning and growing everyday.\n\nGet it at \n";
                // The store link is built from the running package name, so it points to whichever
                // build is installed.
                message = message+"https://play.google.com/store/apps/details?id="+mContext.getPackageName()+"\n\n";
                holder.tvDescription.setText(message);
            }
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

}
