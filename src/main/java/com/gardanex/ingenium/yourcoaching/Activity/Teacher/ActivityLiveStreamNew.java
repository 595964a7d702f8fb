/*
 * Shows a teacher's live classes. It fetches the scheduled classes for the stored user and client,
 * then shows either a rejoin card for the first class that is live now or three tabs built from
 * the whole result. From the card the teacher can rejoin or delete that class. rejoinStream picks
 * how to open the class from stream_type; the big_blue_button path first asks the server for
 * meeting data and builds a SHA-1 signed join URL. Deleting reloads through getLiveClasses, which
 * also runs from onCreate and on resume, and the app bar is kept in a static field so
 * collapseToolBar and expandToolBar work statically once onCreate has run.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveStream;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentLiveStreamNew;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLiveStreamNew extends BaseActivity {

    String client_user_id;
    String isAdmin;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    ProgressDialog progressDialog;
    RelativeLayout rl_liveC;
    String name;
    String fromWhere;
    String first_name;
    String last_name;
    EditText et_search;
    LinearLayout ll_tool_bar;
    LinearLayout ll_search_bar;
    ImageView iv_search;
    AdapterLiveStream liveStream;
    FragmentLiveStreamNew fragmentLiveStreamNewLive;
    FragmentLiveStreamNew fragmentLiveStreamNewSchedule;
    FragmentLiveStreamNew fragmentLiveStreamNewOthers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_new);

        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);

        // Each read falls back to the key name itself when the key is missing, so an absent
        // client_user_id is sent to the server as the literal text client_user_id.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");

        name = getIntent().getStringExtra("name");
        fromWhere = getIntent().getStringExtra("fromWhere");

        String feature_icon = getIntent().getStringExtra("feature_icon");
        String description = getIntent().getStringExtra("description");
        String client_feature_name = getIntent().getStringExtra("client_feature_name");

        ((TextView) findViewById(R.id.tv_title_rejoin)).setText(client_feature_name);
        ((TextView) findViewById(R.id.tv_title_collapsed_liveC)).setText(client_feature_name);
        // Picasso loads the icon URL asynchronously into the image view, so this call returns
        // before the image appears.
        PicassoProvider.get().load(feature_icon).into(((ImageView) findViewById(R.id.iv_feature_icon)));
        ((TextView) findViewById(R.id.tv_description)).setText(description);

        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);

        tabLayout = findViewById(R.id.htab_tabs_liveC);
        viewPager = findViewById(R.id.htab_viewpager_liveC);
        appBarLayout = findViewById(R.id.htab_appbar_liveC);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is
        // showing.
        viewPager.setOffscreenPageLimit(2);
        // The tabs take their titles from the pager's adapter, which setupViewPager sets only
        // after the data has arrived.
        tabLayout.setupWithViewPager(viewPager);

        rl_liveC = findViewById(R.id.rl_liveC);
        et_search = findViewById(R.id.et_search_liveC);
        ll_tool_bar = findViewById(R.id.ll_tool_bar_liveC);
        ll_search_bar = findViewById(R.id.ll_search_bar_liveC);
        iv_search = findViewById(R.id.iv_search_liveC);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_back1 = findViewById(R.id.iv_back1);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Replaces the view of each tab that exists at this point with an inflated tv_custom_tab
        // TextView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView customTab = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);

            tabLayout.getTabAt(i).setCustomView(customTab);
        }

        getLiveClasses();
    }

    /**
     * Reloads the classes each time the activity comes back to the foreground, for example after
     * returning from a joined stream.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getLiveClasses();
    }

    /**
     * Loads the teacher's classes and decides which layout to show. rl_liveC stays hidden and the
     * dialog stays up until showCurrentOngoingClass or setupViewPager finishes. On a null body, a
     * null result or a network failure only the dialog is dismissed, so rl_liveC stays invisible.
     */
    public void getLiveClasses() {

        rl_liveC.setVisibility(View.INVISIBLE);
        progressDialog.show();

        progressDialog.setMessage("Getting live classes...");
        Log.e("---->",  client_user_id + getClientId()  + isAdmin + first_name + last_name);
        apiService.getAllScheduledClassesForTeacher(client_user_id, getClientId(), isAdmin, first_name, last_name).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.body() == null || response.body().getResult() == null) {
                    progressDialog.dismiss();
                    return;
                }
                final Map map_result = response.body().getResult();

                // A non-empty live_array means a class is running now: only its first entry is
                // shown, and the tabs are not built. For example, one live class gives the rejoin
                // card, while an empty or missing array gives the three tabs.
                ArrayList<Map> liveStreams = (ArrayList<Map>) map_result.get("live_array");
                if (liveStreams != null && liveStreams.size() != 0) {
                    showCurrentOngoingClass(liveStreams.get(0));
                } else {

                    setupViewPager(map_result);
                }

                // When zoom_credentials is present, its meeting_id and password are saved to the
                // Mydata preferences under zoom_meeting_id and zoom_meeting_password, and apply
                // writes them in the background.
                Map zoomMap = (Map) map_result.get("zoom_credentials");
                if (zoomMap != null) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("zoom_meeting_id", (String) zoomMap.get("meeting_id"));
                    edit.putString("zoom_meeting_password", (String) zoomMap.get("password"));
                    edit.apply();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Swaps the tab layout for the rejoin card by hiding the pager and app bar and showing the
     * rejoin title bar and card. Both buttons are bound to this same map, so rejoin and delete act
     * on the same class.
     */
    public void showCurrentOngoingClass(Map map_stream) {

        viewPager.setVisibility(View.GONE);

        TextView tv_teacher_name = findViewById(R.id.tv_teacher_name);
        TextView tv_topic = findViewById(R.id.tv_topic);
        TextView tv_batches = findViewById(R.id.tv_batches);
        TextView tv_rejoin = findViewById(R.id.tv_rejoin);
        ImageView iv_delete = findViewById(R.id.iv_delete);

        appBarLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_title_bar_rejoin).setVisibility(View.VISIBLE);
        findViewById(R.id.cv_rejoin).setVisibility(View.VISIBLE);

        // For one particular client id, the card's title reads Interaction instead of the layout's
        // own text.
        if(getClientId().equalsIgnoreCase("321.0")){
            TextView tv_title_class = findViewById(R.id.tv_title_class);
            tv_title_class.setText("Interaction");
        }

        tv_teacher_name.setText("by " + (String) map_stream.get("first_name") + " " + (String) map_stream.get("last_name"));
        tv_topic.setText((String) map_stream.get("topic"));
        tv_rejoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejoinStream(map_stream);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteStream(map_stream);
            }
        });

        // For the batch label, one batch A gives "with A", and three batches A, B, C give "with A
        // and 2 others." (the first batch plus a count of the rest). An empty list leaves the
        // label as the layout had it.
        ArrayList<String> array_batches = (ArrayList<String>) map_stream.get("batch_array");
        int totalBatches = array_batches.size();

        if (totalBatches == 1) {
            tv_batches.setText("with " + array_batches.get(0));
        } else if (totalBatches >= 2) {
            tv_batches.setText("with " + array_batches.get(0) + " and " + String.valueOf(totalBatches - 1) + " others.");
            tv_batches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // This ends the loading that getLiveClasses started, on the live-class path.
        progressDialog.dismiss();
        rl_liveC.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the class in the way its stream_type names, compared ignoring case; a type not matched
     * below does nothing.
     */
    public void rejoinStream(Map map_stream) {

        Intent intent;

        String stream_type = (String) map_stream.get("stream_type");
        if (stream_type.equalsIgnoreCase("jitsi")) {

            String roomName = (String) map_stream.get("stream_link");
            String serverUrl = (String) map_stream.get("server_url");
            String user_auth = (String) map_stream.get("user_auth");
            String token = (String) map_stream.get("moderator_password");

            SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
            // If alpha_method is sdk, the in-app ActivityLiveStream opens with room, server and
            // auth extras. Any other value, including the key-name default when unset, builds a
            // full URL and opens it in ActivityBBBStream.
            String alphaApproach = sharedPreferences.getString("alpha_method", "alpha_method");
            if (alphaApproach.equalsIgnoreCase("sdk")) {

                intent = new Intent(this, ActivityLiveStream.class);
                intent.putExtra("roomName", roomName);
                intent.putExtra("serverUrl", serverUrl);
                intent.putExtra("userType", "Teacher");
                intent.putExtra("user_auth", user_auth);

                // moderator_password is passed on as the token only when user_auth is true.
                if (user_auth.equalsIgnoreCase("true")) {
                    intent.putExtra("token", token);
                }
            } else {

                if (user_auth.equalsIgnoreCase("true")) {
                    serverUrl = serverUrl + "/" + roomName + "?jwt=" + token;
                } else {

                    String userInfo_displayName = "userInfo.displayName=" + "\"" + first_name + " " + last_name + "\"";
                    serverUrl = serverUrl + "/" + roomName + "#" + userInfo_displayName + "&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                }

                intent = new Intent(this, ActivityBBBStream.class);
                intent.putExtra("type", "jitsi");
                intent.putExtra("serverUrl", serverUrl);
            }

            startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {


            // Numeric JSON values arrive as Double, so an id of 12 is sent as the string 12.0.
            Double stream_id = (Double) map_stream.get("stream_id");
            // The join URL can only be built after this call returns the meeting data and the
            // secret; the teacher joins with the moderator password.
            apiService.joinLiveStream(String.valueOf(stream_id)).enqueue(new Callback<SignUpAfterOtpResponse>() {

                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    if (response.body() == null || response.body().getResult() == null) {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    Map result = response.body().getResult();

                    String meeting_id = (String) result.get("meeting_id");
                    String attendee_password = (String) result.get("attendee_password");
                    String moderatorPassword = (String) result.get("moderator_password");
                    String meeting_url = (String) result.get("meeting_url");

                    //-----------------------------Data for checksum----------------------------------------------------------------------------------------------------------

                    final String join = "join";
                    // The checksum input is the call name join, then the exact query string used
                    // in URL below, then the secret. The hashed query and the sent query must
                    // match character for character, so the parameter order here and in URL must
                    // stay the same.
                    final String fullName = "fullName=";
                    String fullNameValue = first_name + " " + last_name;
                    final String meetingID = "&meetingID=";
                    final String userID = "&userID=";
                    final String password = "&password=";
                    final String allowStartStopRecording = "&allowStartStopRecording=true";
                    final String redirect = "&redirect=true";

                    // Spaces are encoded before hashing, so the hashed name and the sent name are
                    // identical; for example, first last becomes first%20last.
                    fullNameValue = fullNameValue.replace(" ", "%20");

                    String secret = (String) result.get("secret");

                    String data_for_checksum = join + fullName + fullNameValue + meetingID + meeting_id + userID + client_user_id + password + moderatorPassword + allowStartStopRecording + redirect + secret;

                    try {
                        // meeting_url is joined directly to bigbluebutton/api/join?, so any slash
                        // between them has to be at the end of meeting_url.
                        String checksum = SHA1(data_for_checksum);

                        String joinAPI = "bigbluebutton/api/join?";
                        String URL = meeting_url + joinAPI + "fullName=" + fullNameValue + meetingID + meeting_id + userID + client_user_id + password + moderatorPassword + allowStartStopRecording + redirect + "&checksum=" + checksum;

                        // The stream opens only when success is 1; any other value shows a toast.
                        // A hashing exception is only logged, so nothing opens and no message
                        // appears.
                        if (success == 1) {
                            Intent intent = new Intent(ActivityLiveStreamNew.this, ActivityBBBStream.class);
                            intent.putExtra("serverUrl", URL);
                            intent.putExtra("type", "bbb");
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NoSuchAlgorithmException v) {
                        v.printStackTrace();
                    } catch (UnsupportedEncodingException v) {
                        v.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (stream_type.equalsIgnoreCase("zoom")) {

            String meeting_id = (String) map_stream.get("meeting_id");
            String password = (String) map_stream.get("password");

            String url = "https://zoom.us/j/" + meeting_id + "?pwd=" + password;

            Uri u = Uri.parse(url);

            intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("meet")) {

            String meeting_id = (String) map_stream.get("meeting_id");
            // meeting_id is appended directly after the host, and the link is opened with
            // ACTION_VIEW like the branch above.
            String URL = "https://meet.google.com/" + meeting_id;

            Uri u = Uri.parse(URL);

            intent = new Intent(Intent.ACTION_VIEW, u);
            startActivity(intent);
        } else if (stream_type.equalsIgnoreCase("youtube")) {

            // meeting_id is handed to PlayYouTubeVideo as the video id, with chat_allowed set to
            // false.
            String meeting_id = (String) map_stream.get("meeting_id");

            Intent intent1 = new Intent(this, PlayYouTubeVideo.class);
            intent1.putExtra("videoId", meeting_id);
            intent1.putExtra("chat_allowed", "false");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        }
    }

    /**
     * Returns the SHA-1 digest of the string's ISO-8859-1 bytes as 40 lowercase hex characters (20
     * bytes, two characters each). The two checked exceptions come from getInstance and getBytes,
     * and the caller catches them.
     */
    public static String SHA1(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] byte_data = data.getBytes("iso-8859-1");
        mDigest.update(byte_data, 0, byte_data.length);
        byte[] sha1hash = mDigest.digest();
        String enc = convertToHex(sha1hash);
        return enc;
    }

    private static String convertToHex(byte[] sha1hash) {
        StringBuilder buf = new StringBuilder();
        int len = sha1hash.length;
        for (int i = 0; i < len; i++) {
            byte a = sha1hash[i];
            // Masking with 0x0F after the unsigned shift removes the sign bits that a negative
            // byte gets when it is widened to int; for example, byte 0xA3 gives 10 here.
            int halfByte = (a >>> 4) & 0x0F;
            int twoHalf = 0;
            // The body runs twice, first for the high nibble and then for the low nibble set at
            // its end, so 0xA3 yields a and then 3. Values 0 to 9 map to digits, and 10 to 15 map
            // to a to f.
            do {
                buf.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10)));
                halfByte = a & 0x0F;
            } while (twoHalf++ < 1);
        }
        return buf.toString();
    }

    /**
     * Deletes the class on the rejoin card by id and type. On success the dialog stays open while
     * getLiveClasses reloads and later dismisses it. On an unsuccessful reply or a failure the
     * dialog is dismissed here, with a toast only for the unsuccessful reply.
     */
    public void deleteStream(Map map_stream) {

        progressDialog.setMessage("Deleting stream...");
        progressDialog.show();

        Double stream_id = (Double) map_stream.get("stream_id");
        String stream_type = (String) map_stream.get("stream_type");

        apiService.deleteLiveStreamLatest(String.valueOf(stream_id), stream_type).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getApplicationContext(), "Live stream deleted.", Toast.LENGTH_SHORT).show();
                    getLiveClasses();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Clears and unfocuses the search field, hides the keyboard and shows the toolbar again.
     * INVISIBLE keeps the search bar's space in the layout.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);

        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * The field is static so the static collapse and expand methods can reach it. onCreate sets it
     * to the app bar of the most recently created instance, so those methods need onCreate to have
     * run first.
     */
    static AppBarLayout appBarLayout;

    public static void collapseToolBar() {
        appBarLayout.setExpanded(false);
    }

    public static void expandToolBar() {
        appBarLayout.setExpanded(true);
    }


    TabLayout tabLayout;
    ViewPager viewPager;
    int currentTabPosition = 0;

    /**
     * Shows the three tabs and hides the rejoin card. Each tab gets a new FragmentLiveStreamNew
     * with its label under name1 and the whole result map under arrayList, and the adding order
     * Live, Schedule, Others sets the tab order. A new adapter replaces any earlier one on each
     * reload.
     */
    private void setupViewPager(Map map_result) {

        viewPager.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.rl_title_bar_rejoin).setVisibility(View.GONE);
        findViewById(R.id.cv_rejoin).setVisibility(View.GONE);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        ArrayList<Map> liveArray = new ArrayList<>();
        ArrayList<Map> liveC = (ArrayList<Map>) map_result.get("to_be_live_array");

        fragmentLiveStreamNewLive = new FragmentLiveStreamNew();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name1", "Live");
        // The cast asserts that the parsed result map is Serializable, which putSerializable
        // requires; a map type that is not Serializable would throw ClassCastException here.
        bundle1.putSerializable("arrayList", (Serializable) map_result);
        fragmentLiveStreamNewLive.setArguments(bundle1);

        adapter.addFragment(fragmentLiveStreamNewLive, "Live");


        fragmentLiveStreamNewSchedule = new FragmentLiveStreamNew();
        Bundle bundleSchedule = new Bundle();
        bundleSchedule.putString("name1", "Schedule");
        bundleSchedule.putSerializable("arrayList", (Serializable) map_result);
        fragmentLiveStreamNewSchedule.setArguments(bundleSchedule);
        adapter.addFragment(fragmentLiveStreamNewSchedule, "Schedule");


        fragmentLiveStreamNewOthers = new FragmentLiveStreamNew();
        Bundle bundleOthers = new Bundle();
        bundleOthers.putString("name1", "Others");
        bundleOthers.putSerializable("arrayList", (Serializable) map_result);
        fragmentLiveStreamNewOthers.setArguments(bundleOthers);
        adapter.addFragment(fragmentLiveStreamNewOthers, "Others");


        viewPager.setAdapter(adapter);

        progressDialog.dismiss();
        rl_liveC.setVisibility(View.VISIBLE);
    }
}
