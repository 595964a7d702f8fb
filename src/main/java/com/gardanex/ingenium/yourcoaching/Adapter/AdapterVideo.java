/*
 * Shows a searchable list of video entries, each a Map with video_name, video_link,
 * video_thumbnail and video_id keys, and turns row taps into player launches. The allowedToDelete
 * flag picks between two modes. With it, each row offers an analysis screen and a long-press
 * delete that calls the backend and then drops the entry from the lists. Without it, the analysis
 * link is hidden and each tap also reports the view to the backend. getFilter replaces
 * video_array_filtered, which getItemCount and onBindViewHolder read, while video_array stays the
 * full source list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.IndexViewHolder> implements Filterable {

    private LayoutInflater inflater;
    Context context;
    /**
     * video_array is the full list passed in and video_array_filtered is what is displayed; both
     * start as the same list object, so until a non-empty filter runs, changes made through one
     * are seen through the other.
     */
    ArrayList<Map> video_array, video_array_filtered;
    Boolean allowedToDelete;
    private boolean readyForLoadingYoutubeThumbnail = true;
    ArrayList<Integer> remaining = new ArrayList<>();
    /**
     * KEY is forwarded unchanged as the "KEY" extra of every PlayYouTubeVideo launch.
     */
    String KEY, clientId;

    public AdapterVideo(Context context, ArrayList<Map> video_array, String KEY, Boolean allowedToDelete, String clientId) {
        this.context = context;
        this.video_array = video_array;
        // Aliasing the source list makes the adapter show every entry at first without copying.
        this.video_array_filtered = video_array;
        this.allowedToDelete = allowedToDelete;
        this.KEY = KEY;
        this.clientId = clientId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_video, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // Positions index the filtered list, not video_array, so every lookup here uses
        // video_array_filtered; vobj is kept so the delete handler can remove this exact entry
        // wherever it sits in either list.
        final Map vobj = video_array_filtered.get(position);
        final String video_id_youtube = (String) video_array_filtered.get(position).get("video_link");
        final String videoName = (String) video_array_filtered.get(position).get("video_name");
        final String thumbnailUrl = (String) video_array_filtered.get(position).get("video_thumbnail");
        // The cast requires the id to be stored as a Double, and String.valueOf keeps the decimal
        // part, so an id of 42 becomes "42.0"; that string is what goes into intent extras and
        // backend calls.
        final String video_id_database = String.valueOf((Double) video_array_filtered.get(position).get("video_id"));
        holder.tv_video_title.setText(videoName);
        // A new RetroClient is created on each bind and captured by the click handlers below.
        final RetroClient retroClient = new RetroClient();

        // Picasso runs only when a non-empty thumbnail URL exists; the placeholder drawable is
        // shown while loading and also if loading fails.
        if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("")) {

            PicassoProvider.get().load(thumbnailUrl)
                    .placeholder(R.drawable.placeholder_youtube_thumbnail)
                    .error(R.drawable.placeholder_youtube_thumbnail)
                    .into(holder.video_thumbnail_image_view);
        }

        // In delete mode the analysis link opens ActivityVideoAnalysis with both the video link
        // and the database id; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is
        // not an Activity.
        if (allowedToDelete) {

            holder.tv_view_analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActivityVideoAnalysis.class);
                    i.putExtra("type", "youtube");
                    i.putExtra("videoId", video_id_youtube);
                    i.putExtra("video_id_database", video_id_database);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });

        } else {

            // Without delete rights the analysis link is removed from the layout entirely, not
            // just hidden.
            holder.tv_view_analysis.setVisibility(View.GONE);

        }

        holder.ll_object.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The "youtube_method" preference chooses the player; its fallback value matches
                // neither "android" nor "webview", so an unset preference lands in the last
                // branch, which launches the same PlayYouTubeVideo screen as "android".
                SharedPreferences pref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                String method = pref.getString("youtube_method", "youtube_method");

                if (method.equalsIgnoreCase("android")) {

                    Intent i = new Intent(context, PlayYouTubeVideo.class);
                    i.putExtra("videoId", video_id_youtube);
                    i.putExtra("video_id_database", video_id_database);
                    i.putExtra("KEY", KEY);
                    i.putExtra("videoIdDb", video_id_database);
                    i.putExtra("chat_allowed", "true");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                } else if (method.equalsIgnoreCase("webview")) {

                    Intent i = new Intent(context, ActivityBBBStream.class);
                    // The raw video_link value is appended to a fixed player base path, so
                    // whatever that field holds becomes the last path segment of the URL.
                    i.putExtra("serverUrl", "http://player.example/videoplayer/" + video_id_youtube);
                    i.putExtra("type", "youtube");
                    context.startActivity(i);

                } else {

                    Intent i = new Intent(context, PlayYouTubeVideo.class);
                    i.putExtra("videoId", video_id_youtube);
                    i.putExtra("video_id_database", video_id_database);
                    i.putExtra("KEY", KEY);
                    i.putExtra("videoIdDb", video_id_database);
                    i.putExtra("chat_allowed", "true");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }

                // Only in viewing mode is the tap reported: addVideoStatus sends the database
                // video id with the stored client_user_id, and enqueue runs it asynchronously so
                // the player launch above is not held up.
                if (!allowedToDelete) {

                    ApiService apiService = retroClient.getApiService(context);

                    String userId = pref.getString("client_user_id", "client_user_id");
                    Call<SignUpAfterOtpResponse> call = apiService.addVideoStatus(video_id_database, userId);
                    call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                            double success = response.body() != null ? response.body().getSuccess() : 0;

                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                        }
                    });

                }

            }
        });

        // Long-press delete is wired only in delete mode; returning true below consumes the
        // gesture so the click listener does not also start a player.
        if (allowedToDelete) {

            holder.ll_object.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // The dialog body is built in code as a vertical LinearLayout holding one
                    // padded TextView with the confirmation text.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);

                    final TextView titleBox = new TextView(context);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // The cast requires the host Context to be a BaseActivity; every dialog text
                    // is fetched through getActivity by key.
                    titleBox.setText(((BaseActivity) context).getActivity("sure_to_delete_video"));
                    titleBox.setTextSize(18);
                    // setPadding takes raw pixels, so this spacing varies with screen density.
                    titleBox.setPadding(70, 50, 70, 0);
                    titleBox.setLayoutParams(layoutParams);

                    layout.addView(titleBox);

                    builder.setView(layout);
                    builder.setNegativeButton(((BaseActivity) context).getActivity("cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.setPositiveButton(((BaseActivity) context).getActivity("yes"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    // A non-cancelable ProgressDialog blocks further input until
                                    // the deleteVideo callback dismisses it on success, on a
                                    // failed result or on a network failure.
                                    final ProgressDialog pd = new ProgressDialog(context);
                                    pd.setCancelable(false);
                                    pd.setMessage(((BaseActivity) context).getActivity("deleting_video"));
                                    pd.show();

                                    ApiService apiService = retroClient.getApiService(context);

                                    Call<SignUpAfterOtpResponse> call = apiService.deleteVideo(video_id_database);
                                    call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                                        @Override
                                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                                            // A missing body counts as 0; only a success value of
                                            // exactly 1 removes the item.
                                            double success = response.body() != null ? response.body().getSuccess() : 0;

                                            if (success == 1) {

                                                Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                pd.dismiss();

                                                // Removing by object rather than by position keeps
                                                // both lists correct while a filter is active, since
                                                // the row's index differs between them; when both
                                                // fields still point to the same list, the second
                                                // remove finds nothing and changes nothing.
                                                video_array_filtered.remove(vobj);
                                                video_array.remove(vobj);
                                                notifyDataSetChanged();
                                                // The teacher screen's count label receives the
                                                // remaining displayed count followed by the
                                                // "selected" text, e.g. 4 entries left gives "4"
                                                // joined to that text.
                                                ActivityVideoTeacher.setTotalNumberOfResults(video_array_filtered.size() + ((BaseActivity) context).getActivity("selected"));

                                            } else {

                                                pd.dismiss();
                                                Toast.makeText(context, "Video could not be deleted", Toast.LENGTH_SHORT).show();

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                            pd.dismiss();
                                            Toast.makeText(context, "Video could not be deleted", Toast.LENGTH_SHORT).show();

                                        }
                                    });

                                }
                            });
                    builder.show();

                    return true;
                }
            });

        }


    } // ON BIND VIEW HOLDER ENDS

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count shrinks with a search and after each delete.
        return video_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query restores video_array itself, not a copy, so the two fields again
                // share one list.
                if (charString.isEmpty()) {
                    result = video_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Matching is a case-insensitive substring test on video_name, e.g. "alg"
                    // matches "Algebra Basics"; every row must carry a non-null video_name, or
                    // toLowerCase throws.
                    for (Map row : video_array) {
                        String filter_row = (String) row.get("video_name");
                        if (filter_row.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the displayed list is swapped here
                // and the whole RecyclerView is redrawn.
                video_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its item when the list is filtered or an
        // entry is deleted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder created for one
        // position is only ever bound at that position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_video_title, tv_view_analysis;
        LinearLayout ll_object;
        ImageView video_thumbnail_image_view;

        /**
         * Looks up the four row views once per holder so that later binds reuse them.
         */
        public IndexViewHolder(View view) {
            super(view);
            tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
            tv_view_analysis = (TextView) view.findViewById(R.id.tv_view_analysis);
            video_thumbnail_image_view = (ImageView) view.findViewById(R.id.video_thumbnail_image_view);
            ll_object = (LinearLayout) view.findViewById(R.id.ll_object);
        }
    }


}
