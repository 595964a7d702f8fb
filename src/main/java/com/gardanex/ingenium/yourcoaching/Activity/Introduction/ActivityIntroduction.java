package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterDynamicCard;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home hub, reached after login (fromWhere "chat", "notification", "create_password", "payment", "course")
 * or as a guest from the welcome page's Skip (fromWhere "skip"). It shows the cards the institute publishes for
 * the user's role (or for guests), and the unread-chat badge.
 */
public class ActivityIntroduction extends BaseActivity {

    public static Activity fa;
    private static ActivityIntroduction instance;
    private boolean admissionFormFilled; // set once the admission form is sent: its card is no longer shown

    @BindView(R.id.cv_chat)
    CardView cvChat;
    @BindView(R.id.tvMsgCount)
    AppCompatTextView tvMsgCount;
    @BindView(R.id.extended_fab)
    ExtendedFloatingActionButton extended_fab;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    RecyclerView rvDynamicCards;
    TextView tv_greetings_message;
    TextView tv_no_cards;

    private Context mContext;
    SharedPreferences sharedPreferences;
    String fromWhere = "";
    boolean isSkip;
    String client_user_id, client_client_id, role_role_id, token, language_id, first_name;
    private final ArrayList<Map> dynamicCards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        fa = this;
        instance = this;
        mContext = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getIntent() != null && getIntent().getStringExtra("fromWhere") != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        isSkip = fromWhere.equalsIgnoreCase("skip");

        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "");
        client_client_id = sharedPreferences.getString("client_client_id", getClientId());
        role_role_id = sharedPreferences.getString("role_role_id", "");
        token = sharedPreferences.getString("token", "");
        language_id = sharedPreferences.getString("language_id", "1.0");
        first_name = sharedPreferences.getString("first_name", "");

        tv_greetings_message = findViewById(R.id.tv_greetings_message);
        tv_no_cards = findViewById(R.id.tv_no_cards);
        rvDynamicCards = findViewById(R.id.rvDynamicCards);
        rvDynamicCards.setLayoutManager(new LinearLayoutManager(mContext));
        rvDynamicCards.setAdapter(new AdapterDynamicCard(mContext, dynamicCards));

        if (isSkip) {
            tv_greetings_message.setText(getActivity("hello"));
            cvChat.setVisibility(View.GONE);
            extended_fab.setVisibility(View.VISIBLE);
            extended_fab.setText(getActivity("login_signup"));
            extended_fab.setOnClickListener(v -> openLogin());
        } else {
            tv_greetings_message.setText(getActivity("hi") + " " + first_name);
            cvChat.setVisibility(View.VISIBLE);
            cvChat.setOnClickListener(v -> setDynamicCardOnClick("chat"));
            extended_fab.setVisibility(View.GONE);
        }

        getLoginPageInformation();

        if (fromWhere.equalsIgnoreCase("notification")) {
            openNotificationScreen(getIntent().getStringExtra("type"));
        }
    }

    public static ActivityIntroduction getInstance() {
        return instance;
    }

    /** After the admission form is sent (ActivityEnquiryForm): the cards are loaded again for what changed. */
    public void changeFillAdmissionView() {
        admissionFormFilled = true;
        getLoginPageInformation();
    }

    /**
     * The admission desk (support chat, admission form) with what the app knows of this person (ActivityChat's extras). A guest's
     * number is verified first: the number login's new-number path (ActivityLoginByNumber, ActivityVerifyOtp) opens the support chat.
     */
    private Intent admissionDeskIntent(Class<?> screen) {
        if (isSkip) return new Intent(mContext, com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber.class);
        Intent intent = new Intent(mContext, screen);
        intent.putExtra("user_id", (int) Double.parseDouble(sharedPreferences.getString("user_id", "0")));
        intent.putExtra("mobile", sharedPreferences.getString("contact", ""));
        intent.putExtra("country_code", sharedPreferences.getString("country_code", "91"));
        intent.putExtra("client_user_id", client_user_id.isEmpty() ? 0 : (int) Double.parseDouble(client_user_id));
        intent.putExtra("user_status", sharedPreferences.getString("user_status", "visitor"));
        return intent;
    }

    /** A tapped notification opens the screen its type names (as the role home did). */
    private void openNotificationScreen(String type) {
        if (type == null) {
            return;
        }
        switch (type) {
            case "live_class":
                Intent intent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList.class);
                intent.putExtra("fromWhere", "notification");
                startActivity(intent);
                break;
            case "batch_notification":
            case "client_notification":
            case "group_notification":
                setDynamicCardOnClick("notice_board");
                break;
            default:
                startActivity(new Intent(mContext, ActivityAllNotifications.class));
                break;
        }
    }

    /** The menu of a logged-in user: profile, notifications, logout (a guest has the login FAB instead). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isSkip) {
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home_menu_profile) {
            startActivity(new Intent(mContext, ActivityProfile.class));
            return true;
        } else if (id == R.id.home_menu_notifications) {
            startActivity(new Intent(mContext, ActivityAllNotifications.class));
            return true;
        } else if (id == R.id.home_menu_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Ends the session on the server and here: the role's topics are dropped, prefs cleared, the login screen opened. */
    private void logout() {
        if (role_role_id.equals("4.0")) {
            Utility.unsubscribeAdminForNotifications(this);
        } else if (role_role_id.equals("3.0")) {
            Utility.unsubscribeTeacherForNotifications(this);
        } else if (role_role_id.equals("1.0")) {
            Utility.unsubscribeStudentForNotifications(this);
        } else if (role_role_id.equals("2.0")) {
            Utility.unsubscribeParentForNotifications(this);
        }
        new RetroClient().getApiService(mContext).logoutUser(client_user_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Utility.logout(mContext, false);
                finish();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.logout(mContext, false);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isSkip) {
            getUnreadMessageCount();
        }
    }

    private void openLogin() {
        Intent intent = new Intent(ActivityIntroduction.this, ActivityLoginByNumber2.class);
        intent.putExtra("fromWhere", "skip");
        startActivity(intent);
    }

    /** The cards for this user's role, or the guest cards when skipped. */
    public void getLoginPageInformation() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        Call<SignUpAfterOtpResponse> call = isSkip
                ? new RetroClient().getApiService(mContext).getLoginPageInformation("", getClientId(), "", "true", language_id, "")
                : new RetroClient().getApiService(mContext).getLoginPageInformation(client_user_id, client_client_id, role_role_id, "false", language_id, token);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null && Boolean.TRUE.equals(response.body().getSession_status())) {
                    Map result = (Map) response.body().getResult();
                    ArrayList<Map> cards = (ArrayList<Map>) result.get("dynamic_cards");
                    // the institute's account status, which screens check before opening a paid feature (AdapterHomeworkList)
                    getSharedPreferences("Mydata", MODE_PRIVATE).edit().putString("client_status", String.valueOf(result.get("client_status"))).apply();
                    dynamicCards.clear();
                    if (cards != null) {
                        dynamicCards.addAll(cards);
                        if (admissionFormFilled) dynamicCards.removeIf(card -> "admission_form".equals(card.get("redirect_feature")));
                    }
                    rvDynamicCards.getAdapter().notifyDataSetChanged();
                    tv_no_cards.setVisibility(dynamicCards.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (response.body() != null && Boolean.FALSE.equals(response.body().getSession_status())) {
                    Utility.showToast(mContext, getResources().getString(R.string.home_session_expired));
                } else {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** The unread-chat badge: the sum of the unread messages of the user's conversations. */
    public void getUnreadMessageCount() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            return;
        }
        new RetroClient().getApiService(mContext).getConversationsOfUser(client_user_id).enqueue(new Callback<ChatListResponse>() {
            @Override
            public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> response) {
                int unread = 0;
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    for (Result conversation : response.body().getResult()) {
                        if (conversation.getUnreadMessageCount() != null) {
                            unread += conversation.getUnreadMessageCount();
                        }
                    }
                }
                tvMsgCount.setText(String.valueOf(unread));
                tvMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ChatListResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final int REQUEST_READ_CONTACTS_FOR_INVITE = 24;

    /** The invite card asks for the contacts first (as the drawer's invite did); once granted, the invite screen opens. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_CONTACTS_FOR_INVITE && grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(mContext, ActivityInvite.class));
        }
    }

    /** The institute's ad page: its sections as the backend sends them, in that order (ActivityClientAd's extras). */
    private void openClientAd() {
        new RetroClient().getApiService(mContext).getAdsForClient(getClientId()).enqueue(new Callback<com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse>() {
            @Override
            public void onResponse(Call<com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse> call, Response<com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0) {
                    Map<String, Object> ad = response.body().getResult();
                    Intent intent = new Intent(mContext, ActivityClientAd.class);
                    intent.putExtra("mapClientAd", new java.util.LinkedHashMap<>(ad));
                    intent.putStringArrayListExtra("arrayList", new ArrayList<>(ad.keySet()));
                    startActivity(intent);
                } else {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Opens the feature a dynamic card redirects to in the app (AdapterDynamicCard). */
    public void setDynamicCardOnClick(String redirect_feature) {
        switch (redirect_feature) {
            case "login":
                openLogin();
                break;
            case "login_username":
                startActivity(new Intent(mContext, ActivityLogin.class));
                break;
            case "enquiry":
                startActivity(new Intent(mContext, ActivityEnquiry.class));
                break;
            case "chat":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList.class));
                break;
            case "support_chat":
                startActivity(admissionDeskIntent(com.gardanex.ingenium.yourcoaching.View.ActivityChat.class));
                break;
            case "admission_form":
                startActivity(admissionDeskIntent(com.gardanex.ingenium.yourcoaching.View.ActivityEnquiryForm.class));
                break;
            case "profile":
                startActivity(new Intent(mContext, ActivityProfile.class));
                break;
            case "notifications":
                startActivity(new Intent(mContext, ActivityAllNotifications.class));
                break;
            case "assignments":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework.class));
                break;
            case "client_ad":
                openClientAd();
                break;
            case "invite":
                if (hasPermissions(mContext, android.Manifest.permission.READ_CONTACTS)) {
                    startActivity(new Intent(mContext, ActivityInvite.class));
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS_FOR_INVITE);
                }
                break;
            case "videos":
                // as the home page's video card: students get their library, teachers and admins the list with upload
                if (role_role_id.equals("1.0")) {
                    Intent videoIntent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityVideoStudent.class);
                    videoIntent.putExtra("fromWhere", "video");
                    startActivity(videoIntent);
                } else {
                    startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher.class));
                }
                break;
            case "notice_board":
                Intent noticeIntent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard.class);
                noticeIntent.putExtra("client_feature_name", getActivity("notice_board"));
                startActivity(noticeIntent);
                break;
            case "students_corner":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentsCorner.class));
                break;
            case "crm":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMAdmissionAndInquiry.class));
                break;
            case "crm_enquiries":
                // the enquiries to pick from and add as students (ActivitySelectUserBatch comes back to it)
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMDetails.class));
                break;
            case "admission":
                Intent admission = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission.class);
                admission.putExtra("client_feature_name", getActivity("admission"));
                startActivity(admission);
                break;
            case "offline_assignments":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment.class));
                break;
            case "attendance":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList.class));
                break;
            case "fees":
                if (role_role_id.equalsIgnoreCase("4.0")) {
                    startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin.class));
                } else {
                    Intent feesIntent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees.class);
                    feesIntent.putExtra("fromWhere", "student");
                    startActivity(feesIntent);
                }
                break;
            case "live_classes":
                // teachers and admins schedule and start classes; students (and parents) join those of their batches
                Intent liveIntent = new Intent(mContext, role_role_id.equalsIgnoreCase("1.0") || role_role_id.equalsIgnoreCase("2.0")
                        ? com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityLiveStreamStudent.class
                        : com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveStreamNew.class);
                liveIntent.putExtra("client_feature_name", getActivity("live_classes"));
                liveIntent.putExtra("feature_icon", getRootUrl() + "files/cards/live_classes.png");
                liveIntent.putExtra("description", getActivity("live_classes_description"));
                liveIntent.putExtra("name", "Live Classes");
                liveIntent.putExtra("fromWhere", "liveclasses");
                startActivity(liveIntent);
                break;
            case "study_bin":
                // as the home page's study bin card
                Intent studyBin = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBin.class);
                studyBin.putExtra("folder_id", "homepage");
                startActivity(studyBin);
                break;
            case "attachments":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments.class));
                break;
            case "live_class_recordings":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityLiveClassRecording.class));
                break;
            case "create_homework":
                Intent creatorIntent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.class);
                creatorIntent.putExtra("fromWhere", "homepage");
                startActivity(creatorIntent);
                break;
            case "courses":
                // as the home page's course card: teachers and admins author courses, students have the catalogue
                if (role_role_id.equals("1.0")) {
                    Intent courses = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList.class);
                    courses.putExtra("fromWhere", "student");
                    startActivity(courses);
                } else {
                    startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateCourse.class));
                }
                break;
            case "display_page":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage.class));
                break;
            case "saved_assignment":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts.class));
                break;
            case "sent_assignment":
                startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments.class));
                break;
            case "analysis":
                // as the home page's analysis card: a student sees their own analysis, teachers and admins the institute's
                if (role_role_id.equals("1.0")) {
                    Intent analysisIntent = new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis.class);
                    analysisIntent.putExtra("fromWhere", "student");
                    startActivity(analysisIntent);
                } else {
                    startActivity(new Intent(mContext, com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis.class));
                }
                break;
            default:
                Utility.showToast(mContext, getResources().getString(R.string.home_feature_unavailable));
                break;
        }
    }
}
