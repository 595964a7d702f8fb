/*
 * Shows one RecyclerView row per Notification, filling in its message, its title and a date built
 * from its stored notification time. The list is held by reference and read on every count and
 * bind. Each row container sends clicks to its holder. A second helper turns a timestamp in
 * seconds into a formatted local date string.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Model.Notification;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<Notification> arrayListNotificationSnapshot;
    Context context;

    public AdapterNotificationList(Context context, ArrayList<Notification> arrayListNotificationSnapshot) {

        this.context = context;
        this.arrayListNotificationSnapshot = arrayListNotificationSnapshot;
        inflater = LayoutInflater.from(context);


    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_notification_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {

        holder.tv_notification_message.setText(arrayListNotificationSnapshot.get(position).notification_text);
        holder.tv_notification_message.setTag(position);

        // time_of_notification is a string that must parse as a long; a null or non-numeric value
        // throws NumberFormatException and stops the bind.
        long time_of_notification = Long.parseLong(arrayListNotificationSnapshot.get(position).time_of_notification);

        holder.tv_date.setText(Utility.getDateCurrentTimeZone(context,time_of_notification));
        holder.tv_title.setText(arrayListNotificationSnapshot.get(position).notification_title);

    }

    @Override
    public int getItemCount() {

        return arrayListNotificationSnapshot.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_notification_message, tv_date, tv_title;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {

            super(itemView);
            tv_notification_message = (TextView) itemView.findViewById(R.id.tv_notification_message);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            // The holder handles clicks on the whole row container, not just on one text view.
            object_layout.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Takes seconds: a timestamp of 60 becomes 60,000 ms. The default zone's offset at that
     * instant is then added, and the result is formatted with the quoted words copied as literal
     * text. Any exception yields an empty string.
     */
    public String getDateCurrentTimeZone(long timestamp) {

        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(timestamp * 1000);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd',' yyyy 'at' HH:mm 'pm'");

            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }
    }
}
