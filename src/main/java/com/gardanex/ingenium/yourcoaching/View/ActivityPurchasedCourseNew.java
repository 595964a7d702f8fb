/*
 * Shows a purchased course with a video player on top, a pager of Content, Details and Review
 * pages below, and a course chat that opens in a separate container. The player fragment is added
 * first. fragmentPlayerInitialized(true) starts the player and hands its PlayerView to
 * setupViewPager, which passes that view, many of this screen's own views and a
 * ContentItemSelection callback into the Content page. When an item is chosen through that
 * callback, the shared Open button is rewired for it and dispatches on its own label to a test,
 * YouTube or attachment screen. Viewing progress goes to the server through
 * updateCourseContentViewStatus when an item is opened, and when the screen stops while video
 * plays.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursechat.CourseChatResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity, whose getClientId and getProductionOrDevelopment supply values sent with
 * the requests below.
 */
public class ActivityPurchasedCourseNew extends BaseActivity {

    public FragmentExoPlayerLatest fragmentExoPlayerLatest;
    /**
     * Stays true until setupViewPager runs with a non-null player view; fragmentPlayerInitialized
     * reads it so that the pager is built with the player only once.
     */
    public boolean isViewPagerNotLoaded = true;
    FragmentLecturesNew fragmentLecturesNew;
    FragmentCourseDetail fragmentCourseDetail;
    FragmentCourseReview fragmentCourseReview;
    ApiService apiService;
    ContentItemSelection contentItemSelection;
    PlayerView playerView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    RetroClient retroClient = new RetroClient();
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    private int currentTabPosition = 0;
    private String course_id = "";
    private String type = "";
    private Context mContext;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.tvCourseName)
    AppCompatTextView tvCourseName;
    @BindView(R.id.tvOtherCourse)
    AppCompatTextView tvOtherCourse;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ivChat)
    AppCompatImageView ivChat;
    @BindView(R.id.ivCourse)
    AppCompatImageView ivCourse;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvUnreadCount)
    AppCompatTextView tvUnreadCount;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;
    @BindView(R.id.rlDoc)
    RelativeLayout rlDoc;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.tvTestStatus)
    AppCompatTextView tvTestStatus;
    @BindView(R.id.tvOpenDoc)
    AppCompatTextView tvOpenDoc;
    @BindView(R.id.tvSectionNo)
    AppCompatTextView tvSectionNo;
    @BindView(R.id.tvSectionName)
    AppCompatTextView tvSectionName;

    /**
     * Read from the Mydata preferences in onCreate; when the key is missing, the literal text
     * client_user_id is used, and every request here sends it.
     */
    private String client_user_id;
    /**
     * Copied from the last chosen item, as strings in whatever unit the Content page sends.
     */
    private String totalTime, finishedTime;
    /**
     * Set by the last content item chosen and used by onStop to report progress, so it is 0 until
     * a choice is made.
     */
    private int secFileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_course_new);
        ButterKnife.bind(this);
        mContext = this;
        // Every request in this class goes through apiService, so it must be set before any
        // callback below can fire.
        apiService = retroClient.getApiService(this);

        // made again by the system, the screen keeps the player it had (its pages were handed its view)
        fragmentExoPlayerLatest = savedInstanceState == null ? new FragmentExoPlayerLatest()
                : (FragmentExoPlayerLatest) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // On a fresh start the new fragment is not yet added and is committed into frameLayout; a
        // retrieved fragment is already attached and is left alone.
        if (!fragmentExoPlayerLatest.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, fragmentExoPlayerLatest)
                    .commit();
        }

        client_user_id = mContext.getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Only the eleven-argument overload does anything; the two shorter overloads have empty
        // bodies.
        contentItemSelection = new ContentItemSelection() {
            @Override
            public void onContentItemClick(int position, String fileLink, String fileType) {

            }


            @Override
            public void onContentItemClick(int position, String fileLink, String fileType, String Id, String testType, String langType, String name, String operation) {

            }


            // Each choice replaces the Open button's listener, so a press always acts on the most
            // recently chosen item, with that item's values captured in the lambda.
            @Override
            public void onContentItemClick(int position, String fileLink, String fileType, String Id, String testType, String langType, String name, String operation, Integer section_has_file_id, String total_time, String finished_time) {

                totalTime = total_time;
                finishedTime = finished_time;
                secFileId = section_has_file_id;

                tvOpenDoc.setOnClickListener(v -> {

                    // Dispatches on the button's current label, not on fileType. getTestStatus
                    // rewrites the label to View Analysis or Attempt Test, and any label not
                    // matched here falls through to the attachment branch.
                    if (tvOpenDoc.getText().toString().equalsIgnoreCase("View Analysis")) {
                        // Both test labels take the same path: the server's answer decides whether
                        // the test opens or the already-submitted dialog shows.
                        getTestStatus(Id, testType, langType, name, "click", section_has_file_id, total_time);
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Attempt Test")) {
                        getTestStatus(Id, testType, langType, name, "click", section_has_file_id, total_time);

                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Youtube")) {
                        // Passes total_time as both the total and the finished time, so opening
                        // the video counts as watching all of it.
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
                        // When no method is stored, the default text matches neither android nor
                        // webview, so the else branch opens the native player, the same as
                        // android.
                        String youtubePlayerInitiate = sp.getString("youtube_method", "youtube_method");
                        String KEY = sp.getString("YOUTUBE_KEY", "YOUTUBE_KEY");
                        if (youtubePlayerInitiate.equalsIgnoreCase("android")) {
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", fileLink);
                            intent.putExtra("KEY", KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (youtubePlayerInitiate.equalsIgnoreCase("webview")) {
                            Intent intent = new Intent(mContext, ActivityBBBStream.class);
                            // The video id is appended to the player page address, and
                            // ActivityBBBStream shows that page with type youtube.
                            intent.putExtra("serverUrl", "http://player.example/videoplayer/" + fileLink);
                            intent.putExtra("type", "youtube");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", fileLink);
                            intent.putExtra("KEY", KEY);
                            intent.putExtra("chat_allowed", "false");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } else if (tvOpenDoc.getText().toString().equalsIgnoreCase("Open Image")) {
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", fileLink);
                        intent.putExtra("attachment_name", name);
                        intent.putExtra("type", fileType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        updateCourseContentViewStatus(section_has_file_id, total_time, total_time);
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", fileLink);
                        intent.putExtra("attachment_name", name);
                        intent.putExtra("type", fileType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });

            }
        };

        if (getIntent() != null) {
            // getStringExtra returns null for an extra that is missing, so course_id and type can
            // become null here despite their empty defaults.
            course_id = getIntent().getStringExtra("course_id");
            type = getIntent().getStringExtra("type");
        }
        // With three pages, a limit of 2 keeps every page alive on either side of the current one,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        //Setting custom tab views
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tabTextView);
        }
        /*Setting pager tab on click event*/
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab; setupWithViewPager already links swipes back
                // to the tabs.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (savedInstanceState == null) {
            // made again by the system, the pages are back in the pager already: the player's start sets it up once, with them
            setupViewPager(viewPager);
        }
    }

    /**
     * Called with true, it starts the player and caches its PlayerView. Called with false and no
     * cached view, as setupViewPager does, it does nothing, so that call cannot recurse.
     */
    public void fragmentPlayerInitialized(boolean isInitialized) {
        if (isInitialized) {
            fragmentExoPlayerLatest.startPlayer();
            playerView = fragmentExoPlayerLatest.getPlayerView();
            playerView.setPlayer(fragmentExoPlayerLatest.getPlayerView().getPlayer());
        }
        // isViewPagerNotLoaded prevents a second build once the pages already hold the player
        // view.
        if (playerView != null && isViewPagerNotLoaded) {
            setupViewPager(viewPager);
        }
    }

    /**
     * Builds a new adapter on each call. Without a player view, the pages are still made with null
     * in place of the view and isViewPagerNotLoaded stays true, so a later
     * fragmentPlayerInitialized(true) builds them again with the view. With a view, the player and
     * the document area start hidden and the course image shows.
     */
    private void setupViewPager(ViewPager viewPager) {
        String client_id = getClientId();

        try {

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


            if (playerView == null) {
                fragmentPlayerInitialized(false);
            } else {
                isViewPagerNotLoaded = false;

                playerView.setVisibility(View.INVISIBLE);

                rlDoc.setVisibility(View.INVISIBLE);
                ivCourse.setVisibility(View.VISIBLE);
            }

            // The Content page gets this screen's views and the selection callback, so item
            // choices come back to contentItemSelection in onCreate.
            fragmentLecturesNew = new FragmentLecturesNew(course_id, client_id, tvOpenDoc, ivCourse, playerView, rlDoc, tvTestStatus, tvCourseName, tvOtherCourse, contentItemSelection, tvSectionNo, tvSectionName, client_user_id, tvUnreadCount);
            if (!fragmentLecturesNew.isAdded()) {
                adapter.addFragment(fragmentLecturesNew, "Content");
            }
            // Details receives the pager itself, along with the course, type and user.
            fragmentCourseDetail = new FragmentCourseDetail(course_id, type, viewPager, client_user_id);
            if (!fragmentCourseDetail.isAdded()) {
                adapter.addFragment(fragmentCourseDetail, "Details");
            }
            fragmentCourseReview = new FragmentCourseReview(course_id, type, client_user_id, getClientId());
            if (!fragmentCourseReview.isAdded()) {
                adapter.addFragment(fragmentCourseReview, "Review");
            }

            viewPager.setAdapter(adapter);

        } catch (Exception e) {
            // Any exception while building the pages is only printed, and the pager keeps whatever
            // adapter it had before.
            e.printStackTrace();
        }

    }

    @OnClick({R.id.ivBack, R.id.ivChat})
    public void onClick(View view) {
        // Back goes through onBackPressed, so a landscape player returns to portrait first; the
        // chat button asks the server for the course conversation.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivChat:
                getConversationOfCourse();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only leaves full screen. It locks the screen to
        // portrait, shows the system UI and resizes the player to full width and 200dp tall; at
        // density 2.0 that is 400 px. Only a back press in portrait closes the screen.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PlayerView playerView = fragmentExoPlayerLatest.getPlayerView();
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) pixels;
            playerView.setLayoutParams(params);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Progress is reported only if video is playing when the screen stops; a paused player
        // sends nothing.
        if (playerView != null && playerView.getPlayer().isPlaying()) {
            // Positions arrive in milliseconds and are truncated to whole seconds, so 125,900 ms
            // becomes 125.
            long finishedTimeNew = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getCurrentPosition());
            long totalTimeNew = TimeUnit.MILLISECONDS.toSeconds(playerView.getPlayer().getDuration());

            String finishedTimeStr = String.valueOf(finishedTimeNew);
            String totalTimeStr = String.valueOf(totalTimeNew);

            // The report uses secFileId, the last item chosen through the Content page.
            updateCourseContentViewStatus(secFileId, totalTimeStr, finishedTimeStr);
        }
    }

    /**
     * A type of click means the user pressed the button and adds navigation; any other value only
     * refreshes the labels.
     */
    private void getTestStatus(String test_id, String testType, String languageType, String testName, String type, Integer section_has_file_id, String total_time) {
        String username = mContext.getSharedPreferences("Mydata", MODE_PRIVATE).getString("username", "username");
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Always asks about a real attempt rather than a preview.
            String isPreviewTest = "false";
            //noinspection unchecked
            apiService.getTestStatusForStudent(test_id, client_user_id, isPreviewTest, "", getProductionOrDevelopment())
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NotNull Response<SignUpAfterOtpResponse> response) {

                            // A null body, or a success value other than 1, ends here silently and
                            // leaves the labels unchanged.
                            if (response.body() != null && response.body().getSuccess() == 1) {

                                // is_attempt is unboxed as a double, so the result must hold it as
                                // a number; 1 means the student has already submitted.
                                if ((double) response.body().getResult().get("is_attempt") == 1) {

                                    // A submitted test counts as fully viewed content.
                                    updateCourseContentViewStatus(section_has_file_id, total_time, total_time);

                                    tvOpenDoc.setText("View Analysis");
                                    tvTestStatus.setText("Re-Attempt Test");
                                    // Re-Attempt opens the same attempt screen as a first attempt,
                                    // with fromWhere set to course.
                                    tvTestStatus.setOnClickListener(v -> {
                                        Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                        intent.putExtra("fromWhere", "course");
                                        intent.putExtra("test_id", test_id);
                                        intent.putExtra("test_type", testType);
                                        intent.putExtra("language_type", languageType);
                                        startActivity(intent);
                                    });
                                    tvTestStatus.setVisibility(View.VISIBLE);

                                    // Only a button press shows the dialog; Okay opens the
                                    // student's submitted homework, keyed by username and
                                    // client_user_id.
                                    if (type.equalsIgnoreCase("click")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);

                                        builder.setTitle("You have already submitted this assignment.");

                                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(mContext, ActivityShowHomework.class);
                                                intent.putExtra("student_name", username);
                                                intent.putExtra("student_id", client_user_id);
                                                intent.putExtra("fromWhere", "student");
                                                intent.putExtra("test_id", test_id);
                                                intent.putExtra("test_name", testName);
                                                intent.putExtra("language_type", languageType);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                dialog.cancel();
                                            }
                                        });
                                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                dialog.cancel();
                                            }
                                        });
                                        builder.show();
                                    }

                                } else {
                                    tvOpenDoc.setText("Attempt Test");
                                    tvTestStatus.setVisibility(View.INVISIBLE);
                                    // When the test has not been attempted, a press opens the
                                    // attempt screen directly.
                                    if (type.equalsIgnoreCase("click")) {
                                        Intent intent = new Intent(mContext, ActivityHomeWorkAttempt.class);
                                        intent.putExtra("fromWhere", "course");
                                        intent.putExtra("test_id", test_id);
                                        intent.putExtra("test_type", testType);
                                        intent.putExtra("language_type", languageType);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                            // A network or parse failure is printed and shown as a toast, and the
                            // labels stay as they were.
                            t.printStackTrace();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getConversationOfCourse() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getConversationOfCourse(course_id, client_user_id)
                    .enqueue(new Callback<CourseChatResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<CourseChatResponse> call, @NotNull Response<CourseChatResponse> response) {
                            // Needs both a successful HTTP code and a body; otherwise the fixed
                            // chat message is shown as a toast.
                            if (response.isSuccessful() && response.body() != null) {
                                /*Go to chat screen*/
                                container.setVisibility(View.VISIBLE);
                                rlContent.setVisibility(View.GONE);
                                Fragment groupChatFragment = new GroupChatFragment(rlContent, container);
                                Bundle args = new Bundle();
                                // Every argument is passed as a string; the conversation id is
                                // converted with String.valueOf.
                                args.putString("conversation_id", String.valueOf(response.body().getResult().getConversationId()));
                                args.putString("name", response.body().getResult().getName());
                                args.putString("url", response.body().getResult().getDisplayPicture());
                                args.putString("canStudentMsg", response.body().getResult().getCanStudentMessage());
                                args.putString("canStudentPost", response.body().getResult().getCanStudentPost());
                                args.putString("unreadMessageCount", response.body().getResult().getUnreadMsgCount());
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                // Arguments are attached before commit, and replace keeps at most
                                // one chat fragment in the container no matter how often chat is
                                // tapped.
                                groupChatFragment.setArguments(args);
                                transaction.replace(R.id.container, groupChatFragment);
                                transaction.commit();
                            } else {
                                Utility.showToast(mContext, "Chat can not be loaded, Try after sometime.");
                            }
                        }

                        @Override
                        public void onFailure(Call<CourseChatResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The call is fire-and-forget: success is ignored, and a failure or missing network only shows
     * a toast, with nothing retried or queued.
     */
    private void updateCourseContentViewStatus(int section_has_file_id, String total_time, String finished_time) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The service takes the finished time before the total time, the reverse of this
            // method's parameter order.
            apiService.updateCourseContentViewStatus(String.valueOf(section_has_file_id), finished_time, total_time, client_user_id)
                    .enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        }

                        @Override
                        public void onFailure(@NotNull Call<SuccessResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

}
