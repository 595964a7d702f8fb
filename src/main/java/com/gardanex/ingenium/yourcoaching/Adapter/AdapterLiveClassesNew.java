/*
 * Shows a RecyclerView list of scheduled live classes, each held as a Map. In "Live" mode it also
 * appends one card for each live platform enabled in the "Mydata" shared preferences, after those
 * classes. Each class card shows its topic, teacher, batches and a start-time state. Its button
 * either joins the class (role id "1.0" or the "Others" list) or starts it as host, branching on a
 * stream_type of "jitsi", "big_blue_button", "zoom", "meet" or "youtube". Starting, joining and
 * deleting call ApiService asynchronously through Retrofit, then open an in-app activity or an
 * external view intent, or change the shared list. User fields, the ApiService and the progress
 * dialog are loaded in onCreateViewHolder, which RecyclerView always runs before binding.
 * Countdown timers are kept in the timer view's tag, so a rebind can cancel the one it replaces.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectBatchLiveClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ZoomMeetingInterface;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterLiveClassesNew extends RecyclerView.Adapter<AdapterLiveClassesNew.IndexViewHolder> {

    /**
     * Created at the end of the constructor and used only by onCreateViewHolder to inflate each
     * card.
     */
    private LayoutInflater inflater;
    /**
     * Several paths cast this context to BaseActivity (date formatting, delete dialog labels,
     * theme lookup), so a context of any other type makes those casts throw ClassCastException.
     */
    Context context;
    /**
     * The caller's own list, not a copy: the constructor appends platform maps to it, and
     * successful deletes remove class maps from it. Class maps must sit before every platform map
     * for the position split in onBindViewHolder to hold.
     */
    ArrayList<Map> video_array;
    /**
     * List mode: "Live" adds platform cards, and "Others" hides the delete icon and makes the card
     * button join instead of start. Compared with equalsIgnoreCase, so it must not be null.
     */
    String name;
    SharedPreferences sharedPreferences;
    /**
     * Like the fields below it, this is filled in onCreateViewHolder. When a key is missing, the
     * default is the key's own name, so a missing value shows up as that literal text rather than
     * null.
     */
    String client_user_id;
    String client_client_id;
    String first_name;
    String last_name;
    String contact;
    /**
     * Compared against "1.0" to choose the attendee behaviour: join instead of start, no delete
     * icon, and the start button kept hidden.
     */
    String role_role_id;
    /**
     * Replaced each time a view holder is created, so every call made through these fields uses
     * the most recent instance.
     */
    RetroClient retroClient;
    ApiService apiService;
    /**
     * A single dialog shared by the start and delete calls. A new one is made for each view
     * holder, and the last one made is the one shown.
     */
    ProgressDialog progressDialog;
    /**
     * Set just before the "jitsi" start request and read again in its callback. A second start
     * sent before the first response arrives overwrites the value the first callback reads.
     */
    String roomName;
    /**
     * Number of platform maps this constructor appended. onBindViewHolder uses it to treat the
     * last that many positions as platform cards.
     */
    int allowedLivePlatform = 0;

    private ZoomMeetingInterface mClickListener;

    public void setClickListener(ZoomMeetingInterface itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Reads the client id, and in "Live" mode builds five platform description maps and appends
     * the enabled ones to the caller's list.
     */
    public AdapterLiveClassesNew(Context context, ArrayList<Map> video_array, String name) {
        this.context = context;
        this.video_array = video_array;
        this.name = name;
        sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Read here as well as in onCreateViewHolder because the platform descriptions below
        // depend on it before any holder exists.
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        if (name.equalsIgnoreCase("Live")) {
            // Each flag is enabled only when its stored string equals "true", ignoring case.
            // Alpha, beta and zoom default to "true", and meet defaults to "false". YouTube
            // defaults to "youtube", so its card appears only when the preference is stored as
            // "true".
            String allow_alpha, allow_beta, allow_zoom, allow_meet, allow_youtube, student, teacher;
            allow_alpha = sharedPreferences.getString("alpha", "true");
            allow_beta = sharedPreferences.getString("beta", "true");
            allow_zoom = sharedPreferences.getString("zoom", "true");
            allow_meet = sharedPreferences.getString("meet", "false");
            allow_youtube = sharedPreferences.getString("youtube", "youtube");
            // Role labels, defaulting to "Student" and "Teacher", that are inserted into the
            // YouTube description text.
            student = sharedPreferences.getString("student", "Student");
            teacher = sharedPreferences.getString("teacher", "Teacher");

            // Every platform map carries id, name, description and color. inflateLivePlatform
            // reads all four, and the id is also passed on to ActivitySelectBatchLiveClass when
            // the card is tapped.
            Map<String, Object> live_platfrom = new HashMap<>();
            live_platfrom.put("id", "jitsi");
            live_platfrom.put("name", "Alpha Live");
            // For client id "321.0" the wording says "interactions" instead of "classes". The same
            // switch appears throughout the adapter's user-facing text.
            if (client_client_id.equalsIgnoreCase("321.0"))
                live_platfrom.put("description", "Free unlimited live interactions with recording, screen sharing & OBS compatibility.(alpha channel)");
            else
                live_platfrom.put("description", "Free unlimited live classes with recording, screen sharing & OBS compatibility.(alpha channel)");

            // The color resource is resolved here to a plain int and boxed as an Integer, which
            // inflateLivePlatform later unboxes with an (int) cast.
            live_platfrom.put("color", ContextCompat.getColor(context, R.color.alpha));

            Map<String, Object> live_platfrom1 = new HashMap<>();
            live_platfrom1.put("id", "big_blue_button");
            live_platfrom1.put("name", "Beta Live");
            if (client_client_id.equalsIgnoreCase("321.0"))
                live_platfrom1.put("description", "Free unlimited live interactions with recording, screen sharing & OBS compatibility.(beta channel)");
            else
                live_platfrom1.put("description", "Free unlimited live classes with recording, screen sharing & OBS compatibility.(beta channel)");

            live_platfrom1.put("color", ContextCompat.getColor(context, R.color.beta));

            Map<String, Object> live_platfrom2 = new HashMap<>();
            live_platfrom2.put("id", "zoom");
            live_platfrom2.put("name", "Zoom Live");
            if (client_client_id.equalsIgnoreCase("321.0"))
                live_platfrom2.put("description", "Start ZOOM interactions right from your own app. No need to share link, users can join directly.");
            else
                live_platfrom2.put("description", "Start ZOOM classes right from your own app. No need to share link, users can join directly.");

            live_platfrom2.put("color", ContextCompat.getColor(context, R.color.zoom));

            Map<String, Object> live_platfrom3 = new HashMap<>();
            live_platfrom3.put("id", "meet");
            live_platfrom3.put("name", "Google meet");
            if (client_client_id.equalsIgnoreCase("321.0"))
                live_platfrom3.put("description", "Start Google MEET interactions right from your own app. No need to share link, users can join directly.");
            else
                live_platfrom3.put("description", "Start Google MEET classes right from your own app. No need to share link, users can join directly.");

            live_platfrom3.put("color", ContextCompat.getColor(context, R.color.meet));

            Map<String, Object> live_platfrom4 = new HashMap<>();
            live_platfrom4.put("id", "youtube");
            live_platfrom4.put("name", "YouTube");
            // Both branches produce the same sentence. Only the inserted teacher and student
            // labels vary the text.
            if (client_client_id.equalsIgnoreCase("321.0"))
                live_platfrom4.put("description", "YouTube Live is an easy way for " + teacher + " to reach their " + student + " in real time. Stream on YouTube and let your users join directly through your own app.");
            else
                live_platfrom4.put("description", "YouTube Live is an easy way for " + teacher + " to reach their " + student + " in real time. Stream on YouTube and let your users join directly through your own app.");

            live_platfrom4.put("color", ContextCompat.getColor(context, R.color.youtube));

            // Adding in this fixed order (alpha, beta, zoom, meet, youtube) sets the display
            // order. For example, with alpha, beta and zoom "true", meet "false" and youtube left
            // at its default, three cards are appended and allowedLivePlatform ends at 3. Building
            // another adapter on the same list would append them again.
            if (allow_alpha.equalsIgnoreCase("true")) {
                video_array.add(live_platfrom);
                allowedLivePlatform++;
            }
            if (allow_beta.equalsIgnoreCase("true")) {
                video_array.add(live_platfrom1);
                allowedLivePlatform++;
            }
            if (allow_zoom.equalsIgnoreCase("true")) {
                video_array.add(live_platfrom2);
                allowedLivePlatform++;
            }
            if (allow_meet.equalsIgnoreCase("true")) {
                video_array.add(live_platfrom3);
                allowedLivePlatform++;
            }
            if (allow_youtube.equalsIgnoreCase("true")) {
                video_array.add(live_platfrom4);
                allowedLivePlatform++;
            }
        }
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout holds both a class card and a platform card. The bind methods switch their
        // visibility, so each position shows exactly one of them.
        View v = inflater.inflate(R.layout.card_view_live_class, parent, false);
        IndexViewHolder vh = new IndexViewHolder(v);
        // User details are read again from preferences on every holder creation, so they reflect
        // whatever is stored at that moment rather than at construction time.
        sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        contact = sharedPreferences.getString("contact", "contact");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        // A fresh RetroClient, ApiService and ProgressDialog are built for each created holder.
        // The adapter-wide fields always point at the latest set.
        retroClient = new RetroClient();
        apiService = retroClient.getApiService(context);
        progressDialog = new ProgressDialog(context);
        return vh;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // The list size is taken on each bind because deletes shrink the list while the platform
        // maps stay at its end.
        Map object = video_array.get(position);
        int size = video_array.size();
        // A bind may reuse a holder whose timer from an earlier bind is still ticking. Cancelling
        // it and clearing the tag keeps two timers from writing to the same view.
        if (holder.tv_timer.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) holder.tv_timer.getTag()).cancel();
            holder.tv_timer.setTag(null);
        }

        // The platform cards are appended after the scheduled classes
        if (name.equalsIgnoreCase("Live")) {
            // For example, with seven items and three allowed platforms, positions 4 to 6 are
            // platform cards and positions 0 to 3 are classes. A delete removes only a class map,
            // so the platform maps stay at the tail.
            if (position >= (size - allowedLivePlatform)) {
                inflateLivePlatform(holder, object);
            } else {
                inflateLiveClass(holder, object);

            }
        } else {
            inflateLiveClass(holder, object);
        }

    }

    /**
     * Fills a class card from a map that needs first_name, last_name, topic, a numeric
     * stream_start_time string, a Double current_time, batch_array, stream_status, stream_id and
     * stream_type. Those last two, plus frequency, are used by the click handlers.
     */
    public void inflateLiveClass(IndexViewHolder holder, Map object) {
        if (client_client_id.equalsIgnoreCase("321.0"))
            holder.tv_title_class.setText("Interaction");

        holder.cv_live_class.setVisibility(View.VISIBLE);
        holder.cv_live_platform.setVisibility(View.GONE);
        // Missing name keys concatenate as the text "null" rather than failing.
        holder.tv_teacher_name.setText("by " + (String) object.get("first_name") + " " + (String) object.get("last_name"));
        holder.tv_topic.setText((String) object.get("topic"));

        String stream_start_time_epoch = (String) object.get("stream_start_time");
        // The start time is parsed twice: as a double for the countdown arithmetic, and with
        // Long.parseLong for display. The string must therefore be plain integer digits, or
        // Long.parseLong throws NumberFormatException.
        Double stream_start_time = Double.parseDouble(stream_start_time_epoch);
        // The cast requires current_time to be stored as a Double, the type a JSON number gets
        // when parsed into an untyped Map.
        Double current_time = (Double) object.get("current_time");

        // The date and time text come from the hosting BaseActivity's helpers, which is one reason
        // the context must be a BaseActivity.
        String date = ((BaseActivity) context).getDateOnly(Long.parseLong(stream_start_time_epoch));
        String time = ((BaseActivity) context).getTimeOnly(Long.parseLong(stream_start_time_epoch));
        holder.tv_time.setText("Starts @ " + time + " on " + date);

        ArrayList<String> batch_array = (ArrayList<String>) object.get("batch_array");
        // An empty batch list leaves the batches text as it was. One batch is shown by name, and
        // more are summarised: ["A", "B", "C"] becomes "with A and 2 others."
        int array_size = batch_array.size();
        if (array_size == 1) {
            holder.tv_batches.setText("with " + batch_array.get(0));
        } else if (array_size >= 2) {
            holder.tv_batches.setText("with " + batch_array.get(0) + " and " + String.valueOf(array_size - 1) + " others.");
            holder.tv_batches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Hiding the icon is enough to block deletion for these users, because the listener
        // attached below cannot fire on a view that is gone.
        if (name.equalsIgnoreCase("Others") || role_role_id.equalsIgnoreCase("1.0")) {
            holder.iv_delete.setVisibility(View.GONE);
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogToDelete(object);

            }
        });

        // Role "1.0" or the "Others" list joins an existing stream through attendLive. Anyone else
        // starts it as host through startStream.
        holder.tv_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role_role_id.equalsIgnoreCase("1.0") || name.equalsIgnoreCase("Others"))
                    attendLive(object);
                else startStream(object);
            }
        });

        // An active stream shows "Attend Now" and "Live!" to every user, whatever their role, and
        // hides the scheduled time.
        if (((String) object.get("stream_status")).equalsIgnoreCase("active")) {
            holder.tv_start_now.setText("Attend Now");
            holder.tv_start_now.setVisibility(View.VISIBLE);
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_timer.setText("Live!");
            holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
        } else {
            // The difference is in seconds, which is why it is multiplied by 1000 before reaching
            // the timers. Between 900 and 86400 it counts down in hours, between 0 and 900 in
            // minutes, and below 0 it is waiting. Anything else, including exactly 900, exactly 0
            // or a day or more away, hides the timer. Example: start 10000 and now 9400 give 600,
            // the minutes branch, with 600000 ms.
            Double time_diff = stream_start_time - current_time;
            if (time_diff < 86400 && time_diff > 900) {
                holder.tv_timer.setVisibility(View.VISIBLE);
                // Here the start button's visibility is left as it is. The timer's onTick switches
                // it once fewer than 15 minutes remain. The long cast drops any fractional second
                // before converting to milliseconds.
                setCountdownTimerHourAndMinute(((long) (stream_start_time - current_time)) * 1000, holder.tv_timer, holder.tv_time, holder.tv_start_now);
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
            } else if (time_diff < 900 && time_diff > 0) {
                holder.tv_timer.setVisibility(View.VISIBLE);
                setCountdownTimerMinuteAndSeconds(((long) (stream_start_time - current_time)) * 1000, holder.tv_timer);
                // In the last 15 minutes, attendees keep seeing the scheduled time while the host
                // gets the start button, since only the host can begin the stream.
                if (name.equalsIgnoreCase("Others") || role_role_id.equalsIgnoreCase("1.0")) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_start_now.setVisibility(View.GONE);
                } else {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_start_now.setVisibility(View.VISIBLE);
                }
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
            } else if (time_diff < 0) {
                holder.tv_timer.setVisibility(View.VISIBLE);
                holder.tv_timer.setText("Waiting\nto start...");
                holder.tv_timer.setTextSize(10);
                if (name.equalsIgnoreCase("Others") || role_role_id.equalsIgnoreCase("1.0")) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_start_now.setVisibility(View.GONE);
                } else {
                    holder.tv_time.setVisibility(View.GONE);
                    holder.tv_start_now.setVisibility(View.VISIBLE);
                }
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_smartwatch1));
            } else {
                holder.tv_timer.setVisibility(View.GONE);
                holder.iv_feature.setImageDrawable(context.getResources().getDrawable(R.drawable.live_class));
            }
        }
    }

    /**
     * Opens a stream as a participant, based on stream_type. Every branch except big_blue_button
     * first records attendance through markLiveClassAttendance, a fire-and-forget call that does
     * not wait before the screen opens. An unknown type does nothing.
     */
    public void attendLive(Map object) {
        // Because stream_id is held as a Double, the text sent is in decimal form, so 42.0 becomes
        // "42.0". Every request in this adapter builds the stream id the same way.
        String stream_id = String.valueOf((Double) object.get("stream_id"));
        String stream_type = (String) object.get("stream_type");
        if (stream_type.equalsIgnoreCase("jitsi")) {
            markLiveClassAttendance("alpha", stream_id);
            String stream_link = (String) object.get("stream_link");
            String server_url = (String) object.get("server_url");
            SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            String first_name = sharedPreferences.getString("first_name", "first_name");
            String last_name = sharedPreferences.getString("last_name", "last_name");
            String alpha_method = sharedPreferences.getString("alpha_method", "alpha_method");
            // "sdk" opens the native ActivityLiveStream with the room name. Any other stored
            // value, including the key-name default, opens a web URL inside ActivityBBBStream.
            if (alpha_method.equalsIgnoreCase("sdk")) {
                Intent intent = new Intent(context, ActivityLiveStream.class);
                intent.putExtra("roomName", stream_link);
                intent.putExtra("serverUrl", server_url);
                intent.putExtra("userType", "Student");
                intent.putExtra("user_auth", "false");
                context.startActivity(intent);
            } else {
                // The URL fragment passes the display name and several config switches to the web
                // client: kicking from the video menu off, deep linking off and the pre-join page
                // off.
                String url = server_url + "/" + stream_link + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true" +
                        "&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                Intent intent = new Intent(context, ActivityBBBStream.class);
                intent.putExtra("serverUrl", url);
                intent.putExtra("type", "jitsi");
                context.startActivity(intent);
            }
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
            // Beta streams need a freshly signed join URL from the server, so joining goes through
            // recreateBBBStream instead of using stored map fields.
            recreateBBBStream(stream_id);
        } else if (stream_type.equalsIgnoreCase("zoom")) {
            markLiveClassAttendance("zoom", stream_id);
            SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            String first_name = sharedPreferences.getString("first_name", "first_name");
            String last_name = sharedPreferences.getString("last_name", "last_name");
            // The Zoom join link is built from the map's meeting_id and password and handed to
            // ACTION_VIEW, which the system resolves to an installed app or a browser.
            Uri uri = Uri.parse("https://zoom.us/j/" + (String) object.get("meeting_id") + "?pwd=" + (String) object.get("password"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("meet")) {
            markLiveClassAttendance("meet", stream_id);
            Uri uri = Uri.parse("https://meet.google.com/" + (String) object.get("meeting_id"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("youtube")) {
            markLiveClassAttendance("youtube", stream_id);

            Intent intent = new Intent(context, PlayYouTubeVideo.class);
            // For YouTube streams, meeting_id holds the video id that saveYouTubeMeetingDetails
            // extracted when the host started the stream.
            intent.putExtra("videoId", (String) object.get("meeting_id"));
            intent.putExtra("chat_allowed", "false");
            // NEW_TASK is set here and in the other PlayYouTubeVideo launches, so the start works
            // even when the context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Asks the server for the meeting details of an existing beta stream, then builds a
     * BigBlueButton join URL signed with the attendee password and opens it inside
     * ActivityBBBStream.
     */
    public void recreateBBBStream(String stream_id) {
        ApiService apiService;
        RetroClient retroClient = new RetroClient();
        apiService = retroClient.getApiService(context);

        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String first_name = sharedPreferences.getString("first_name", "first_name");
        String last_name = sharedPreferences.getString("last_name", "last_name");

        Call<SignUpAfterOtpResponse> call = apiService.joinLiveStream(stream_id);

        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // An unsuccessful HTTP status or empty body stops here, before getResult() is
                // read.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    return;
                }
                Double success = response.body().getSuccess();
                String result_meeting_id = (String) response.body().getResult().get("meeting_id");
                String result_attendee_password = (String) response.body().getResult().get("attendee_password");
                String result_moderator_password = (String) response.body().getResult().get("moderator_password");
                String result_meeting_url = (String) response.body().getResult().get("meeting_url");
                String result_secret = (String) response.body().getResult().get("secret");

                // Spaces are encoded once and the same encoded text goes into both the checksum
                // input and the URL, so the signed text matches what the server receives. Example:
                // "Asha Rao" becomes "Asha%20Rao".
                String full_name = (first_name + " " + last_name).replace(" ", "%20");
                // BigBlueButton checksum: SHA-1 of call name + query string + shared secret
                String unencoded_string = "joinfullName=" + full_name + "&meetingID=" + result_meeting_id + "&userID=" + client_user_id + "&password=" + result_attendee_password + "&allowStartStopRecording=true&redirect=true" + result_secret;

                try {
                    String checksum = SHA1(unencoded_string);
                    String join_url = result_meeting_url +
                            "bigbluebutton/api/join?fullName=" + full_name + "&meetingID=" + result_meeting_id + "&userID=" + client_user_id +
                            "&password=" + result_attendee_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;
                    // The URL is built before success is checked, but a screen opens only when
                    // success is 1. Otherwise the user sees the generic toast.
                    if (success == 1) {
                        Intent i = new Intent(context, ActivityBBBStream.class);
                        i.putExtra("serverUrl", join_url);
                        i.putExtra("type", "bbb");
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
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
     * Turns a platform map into the platform card: name and description are drawn in the
     * platform's color, and an icon is picked by id.
     */
    public void inflateLivePlatform(IndexViewHolder holder, Map object) {
        holder.cv_live_class.setVisibility(View.GONE);
        holder.cv_live_platform.setVisibility(View.VISIBLE);
        holder.tv_platform_name.setText((String) object.get("name"));
        holder.tv_platform_description.setText((String) object.get("description"));
        holder.tv_platform_name.setTextColor((int) object.get("color"));
        holder.tv_platform_description.setTextColor((int) object.get("color"));

        // An id matching none of the five known values leaves the image view unchanged.
        if (((String) object.get("id")).equalsIgnoreCase("jitsi")) {
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.alpha));
        } else if (((String) object.get("id")).equalsIgnoreCase("big_blue_button")) {
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.beta));
        } else if (((String) object.get("id")).equalsIgnoreCase("zoom")) {
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zoom));
        } else if (((String) object.get("id")).equalsIgnoreCase("meet")) {
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.meet));
        } else if (((String) object.get("id")).equalsIgnoreCase("youtube")) {
            holder.iv_platform_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.youtube_live));
        }

        // Tapping a platform card passes its id to ActivitySelectBatchLiveClass. NEW_TASK allows
        // the launch from a non-activity context.
        holder.cv_live_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivitySelectBatchLiveClass.class);
                intent.putExtra("id", (String) object.get("id"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds the delete confirmation. A "do_not_repeat" stream gets a simple yes/no. A repeating
     * one adds two options, this occurrence or all upcoming ones, and the choice is stored as the
     * heading view's tag for the delete button to read.
     */
    public void showDialogToDelete(Map object) {
        String frequency = (String) object.get("frequency");
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Layout for alert dialog because we are customising alert dialog
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The shared dialog layout has its option area emptied first, so only the options added
        // below appear.
        View view = inflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        final TextView tv_heading = (TextView) view.findViewById(R.id.tv_heading);
        final LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Button labels come from the hosting BaseActivity's getActivity lookup with the keys
        // "cancel" and "delete".
        cancel.setText((((BaseActivity) context).getActivity("cancel")));
        final TextView assign = (TextView) view.findViewById(R.id.tv_assign);
        assign.setText((((BaseActivity) context).getActivity("delete")));
        final TextView tv_error = (TextView) view.findViewById(R.id.tv_error);

        // The theme's accentColor attribute is resolved to a color value that is used to highlight
        // whichever option is chosen.
        TypedValue value = new TypedValue();
        ((BaseActivity) context).getTheme().resolveAttribute(
                R.attr.accentColor, value, true);
        int accent_color = value.data;
        int background = ((BaseActivity) context).getResources().getColor(R.color.white);
        int text_color = ((BaseActivity) context).getResources().getColor(R.color.black);

        if (frequency.equalsIgnoreCase("do_not_repeat")) {
            if (client_client_id.equalsIgnoreCase("321.0"))
                tv_heading.setText("Are you sure to delete this live interaction?");
            else
                tv_heading.setText("Are you sure to delete this live class?");
        } else {
            View view1 = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
            View view2 = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
            final TextView tv_delete = (TextView) view1.findViewById(R.id.textview);
            final TextView tv_delete_all = (TextView) view2.findViewById(R.id.textview);
            if (client_client_id.equalsIgnoreCase("321.0")) {
                tv_delete.setText("Delete this live interaction.");
                tv_delete_all.setText("Delete all upcoming versions of this live interaction.");
                tv_heading.setText("The frequency of this live interaction is  \"" + frequency + "\". Please select if you want to delete this live interaction or delete all upcoming versions of this live interaction.");
            } else {
                tv_delete.setText("Delete this live class.");
                tv_delete_all.setText("Delete all upcoming versions of this live class.");
                tv_heading.setText("The frequency of this live class is  \"" + frequency + "\". Please select if you want to delete this live class or delete all upcoming versions of this live class.");
            }

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag value "delete" is what later sends the dialog to deleteStream.
                    // Choosing the other option replaces it with "delete_all".
                    tv_heading.setTag("delete");
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    // On API 21 and above, the chosen option's existing background is tinted and
                    // the other one gets its original drawable back. Older versions fall back to
                    // flat background colors.
                    if (sdk >= 21) {
                        tv_delete.getBackground().setTint(accent_color);
                        tv_delete_all.setBackground(((BaseActivity) context).getResources().getDrawable(R.drawable.object_admission_background));
                    } else {
                        tv_delete.setBackgroundColor(accent_color);
                        tv_delete_all.setBackgroundColor(background);
                    }
                    tv_delete.setTextColor(background);
                    tv_delete_all.setTextColor(text_color);
                }
            });

            tv_delete_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_heading.setTag("delete_all");
                    int sdk = android.os.Build.VERSION.SDK_INT;
                    if (sdk >= 21) {
                        tv_delete_all.getBackground().setTint(accent_color);
                        tv_delete.setBackground(((BaseActivity) context).getResources().getDrawable(R.drawable.object_admission_background));
                    } else {
                        tv_delete_all.setBackgroundColor(accent_color);
                        tv_delete.setBackgroundColor(background);
                    }
                    tv_delete_all.setTextColor(background);
                    tv_delete.setTextColor(text_color);
                }
            });

            ll_main.addView(view1);
            ll_main.addView(view2);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) (((BaseActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        String frequ = frequency;
        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) (((BaseActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Non-repeating streams delete right away. For repeating ones, the tag decides:
                // "delete" removes this occurrence, and any other non-empty tag removes the whole
                // series. With no choice yet, the error text appears and the dialog stays open.
                if (frequ.equalsIgnoreCase("do_not_repeat")) {
                    deleteStream(object);
                    alertDialog.dismiss();
                } else if (!TextUtils.isEmpty((String) tv_heading.getTag())) {
                    if (((String) tv_heading.getTag()).equalsIgnoreCase("delete")) {
                        deleteStream(object);
                        alertDialog.dismiss();
                    } else {
                        deleteStreamCompletely(object);
                        alertDialog.dismiss();
                    }
                } else {
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });
        linearLayout.addView(view);
        alertDialog.setView(linearLayout);
        // Not cancelable, so back presses do not close it. Only the cancel or delete button
        // dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Deletes one occurrence through deleteLiveStreamLatest, sending the stream id and type. Only
     * after the server reports success 1 is the map removed from the shared list and the view
     * refreshed.
     */
    public void deleteStream(Map stream) {
        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();

        ApiService apiService;
        RetroClient retroClient = new RetroClient();
        apiService = retroClient.getApiService(context);

        // The network check comes after the progress dialog is shown. Offline, only the network
        // toast appears and no request is made.
        if (Utility.isNetworkConnectedSimple(context)) {

            Call<SignUpAfterOtpResponse> call = apiService.deleteLiveStreamLatest(String.valueOf((Double) stream.get("stream_id")), (String) stream.get("stream_type"));


            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body().getSuccess() == 1) {
                        Toast.makeText(context, "Live stream deleted.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        // remove(Object) removes the first map equal to this one. The platform
                        // maps stay at the tail, so the allowedLivePlatform split still holds.
                        video_array.remove(stream);
                        // A full refresh is used because the removed item's adapter position is
                        // not tracked here.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    progressDialog.dismiss();
                }
            });
        } else {
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as deleteStream, but calls deleteLiveStreamCompletely, which the dialog offers as
     * deleting all upcoming versions of a repeating stream.
     */
    public void deleteStreamCompletely(Map stream) {
        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();

        ApiService apiService;
        RetroClient retroClient = new RetroClient();
        apiService = retroClient.getApiService(context);

        if (Utility.isNetworkConnectedSimple(context)) {

            Call<SignUpAfterOtpResponse> call = apiService.deleteLiveStreamCompletely(String.valueOf((Double) stream.get("stream_id")), (String) stream.get("stream_type"));

            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body().getSuccess() == 1) {
                        Toast.makeText(context, "Live stream deleted.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        video_array.remove(stream);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    progressDialog.dismiss();
                }
            });
        } else {
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Host-side start, chosen by stream_type. Alpha and beta start a server session and open it
     * in-app. Zoom, meet and youtube first open a dialog that collects a meeting code or link.
     */
    public void startStream(Map stream) {
        String stream_type = (String) stream.get("stream_type");
        if (stream_type.equalsIgnoreCase("jitsi")) {
            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();

            // The room name is epoch seconds followed by the client id and the user id with their
            // dots removed. Example: 1000 seconds, client "12.0" and user "5.0" give "1000" +
            // "120" + "50", which is "100012050".
            roomName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + client_client_id.replace(".", "") + client_user_id.replace(".", "");
            Call<SignUpAfterOtpResponse> call = apiService.startAlphaStream(roomName, String.valueOf((Double) stream.get("stream_id")), client_user_id, first_name + " " + last_name, contact,
                    client_client_id);
            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                        Toast.makeText(context, "Stream started successfully", Toast.LENGTH_SHORT).show();
                        String serverUrl = (String) response.body().getResult().get("server_url");
                        String user_auth = (String) response.body().getResult().get("user_auth");
                        String jwt_token = (String) response.body().getResult().get("jwt_token");
                        // Read from the preferences field loaded at holder creation, so it uses
                        // the same "sdk" switch as attendLive.
                        String alpha_method = sharedPreferences.getString("alpha_method", "alpha_method");
                        if (alpha_method.equalsIgnoreCase("sdk")) {
                            Intent intent = new Intent(context, ActivityLiveStream.class);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("serverUrl", serverUrl);
                            intent.putExtra("userType", "Teacher");
                            intent.putExtra("user_auth", user_auth);
                            // The JWT goes along only when the server reports user_auth "true".
                            // The native screen gets it as an extra, and the web path puts it in
                            // the URL query instead of the display-name fragment.
                            if (user_auth.equalsIgnoreCase("true")) {
                                intent.putExtra("token", jwt_token);
                            }
                            context.startActivity(intent);
                        } else {
                            String url;
                            if (user_auth.equalsIgnoreCase("true")) {
                                url = serverUrl + "/" + roomName + "?jwt=" + jwt_token;
                            } else {
                                url = serverUrl + "/" + roomName + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true" +
                                        "&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                            }
                            Intent intent = new Intent(context, ActivityBBBStream.class);
                            intent.putExtra("type", "jitsi");
                            intent.putExtra("serverUrl", url);
                            context.startActivity(intent);
                        }
                    } else {
                        // The error toast uses the application context from
                        // org.webrtc.ContextUtils rather than the adapter's context.
                        Toast.makeText(ContextUtils.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(ContextUtils.getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();
            // Asks the server to start the beta stream for this user and client. The response
            // carries the same meeting fields that recreateBBBStream reads.
            Call<SignUpAfterOtpResponse> call = apiService.startBetaStream(String.valueOf((Double) stream.get("stream_id")), client_user_id, client_client_id);

            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    String result_meeting_id = (String) response.body().getResult().get("meeting_id");
                    String result_attendee_password = (String) response.body().getResult().get("attendee_password");
                    String result_moderator_password = (String) response.body().getResult().get("moderator_password");
                    String result_meeting_url = (String) response.body().getResult().get("meeting_url");
                    String result_secret = (String) response.body().getResult().get("secret");

                    String full_name = (first_name + " " + last_name).replace(" ", "%20");
                    // The host signs and joins with the moderator password where attendees use the
                    // attendee password. The BigBlueButton join call grants the role that matches
                    // the password given.
                    String unencoded_string = "joinfullName=" + full_name + "&meetingID=" + result_meeting_id + "&userID=" + client_user_id + "&password=" + result_moderator_password + "&allowStartStopRecording=true&redirect=true" + result_secret;

                    try {
                        String checksum = SHA1(unencoded_string);
                        String join_url = result_meeting_url +
                                "bigbluebutton/api/join?fullName=" + full_name + "&meetingID=" + result_meeting_id + "&userID=" + client_user_id +
                                "&password=" + result_moderator_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;
                        if (success == 1) {
                            Intent i = new Intent(context, ActivityBBBStream.class);
                            i.putExtra("serverUrl", join_url);
                            i.putExtra("type", "bbb");
                            context.startActivity(i);
                        } else {
                            Toast.makeText(ContextUtils.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(ContextUtils.getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (stream_type.equalsIgnoreCase("zoom")) {
            // Zoom, Meet and YouTube starts need a host-supplied code or link first, so each opens
            // its own dialog instead of calling the server directly.
            openDialog(stream);
        } else if (stream_type.equalsIgnoreCase("meet")) {
            openGoogleMeetDialog(stream);
        } else if (stream_type.equalsIgnoreCase("youtube")) {
            openYouTubeDialog(stream);
        }
    }

    /**
     * Builds the Zoom dialog, which accepts either a meeting id and password or a single meeting
     * link. The submit button hands every field to DialogButtonClickListener together with this
     * adapter. Any exception while building the dialog is printed and no dialog appears.
     */
    private void openDialog(Map stream) {
        String zoom_milleting_id = (String) stream.get("meeting_id");
        String zoom_milleting_password = (String) stream.get("password");
        try {
            final Dialog dialog = new Dialog(context, R.style.DialogCustomThemeNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_zoom);

            TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
            TextInputEditText etPassCode = dialog.findViewById(R.id.etPassCode);
            TextInputEditText etMeetingLink = dialog.findViewById(R.id.etMeetingLink);
            TextInputLayout ipPassCode = dialog.findViewById(R.id.ipPassCode);
            TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
            TextInputLayout ipMeetingLink = dialog.findViewById(R.id.ipMeetingLink);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
            AppCompatTextView tv_enter_meeting_link = dialog.findViewById(R.id.tv_enter_meeting_link);
            LinearLayout ll_id_password = dialog.findViewById(R.id.ll_id_password);

            // The visibility of the id/password row is the mode switch that submitMeetingDialog
            // reads to decide which fields to validate.
            tv_enter_meeting_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_id_password.getVisibility() == View.VISIBLE) {
                        ll_id_password.setVisibility(View.GONE);
                        ipMeetingLink.setVisibility(View.VISIBLE);
                        tv_enter_meeting_link.setText("Enter ID and Password?");
                    } else {
                        ll_id_password.setVisibility(View.VISIBLE);
                        ipMeetingLink.setVisibility(View.GONE);
                        tv_enter_meeting_link.setText("Or enter meeting link?");
                    }
                }
            });

            // Typing clears a field's "*required" error so it does not linger after the user
            // corrects the input.
            etMeetingCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipMeetingCode.setErrorEnabled(false);
                    ipMeetingCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etPassCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipPassCode.setErrorEnabled(false);
                    ipPassCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            tvCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            tvSubmit.setOnClickListener(new DialogButtonClickListener(this, ll_id_password, etMeetingCode, ipMeetingCode, etPassCode, ipPassCode, dialog, stream, pbLoad, etMeetingLink, ipMeetingLink));


            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            // Called after show(), so tapping outside the dialog does not close it. Only cancel or
            // a valid submit does.
            dialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // what the zoom dialog's submit does (DialogButtonClickListener calls it)
    void submitMeetingDialog(LinearLayout ll_id_password, TextInputEditText etMeetingCode, TextInputLayout ipMeetingCode, TextInputEditText etPassCode, TextInputLayout ipPassCode,
                             Dialog dialog, Map stream, ProgressBar pbLoad, TextInputEditText etMeetingLink, TextInputLayout ipMeetingLink, View v) {
        // In id/password mode both fields must be non-empty, and the code is checked first. In
        // link mode the link is split into id and optional password.
        if (ll_id_password.getVisibility() == View.VISIBLE) {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else if (etPassCode.getText().toString().length() == 0) {
                ipPassCode.setErrorEnabled(true);
                ipPassCode.setError("*required");
            } else {
                // The dialog is dismissed before the request. saveMeetingDetails dismisses it
                // again in its callbacks, which has no further effect.
                dialog.dismiss();
                saveMeetingDetails(stream, pbLoad, etMeetingCode.getText().toString(), etPassCode.getText().toString(), dialog);
            }
        } else {
            if (etMeetingLink.getText().toString().length() == 0) {
                ipMeetingLink.setErrorEnabled(true);
                ipMeetingLink.setError("*required");
            } else {
                String result[] = getZoomPasswordAndId(etMeetingLink.getText().toString());
                dialog.dismiss();
                if (result.length == 1) {
                    saveMeetingDetails(stream, pbLoad, result[0], "", dialog);
                } else if (result.length == 2) {
                    saveMeetingDetails(stream, pbLoad, result[0], result[1], dialog);
                } else {
                    ipMeetingLink.setErrorEnabled(true);
                    ipMeetingLink.setError("*Please enter correct link");
                }
            }
        }
    }

    // Splits the last path segment of a zoom link into meeting id and password
    public String[] getZoomPasswordAndId(String text) {
        // With no '/' in the text, lastIndexOf returns -1 and the whole text is split as is.
        String temp = text.substring(text.lastIndexOf('/') + 1);
        // The regex escapes '?' because split treats its argument as a pattern. Trailing empty
        // pieces are dropped, so "123?pwd=" yields ["123"].
        return temp.split("\\?pwd=");
    }

    /**
     * Registers the Zoom meeting code and passcode for this stream with startZoomStream. On
     * success 1 it opens the same zoom.us link that attendees get. Offline, it only closes the
     * dialog and shows the network toast.
     */
    private void saveMeetingDetails(Map stream, ProgressBar pbLoad, String meetCode, String passCode, Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(context)) {
            ApiService apiService;
            RetroClient retroClient = new RetroClient();
            apiService = retroClient.getApiService(context);

            progressDialog.setMessage("Starting live stream...");
            progressDialog.show();
            Call<ZoomMeetingResponse> call = apiService.startZoomStream(String.valueOf((Double) stream.get("stream_id")), meetCode, passCode, client_user_id, first_name + " " + last_name,
                    client_client_id);
            call.enqueue(new Callback<ZoomMeetingResponse>() {
                @Override
                public void onResponse(Call<ZoomMeetingResponse> call, Response<ZoomMeetingResponse> response) {
                    progressDialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        // A well-formed response whose success is not 1 closes everything without
                        // any message.
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();

                            Uri uri = Uri.parse("https://zoom.us/j/" + meetCode + "?pwd=" + passCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ZoomMeetingResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Meet dialog with a single code field. Unlike the Zoom dialog, a valid submit keeps the
     * dialog open with its progress bar until the server responds.
     */
    private void openGoogleMeetDialog(Map stream) {
        final Dialog dialog = new Dialog(context, R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);

        TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
        TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);

        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvSubmit.setOnClickListener(v -> {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else {
                saveGoogleMeetDetails(stream, pbLoad, etMeetingCode.getText().toString(), dialog);
            }
        });


        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Reuses the Meet layout and only changes the heading, so the YouTube link is typed into the
     * field named etMeetingCode.
     */
    private void openYouTubeDialog(Map stream) {
        final Dialog dialog = new Dialog(context, R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);

        TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
        TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
        AppCompatTextView tv_heading = dialog.findViewById(R.id.tv_heading);

        tv_heading.setText("YouTube link");
        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvSubmit.setOnClickListener(v -> {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else {
                saveYouTubeMeetingDetails(stream, pbLoad, etMeetingCode.getText().toString(), dialog);
            }
        });


        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Registers a Google Meet code for this stream with startGoogleStream and opens
     * meet.google.com with it on success 1. Both the request and the opened link use the stripped
     * code.
     */
    private void saveGoogleMeetDetails(Map stream, ProgressBar pbLoad, String meetCode, Dialog dialog) {

        if (Utility.isNetworkConnectedSimple(context)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService;
            RetroClient retroClient = new RetroClient();
            apiService = retroClient.getApiService(context);
            if (meetCode.contains("meet.google.com/")) {
                meetCode = meetCode.substring(meetCode.lastIndexOf('/') + 1);

            }

            // The copy exists because meetCode is reassigned above, and an anonymous class can
            // capture only effectively final locals.
            String finalMeetCode = meetCode;
            Call<MeetResponse> call = apiService.startGoogleStream(String.valueOf((Double) stream.get("stream_id")), meetCode, client_user_id, first_name + " " + last_name,
                    client_client_id);
            call.enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Uri uri = Uri.parse("https://meet.google.com/" + finalMeetCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public String getVideoId(String url) {
        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";

        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);

        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Extracts the video id from the typed link, registers it with startYoutubeStream, and on
     * success 1 opens PlayYouTubeVideo with chat off.
     */
    private void saveYouTubeMeetingDetails(Map stream, ProgressBar pbLoad, String meetCode, Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(context)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService;
            RetroClient retroClient = new RetroClient();
            apiService = retroClient.getApiService(context);

            String finalMeetCode = getVideoId(meetCode);
            // An unrecognised link stops before any request is made. The dialog stays open so the
            // link can be corrected.
            if (finalMeetCode.isEmpty()) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(context, "Please enter correct link");
                return;
            }
            Call<MeetResponse> call = apiService.startYoutubeStream(String.valueOf((Double) stream.get("stream_id")), finalMeetCode, client_user_id, first_name + " " + last_name,
                    client_client_id);
            call.enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(context, "Meeting added successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", finalMeetCode);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        Utility.showToast(context, "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Returns the SHA-1 digest as 40 lowercase hex characters. The input is encoded as ISO-8859-1,
     * so characters outside that set become '?' before hashing, which changes the checksum.
     */
    public static String SHA1(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = mDigest.digest(input.getBytes("iso-8859-1"));
        return convertToHex(result);
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The do-while runs exactly
     * twice per byte, switching to the low nibble after the first pass. Example: byte 0x3F gives
     * "3f", and byte -1 gives "ff" because both nibbles are masked with 0x0F.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }


    /**
     * Starts a one-second countdown whose running timer is kept in the view's tag for
     * onBindViewHolder to cancel. While 15 minutes or more remain it shows hours and minutes.
     * Below that it switches to minutes and seconds and shows the start button to the host.
     */
    public void setCountdownTimerHourAndMinute(long t, TextView textView, TextView tv_time, TextView tv_start_now) {
        textView.setTag(new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < 15 * 60 * 1000) {
                    if (name.equalsIgnoreCase("Others") || role_role_id.equalsIgnoreCase("1.0")) {
                        tv_time.setVisibility(View.VISIBLE);
                        tv_start_now.setVisibility(View.GONE);
                    } else {
                        tv_time.setVisibility(View.GONE);
                        tv_start_now.setVisibility(View.VISIBLE);
                    }
                    // Example: 754000 ms left gives 12 minutes and 34 seconds, shown as
                    // "12:34\nmin left".
                    String hms = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                    textView.setText(hms + "\nmin left");
                } else {
                    // Example: 3725000 ms gives 1 hour and 2 minutes, shown as "01:02\nhrs left".
                    // The caller only uses this under 86400 seconds, so the hours stay below 24.
                    String hms = String.format(Locale.getDefault(), "%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60);
                    textView.setText(hms + "\nhrs left");
                }

            }

            @Override
            public void onFinish() {
                // When the countdown ends it shows the same small "Waiting to start" text that the
                // already-started branch of inflateLiveClass shows.
                textView.setText("Waiting\nto start...");
                textView.setTextSize(10);
            }

        }.start());
    }

    /**
     * Used only when fewer than 900 seconds remain, so the minutes shown are always below 15.
     */
    public void setCountdownTimerMinuteAndSeconds(long t, TextView textView) {
        textView.setTag(new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String hms = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                textView.setText(hms + "\nmin left");
            }

            @Override
            public void onFinish() {
                textView.setText("Waiting\nto start...");
                textView.setTextSize(10);
            }

        }.start());
    }

    /**
     * Records the student's attendance for a stream, with the method label "alpha", "zoom", "meet"
     * or "youtube" passed by attendLive. The response and any failure are ignored.
     */
    public void markLiveClassAttendance(String method, String stream_id) {
        ApiService instance = new RetroClient().getApiService(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        Call<SignUpAfterOtpResponse> call = instance.addLiveStreamAttendanceOfStudent(client_user_id, stream_id, method);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes any platform cards the constructor appended, since they live in the
        // same list.
        return video_array.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an item before it is deleted.
        return position;
    }

    /**
     * Holds views for both card variants from one layout. Each bind shows either the class card or
     * the platform card and hides the other.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_teacher_name, tv_batches, tv_topic, tv_time, tv_start_now, tv_rejoin, tv_timer, tv_platform_name, tv_platform_description, tv_title_class;
        ImageView iv_delete, iv_feature, iv_platform_image;
        CardView cv_live_platform, cv_live_class;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            this.tv_batches = (TextView) itemView.findViewById(R.id.tv_batches);
            this.tv_topic = (TextView) itemView.findViewById(R.id.tv_topic);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_start_now = (TextView) itemView.findViewById(R.id.tv_start_now);
            this.tv_rejoin = (TextView) itemView.findViewById(R.id.tv_rejoin);
            this.tv_timer = (TextView) itemView.findViewById(R.id.tv_timer);
            this.iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.iv_feature = (ImageView) itemView.findViewById(R.id.iv_feature);
            this.cv_live_platform = (CardView) itemView.findViewById(R.id.cv_live_platform);
            this.cv_live_class = (CardView) itemView.findViewById(R.id.cv_live_class);
            this.tv_platform_name = (TextView) itemView.findViewById(R.id.tv_platform_name);
            this.tv_platform_description = (TextView) itemView.findViewById(R.id.tv_platform_description);
            this.iv_platform_image = (ImageView) itemView.findViewById(R.id.iv_platform_image);
            this.tv_title_class = (TextView) itemView.findViewById(R.id.tv_title_class);
        }
    }

}
