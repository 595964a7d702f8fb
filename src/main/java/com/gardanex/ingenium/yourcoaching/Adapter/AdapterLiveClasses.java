/*
 * Shows live and recorded class streams as RecyclerView rows and opens the matching viewer when a
 * row's button is pressed. Each row is a Map from the server whose entries (names, ids, links,
 * batches, times) fill the row. isRecording is fixed at construction and puts every row either in
 * recorded mode, with a Watch button and a long-press delete, or in live mode. Live rows branch on
 * stream_type: Jitsi, Zoom and Meet rows post an attendance record and then open their meeting,
 * while BigBlueButton rows first ask the server for meeting data and build a SHA-1 signed join
 * link. The filter swaps the displayed list, which binding and every click read by position.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ZoomMeetingInterface;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Filterable so a search box can narrow the rows; both click listeners are optional and
 * are attached after construction through the two setters.
 */
public class AdapterLiveClasses extends RecyclerView.Adapter<AdapterLiveClasses.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    private ItemClickViewPositionListener listener;
    Context context;
    /**
     * Only the value bin, compared without case, makes the per-row menu icon visible.
     */
    String type="";
    /**
     * Full list passed in at construction; every filter pass searches this list.
     */
    ArrayList<Map> video_array;
    /**
     * List actually shown and indexed by position; it starts as the same list object as
     * video_array and is replaced by each filter result.
     */
    ArrayList<Map> video_array_filtered;
    /**
     * isRecording selects recorded or live mode for every row.
     */
    Boolean allowedToDelete,isRecording;
    String KEY;
    private ZoomMeetingInterface mClickListener;


    /**
     * courses becomes both the full and the displayed list, so every row shows until a filter
     * runs.
     */
    public AdapterLiveClasses(Context context, ArrayList<Map> courses, String KEY, Boolean allowedToDelete, Boolean isRecording,String type) {
        this.context = context;
        this.video_array =  courses;
        this.video_array_filtered =  courses;
        this.allowedToDelete = allowedToDelete;
        this.isRecording = isRecording;
        this.KEY = KEY;
        this.type = type;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_live_classes, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

       // The visibility is set on every bind because recycled holders keep whatever the last bind
       // left.
       if (type.equalsIgnoreCase("bin")){
           holder.ivMenu.setVisibility(View.VISIBLE);
       }
       else{
           holder.ivMenu.setVisibility(View.GONE);
       }
       // A missing or empty duration leaves the text view as it is, so the duration line is only
       // filled when the server sent one.
       if(video_array_filtered.get(position).get("duration")!=null && !((String) video_array_filtered.get(position).get("duration")).equalsIgnoreCase("")){
            Long converted_time = Long.valueOf((String) video_array_filtered.get(position).get("duration"));
            // duration is in milliseconds: 5400000 gives hours 5400000/1000/3600 = 1 and mins
            // 5400000/60000 = 90, 90 % 60 = 30, shown as "1 hour 30 min ".
            long hours = (converted_time / 1000) / 3600;
            long mins = (converted_time / (60 * 1000)) % 60;
            holder.tv_current_stream_duration.setText(hours + " hour " + mins + " min ");
        }

        // The id arrives as a Double, so an id of 42 becomes the string "42.0", and that string is
        // what the server calls receive.
        String stream_id = String.valueOf((Double) video_array_filtered.get(position).get("stream_id"));
        String stream_type = (String) video_array_filtered.get(position).get("stream_type");

        if(isRecording){
            holder.tv_name.setText("Recorded class by " + (String) video_array_filtered.get(position).get("first_name") + " " + (String) video_array_filtered.get(position).get("last_name"));
            holder.button_attend_live.setText("Watch");

            // Role and stream id are read at bind time and captured by the long-press handler
            // below.
            SharedPreferences prefs5 = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            String bbb_stream_id = String.valueOf((Double) video_array_filtered.get(position).get("bbb_stream_id"));
            String role_id = prefs5.getString("role_role_id", "role_role_id");
            // Users whose stored role id is neither "1.0" nor "2.0" get the long-press delete; a
            // missing role falls back to the default string and so also passes.
            if(!role_id.equals("1.0") && !role_id.equals("2.0")){
                // The long press opens a yes/cancel dialog, and only yes sends the delete request.
                holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        LinearLayout layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        final TextView textView = new TextView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        textView.setText("This recording will be deleted. Are you sure?");
                        textView.setTextSize(18);
                        textView.setPadding(70,50,70,0);
                        textView.setLayoutParams(params1);
                        layout.addView(textView);
                        builder.setView(layout);
                        // The context must be a BaseActivity here, because it supplies the button
                        // labels by key.
                        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton(((BaseActivity)context).getActivity("yes"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The progress dialog cannot be cancelled, so it stays up until
                                // one of the two callbacks dismisses it.
                                ProgressDialog dialog1 = new ProgressDialog(context);
                                dialog1.setCancelable(false);
                                dialog1.setMessage("Deleting Recording");
                                dialog1.show();

                                RetroClient retroClient2 = new RetroClient();
                                ApiService api_sv2 = retroClient2.getApiService(context);
                                // Marks the recording with the status deleted on the server, using
                                // the bbb_stream_id captured when the row was bound.
                                Call<SignUpAfterOtpResponse> call3 = api_sv2.changeRecordingStatus(bbb_stream_id,"deleted");
                                call3.enqueue(new Callback<SignUpAfterOtpResponse>() {
                                    @Override
                                    public void onResponse(Call<SignUpAfterOtpResponse> call1, Response<SignUpAfterOtpResponse> response) {
                                        dialog1.dismiss();
                                        if (!response.isSuccessful() || response.body() == null) {
                                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Double streamid = response.body().getSuccess();

                                        // Only a success value of 1 counts as deleted; any other
                                        // value leaves the list untouched and shows an error
                                        // toast.
                                        if (streamid==1){
                                            Toast.makeText(context, "Video deleted", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                            // Removes the row at the position captured at bind
                                            // time, then rebinds every row so that each handler
                                            // captures a fresh position.
                                            video_array_filtered.remove(position);
                                            notifyDataSetChanged();

                                        }else{
                                            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<SignUpAfterOtpResponse> call1, Throwable t) {
                                        dialog1.dismiss();
                                        Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                        builder.show();

                        return true;
                    }
                });
            }

        }
        else{
            holder.tv_name.setText((String) video_array_filtered.get(position).get("first_name") + " " + (String) video_array_filtered.get(position).get("last_name") + " is streaming live");
        }
        if (video_array_filtered.get(position).get("created_at") != null) {
            // created_at holds epoch milliseconds as a string, which Utility converts to a date in
            // the device's time zone.
            long milliSeconds = Long.parseLong((String) video_array_filtered.get(position).get("created_at"));
            holder.tv_time.setText(Utility.getDateCurrentTimeZone(context,milliSeconds));
        }

        // Joins the batch names with a comma and space, so ["A","B"] shows "A, B" and an empty
        // list shows an empty line.
        ArrayList<String> batches = (ArrayList<String>) video_array_filtered.get(position).get("batch_array");
        StringBuilder data = new StringBuilder();
        for (int i=0;i<batches.size();i++){
            if (i==0){
                data.append( batches.get(i));
            }else{
                data.append( ", " + batches.get(i));
            }
        }
        holder.tv_streaming_to.setText(data.toString());
        // The menu icon reports the row position with an empty second argument, and it does
        // nothing until setClickListeners has been called.
        holder.ivMenu.setOnClickListener(view -> {
            if (listener!=null){
                listener.onItemClick(position,"");
            }
        });


        holder.button_attend_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recorded row opens its recording_link in ActivityBBBStream with type bbb.
                if(isRecording){
                    Intent intent3 = new Intent(context, ActivityBBBStream.class);
                    String link = (String) video_array_filtered.get(position).get("recording_link");
                    intent3.putExtra("serverUrl", link);
                    intent3.putExtra("type", "bbb");
                    context.startActivity(intent3);
                }else{
                    // Live rows re-read the stream id and then dispatch on the stream_type
                    // captured at bind time.
                    String stream_id = String.valueOf((Double) video_array_filtered.get(position).get("stream_id"));
                    if(stream_type.equalsIgnoreCase("jitsi")) {
                        // The attendance call is sent without waiting for its result, so the
                        // meeting opens even if recording attendance fails.
                        markLiveClassAttendance("alpha", stream_id);

                        Intent intent3;
                        String token = (String) video_array_filtered.get(position).get("stream_link");
                        String server_url = (String) video_array_filtered.get(position).get("server_url");
                        SharedPreferences prefs3 = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String first_name = prefs3.getString("first_name", "first_name");
                        String last_name = prefs3.getString("last_name", "last_name");

                        String alpha_method = prefs3.getString("alpha_method", "alpha_method");

                        // The stored alpha_method decides between the in-app SDK screen and a web
                        // view of the meeting.
                        if (alpha_method.equalsIgnoreCase("sdk")) {
                            intent3 = new Intent(context, ActivityLiveStream.class);
                            intent3.putExtra("roomName", token);
                            intent3.putExtra("serverUrl", server_url);
                            intent3.putExtra("userType", "Student");
                            intent3.putExtra("user_auth", "false");

                        } else {
                            intent3 = new Intent(context, ActivityBBBStream.class);
                            // With server S, token T and a stored name First Last, the link is
                            // S/T#userInfo.displayName="First Last" followed by flags that disable
                            // the kick menu, deep linking and the pre-join page.
                            server_url = server_url + "/" + token + "#userInfo.displayName" + "=" + "\"" + first_name + " " + last_name + "\"" + "&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                            intent3.putExtra("serverUrl", server_url);
                            intent3.putExtra("type", "jitsi");
                        }

                        context.startActivity(intent3);


                    }else if(stream_type.equalsIgnoreCase("big_blue_button")) {

                        // BigBlueButton needs fresh meeting data from the server before joining,
                        // so it goes through recreateBBBStream.
                        recreateBBBStream(stream_id);

                    }else if(stream_type.equalsIgnoreCase("zoom")) {
                        markLiveClassAttendance("zoom", stream_id);
                        SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String first_name = prefs.getString("first_name", "first_name");
                        String last_name = prefs.getString("last_name", "last_name");
                        String meetingId = (String) video_array_filtered.get(position).get("meeting_id");
                        String zoom_access_token = (String) video_array_filtered.get(position).get("password");
                        // Joins the meeting id and password from the row into a zoom.us join URL,
                        // which any app that handles that URL may open.
                        String meeting_url = "https://zoom.us/j/" + meetingId + "?pwd=" + zoom_access_token;
                        Uri uri = Uri.parse(meeting_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);

                        // After the external link opens, the meeting details are also handed to
                        // the registered ZoomMeetingInterface; without one, only a toast appears.
                        if (mClickListener!=null){
                            mClickListener.onMeetingStart(meetingId, zoom_access_token, (String) video_array_filtered.get(position).get("stream_status"), first_name, last_name);
                        }else{
                            Utility.showToast(context,"Please try again");
                        }


                    }else if(stream_type.equalsIgnoreCase("meet")) {
                        // Meet rows open meet.google.com with the row's meeting_id as the path.
                        markLiveClassAttendance("meet", stream_id);

                        String meeting_id = (String) video_array_filtered.get(position).get("meeting_id");
                        Uri uri = Uri.parse("https://meet.google.com/" + meeting_id);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Posts one attendance record for the stored client user id, the stream id and the given
     * stream type. Both callbacks are empty, so the caller never learns the outcome.
     */
    public void markLiveClassAttendance(String stream_type, String stream_id){
        RetroClient retroClient = new RetroClient();
        ApiService api_sv = retroClient.getApiService(context);
        SharedPreferences preference = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // If client_user_id was never saved, the literal default "client_user_id" is what gets
        // sent.
        String alpha_room_name = preference.getString("client_user_id", "client_user_id");
        Call<SignUpAfterOtpResponse> addLiveStreamAttendanceOfStudent = api_sv.addLiveStreamAttendanceOfStudent(alpha_room_name,stream_id,stream_type);
        addLiveStreamAttendanceOfStudent.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Holds the row views looked up once from adapter_object_live_classes so binding does not
     * search the layout again.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_time, tv_current_stream_duration, tv_streaming_to;
        Button button_attend_live;
        LinearLayout object_layout;
        AppCompatImageView ivMenu;
        public IndexViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_current_stream_duration = (TextView) view.findViewById(R.id.tv_current_stream_duration);
            tv_streaming_to = (TextView) view.findViewById(R.id.tv_streaming_to);
            button_attend_live = (Button) view.findViewById(R.id.button_attend_live);
            object_layout = (LinearLayout) view.findViewById(R.id.object_layout);
            ivMenu= (AppCompatImageView) view.findViewById(R.id.ivMenu);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the displayed list, so it drops after a filter or a delete.
        return video_array_filtered.size();
    }
    public void setClickListeners(ItemClickViewPositionListener itemClickListener) {
        this.listener = itemClickListener;
    }

    // allows clicks events to be caught
    public void setClickListener(ZoomMeetingInterface itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * Asks the server to join a BigBlueButton stream, builds a signed join link from the returned
     * meeting data and the stored user details, and opens it in ActivityBBBStream when success is
     * 1.
     */
    public void recreateBBBStream(String stream_id) {

        final ApiService api_sv = new RetroClient().getApiService(context);
        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Missing preferences fall back to their own key names, so an unsaved first name joins as
        // "first_name".
        String users_id = sp.getString("client_user_id", "client_user_id");
        String first_name = sp.getString("first_name", "first_name");
        String last_name = sp.getString("last_name", "last_name");
        Call<SignUpAfterOtpResponse> apiResponseCall;

        apiResponseCall = api_sv.joinLiveStream(stream_id);



        apiResponseCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                Double streamid = response.body().getSuccess();
                String meeting_id,attendee_password,meeting_url,moderator_password,secret;
                // All meeting fields come from the result map of the response and are cast to
                // strings.
                meeting_id = (String) response.body().getResult().get("meeting_id");
                attendee_password = (String) response.body().getResult().get("attendee_password");
                moderator_password = (String) response.body().getResult().get("moderator_password");
                meeting_url = (String) response.body().getResult().get("meeting_url");
                secret = (String) response.body().getResult().get("secret");

                // Only spaces are encoded: "First Last" becomes "First%20Last", and any other
                // character goes into the link and the hash unchanged.
                String full_name = (first_name + " " + last_name).replace(" ", "%20");
                // The hashed text is the call name join, directly followed by the same query used
                // in the link but without its checksum, and then the secret appended with no
                // separator; the two query strings must stay identical or the checksum no longer
                // matches.
                String unencoded_string = "joinfullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + users_id + "&password=" + attendee_password + "&allowStartStopRecording=true&redirect=true" + secret;
                try {
                    String checksum = SHA1(unencoded_string);
                    // meeting_url is joined directly to bigbluebutton/api/join, so it has to end
                    // with a slash for the path to be valid.
                    String link = meeting_url + "bigbluebutton/api/join?fullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + users_id + "&password=" + attendee_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;

                    // The link is built before success is checked, but it is opened only when
                    // success is 1.
                    if(streamid == 1){
                        Intent intent2 = new Intent(context, ActivityBBBStream.class);
                        intent2.putExtra("serverUrl", link);
                        intent2.putExtra("type", "bbb");
                        context.startActivity(intent2);
                    }else{
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }catch (NoSuchAlgorithmException e){
                    e.printStackTrace();
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(context, "API Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Writes each byte as two lowercase hex digits, high half first, so a SHA-1 digest of 20 bytes
     * becomes 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte byteData : data) {
            // The byte is sign-extended before the shift, so the mask keeps only the four high
            // bits of the byte: for -1 (0xFF) the shift gives 0x0FFFFFFF and the mask gives 15,
            // written as f.
            int halfbyte = (byteData >>> 4) & 0x0F;
            int two_halfs = 0;
            // The do-while runs exactly twice: the first pass writes the high half, then loads the
            // low half, and the second pass writes it.
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = byteData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Returns the SHA-1 digest of text as lowercase hex.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // The text is hashed as ISO-8859-1 bytes, so each character in that set counts as one
        // byte.
        byte[] textBytes = text.getBytes(StandardCharsets.ISO_8859_1);
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }


    @Override
    public Filter getFilter() {
        // Each call returns a new Filter; performFiltering builds the list on a worker thread and
        // publishResults installs it on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = video_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : video_array) {

                        // match on the streamer's full name
                        String first_name = (String) row.get("first_name");
                        String last_name = (String) row.get("last_name");
                        // Concatenation turns a missing name into the text null, so a row with no
                        // last name matches as "First null".
                        String full_name = first_name + " " + last_name;

                        // Matching is a case-insensitive substring test, so "smi" matches "Ann
                        // Smith" and so does "n sm".
                        if (full_name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The displayed list is replaced and every row is rebound, which refreshes each
                // position that the click handlers capture.
                video_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
