/*
 * Hosts the signed-in home screen: a toolbar, a side drawer and a bottom tab bar whose menus and
 * first fragment depend on the stored role id ("1.0", "2.0", "3.0" or "4.0"). onCreate sets the
 * layout, init reads the user's stored values and the launching intent, and showNavigations builds
 * both menus and opens a starting tab. Tab taps and drawer picks send an analytics event and then
 * either swap the fragment in the central frame or start another activity. Changing role writes
 * the new id to the "Mydata" preferences, finishes this activity and starts a fresh copy, so every
 * menu is rebuilt from the stored value.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Drawer item picks arrive through onNavigationItemSelected below; bottom tab picks go to
 * mOnNavigationItemSelectedListener.
 */
public class ActivityBottomNavigationHamburger extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static handle to the most recently constructed instance, set in the constructor; it outlives
     * the activity that set it.
     */
    public static Activity fa;
    static RetroClient retroClient = new RetroClient();
    /**
     * Static fields are shared by every instance; token and the two client ids are overwritten
     * each time init runs.
     */
    static String ProductionOrDevelopment;
    static String token;
    static String client_client_id;
    static String client_user_id;
    /**
     * Request code passed to requestPermissions for the contacts permission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    String first_name;
    String last_name;
    String isAdmin;
    String isTeacher;
    String isParent;
    String username;
    String role_role_id;
    String profile_image;
    /**
     * Starts as "homework"; init replaces it with the intent's "fromWhere" extra if one is
     * present, and showNavigations opens the notice board only when it equals "notice", ignoring
     * case.
     */
    String fromWhere = "homework";
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is true
     * leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    CircleImageView iv_profile;
    MenuItem search_item;
    /**
     * Rebuilt on each tab tap and attached by replaceFragmentWithAnimation as the new fragment's
     * arguments, so it must be filled before that call.
     */
    Bundle bundle;
    /**
     * One admission fragment is reused for every visit to that tab, so onBackPressed can ask this
     * same object about its search focus.
     */
    FragmentAdmission fragmentAdmission = new FragmentAdmission();
    TextView textCartItemCount;
    /**
     * Count that setupBadge shows; 10 would display as "10", and any value over 99 displays as
     * "99".
     */
    int mCartItemCount = 10;
    Tracker mTracker;
    /**
     * Every case sends an analytics event, sets fromWhere to "forum" and puts "fromWhere"="forum"
     * into a fresh bundle before any fragment swap; the tag passed on is "forum" except for
     * admission.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // A new bundle per tap keeps arguments from the previous tab off the new fragment.
            bundle = new Bundle();
            switch (item.getItemId()) {
                case R.id.admin_navigation_notice_board:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notice")
                            .setAction("Admin clicked on notice board")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentNoticeBoard(), "forum");
                    break;

                case R.id.admin_navigation_analysis:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Analysis clicked by admin")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentAnalysisAdmin(), "forum");
                    break;

                case R.id.admin_navigation_admission:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admission")
                            .setAction("Admin clicked on admission")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(fragmentAdmission, "admission");
                    break;

                case R.id.admin_navigation_homework_creator:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Assignment")
                            .setAction("Admin clicked on assignment creator")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentHomeworkCreator(), "forum");
                    break;

                case R.id.teacher_navigation_notice_board:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notice")
                            .setAction("Notice board clicked by teacher")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentNoticeBoard(), "forum");
                    break;

                case R.id.teacher_navigation_analysis:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Analysis clicked by teacher")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentAnalysisTeacher(), "forum");
                    break;

                case R.id.teacher_navigation_homework_creator:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Assignment")
                            .setAction("Assignment creator clicked")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentHomeworkCreator(), "forum");
                    break;

                case R.id.student_navigation_notice_board:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notice")
                            .setAction("Student notice clicked")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentNoticeBoard(), "forum");
                    break;
                // The student homework and students-corner cases only log the event and fill the
                // bundle; no fragment replace runs here, so the frame keeps what it showed before.
                case R.id.student_navigation_homework:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Assignment")
                            .setAction("Student assignments clicked")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    break;
                case R.id.student_navigation_students_corner:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Notice")
                            .setAction("Student corner clicked")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    break;
                case R.id.student_navigation_analysis:
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Student analysis clicked")
                            .build());
                    fromWhere = "forum";
                    bundle.putString("fromWhere", "forum");
                    replaceFragmentWithAnimation(new FragmentAnalysis(), "forum");
                    break;
            }
            return true;
        }
    };

    /**
     * Runs before onCreate, so fa points at this object as soon as the system creates it.
     */
    public ActivityBottomNavigationHamburger() {
        fa = ActivityBottomNavigationHamburger.this;
    }

    /**
     * Returns the application context, not the activity itself.
     */
    public Context get_Context() {
        return getApplicationContext();
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout, and
     * before showNavigations, which reads every field filled here. Each missing preference falls
     * back to its own key name, so an absent role reads as "role_role_id" and matches none of the
     * role checks.
     */
    public void init() {
        // The cast requires the application class to be AnalyticsApplication; the tracker it
        // returns is used by every click handler below.
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Home Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        isTeacher = sharedPreferences.getString("isTeacher", "isTeacher");
        isParent = sharedPreferences.getString("isParent", "isParent");
        username = sharedPreferences.getString("username", "username");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        token = sharedPreferences.getString("token", "token");

        // Created but never shown here; the logout branch shows its own local dialog.
        progressDialog = new ProgressDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An extra such as "notice" lets a caller open the notice board tab straight away.
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("fromWhere")) {
            fromWhere = mIntent.getStringExtra("fromWhere");
        }

    }

    /**
     * The order matters: the layout must exist before init finds the toolbar, and init must fill
     * the role and name fields before showNavigations reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.setIs_logged_out();
        setContentView(R.layout.activity_bottom_navigation_hamburger);
        // Stored in the shared static field from the value BaseActivity supplies.
        ProductionOrDevelopment = getProductionOrDevelopment();

        init();
        showNavigations();
    }

    /**
     * Builds the drawer first: it hides items by role, subscribes to the role's notification topic
     * and sets up the teacher/admin switch. Then it fills the drawer header, inflates the role's
     * bottom menu and selects a starting tab. For an unknown role no bottom menu is inflated and
     * no tab is opened.
     */
    public void showNavigations() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The teacher drawer menu is inflated for every role; other roles differ only by which
        // items are hidden afterwards.
        navigationView.inflateMenu(R.menu.hamburger_navigation_teacher);
        navigationView.getMenu().findItem(R.id.hamburger_invite).setVisible(false);
        navigationView.getMenu().findItem(R.id.hamburger_about).setVisible(false);
        if (role_role_id.equals("1.0")) {
            Utility.subscribeStudentForNotifications(this);
            navigationView.getMenu().findItem(R.id.hamburger_switch_teacher_admin).setVisible(false);
            navigationView.getMenu().findItem(R.id.hamburger_switch_to_parent).setVisible(false);
        } else if (role_role_id.equals("2.0")) {
            Utility.subscribeParentForNotifications(this);
            navigationView.getMenu().findItem(R.id.hamburger_switch_teacher_admin).setVisible(false);
            navigationView.getMenu().findItem(R.id.hamburger_switch_to_parent).setVisible(false);
        } else if (role_role_id.equals("3.0")) {
            Utility.subscribeTeacherForNotifications(this);
            // The switch appears unless isAdmin is exactly "false"; a missing value reads as
            // "isAdmin" and still shows it.
            if (!isAdmin.equals("false")) {
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.hamburger_switch_teacher_admin).setVisible(true);
                TextView tv_teacher = (TextView) menuItem.getActionView().findViewById(R.id.tv_teacher);
                tv_teacher.setTextColor(getAccentColor());
                Switch switch_teacher_admin = (Switch) menuItem.getActionView().findViewById(R.id.switch_teacher_admin);
                // The unchecked state is set before the listener is attached, so it does not fire
                // switchToAdmin; only a later user toggle to on does.
                switch_teacher_admin.setChecked(false);
                switch_teacher_admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            switchToAdmin();
                        }
                    }
                });
            }
            // Hides the parent switch only when isParent is the string "false"; any other value
            // leaves it as set by the menu resource.
            if (isParent.equals("false")) {
                navigationView.getMenu().findItem(R.id.hamburger_switch_to_parent).setVisible(false);
            }
        } else if (role_role_id.equals("4.0")) {
            Utility.subscribeAdminForNotifications(this);
            if (isTeacher.equals("false")) {
                navigationView.getMenu().findItem(R.id.hamburger_switch_teacher_admin).setVisible(false);
            } else {
                MenuItem menuItem = navigationView.getMenu().findItem(R.id.hamburger_switch_teacher_admin).setVisible(true);
                TextView tv_admin = (TextView) menuItem.getActionView().findViewById(R.id.tv_admin);
                tv_admin.setTextColor(getAccentColor());
                Switch switch_teacher_admin = (Switch) menuItem.getActionView().findViewById(R.id.switch_teacher_admin);
                // Admin starts checked, and the listener is attached afterwards for the same
                // reason; turning it off calls switchToTeacher.
                switch_teacher_admin.setChecked(true);
                switch_teacher_admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (!b) {
                            switchToTeacher();
                        }
                    }
                });
            }
            if (isParent.equals("false")) {
                navigationView.getMenu().findItem(R.id.hamburger_switch_to_parent).setVisible(false);
            }
        }
        // Runs after every role branch, so the parent switch item ends up hidden whatever the role
        // and isParent are.
        navigationView.getMenu().findItem(R.id.hamburger_switch_to_parent).setVisible(false);
        // Header view 0 is the layout holding the name, username and profile image; iv_profile
        // must be set before loadProfileImage and onResume use it.
        View hView = navigationView.getHeaderView(0);
        TextView nav_user = (TextView) hView.findViewById(R.id.tv_name);
        TextView nav_username = (TextView) hView.findViewById(R.id.tv_username);
        iv_profile = (CircleImageView) hView.findViewById(R.id.iv_profile);
        nav_user.setText(first_name + " " + last_name);
        nav_username.setText(username);
        loadProfileImage();

        // The listener is attached before the menu is inflated; roles "1.0" and "2.0" share the
        // student menu.
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation_teacher);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        if (role_role_id.equals("1.0")) {
            navigation.inflateMenu(R.menu.bottom_navigation_student);
        } else if (role_role_id.equals("2.0")) {
            navigation.inflateMenu(R.menu.bottom_navigation_student);
        } else if (role_role_id.equals("3.0")) {
            navigation.inflateMenu(R.menu.bottom_navigation_teacher);
        } else if (role_role_id.equals("4.0")) {
            navigation.inflateMenu(R.menu.bottom_navigation_admin);
        }

        // For "notice", roles "3.0" and "4.0" select the notice tab and replace the frame with a
        // notice board tagged "notice"; other roles fall through with nothing opened.
        if (fromWhere.equalsIgnoreCase("notice")) {
            if (role_role_id.equalsIgnoreCase("3.0")) {
                View view = navigation.findViewById(R.id.teacher_navigation_notice_board);
                // Simulates a tap so the tab shows as selected and the tab listener runs; the
                // explicit replace below then commits a further notice board transaction.
                view.performClick();
                replaceFragmentWithAnimation(new FragmentNoticeBoard(), "notice");
            } else if (role_role_id.equalsIgnoreCase("4.0")) {
                View view = navigation.findViewById(R.id.admin_navigation_notice_board);
                view.performClick();
                replaceFragmentWithAnimation(new FragmentNoticeBoard(), "notice");
            }
        } else if (role_role_id.equals("1.0")) {
            View view = navigation.findViewById(R.id.student_navigation_homework);
            view.performClick();
        } else if (role_role_id.equals("2.0")) {
            View view = navigation.findViewById(R.id.student_navigation_homework);
            view.performClick();
        } else if (role_role_id.equals("3.0")) {
            View view = navigation.findViewById(R.id.teacher_navigation_homework_creator);
            view.performClick();
            replaceFragmentWithAnimation(new FragmentHomeworkCreator(), "attendance");
        } else if (role_role_id.equals("4.0")) {
            View view = navigation.findViewById(R.id.admin_navigation_analysis);
            view.performClick();
            replaceFragmentWithAnimation(new FragmentAnalysisAdmin(), "homework");
        }

    }

    /**
     * Reloads the image before the base resume so a picture saved while another screen was open
     * shows on return; iv_profile was set during onCreate.
     */
    @Override
    protected void onResume() {
        loadProfileImage();
        super.onResume();
    }

    /**
     * Rereads the stored image URL on every call instead of trusting the cached field, then loads
     * it with Picasso into the header view, using the male profile drawable as placeholder and on
     * error.
     */
    public void loadProfileImage() {
        sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        // An empty string skips loading entirely, so the view keeps whatever it already shows; a
        // missing key yields the default "profile_image" string, which does reach Picasso.
        if (profile_image != null) {
            try {
                if (!profile_image.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(iv_profile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Leaves the notification topic of the current role, stores "4.0" as the role, then finishes
     * and restarts this activity; the new instance's onCreate reads "4.0" and subscribes to the
     * admin topic.
     */
    public void switchToAdmin() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("User switch")
                .setAction("Switch to admin clicked")
                .build());

        // The unsubscribe must use the old role_role_id before it is replaced, otherwise the old
        // topic subscription would remain.
        if (role_role_id.equals("4.0")) {
            Utility.unsubscribeAdminForNotifications(this);
        } else if (role_role_id.equals("3.0")) {
            Utility.unsubscribeTeacherForNotifications(this);
        } else if (role_role_id.equals("1.0")) {
            Utility.unsubscribeStudentForNotifications(this);
        } else if (role_role_id.equals("2.0")) {
            Utility.unsubscribeParentForNotifications(this);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("role_role_id", "4.0");
        // commit writes synchronously, so the value is stored before the restart below.
        editor.commit();
        // finish followed by startActivity replaces this screen rather than stacking a second copy
        // on the back stack.
        finish();
        startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityBottomNavigationHamburger.class));

    }

    /**
     * Same steps as switchToAdmin but stores "3.0", so the restarted activity builds the teacher
     * menus and subscribes to the teacher topic.
     */
    public void switchToTeacher() {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("User switch")
                .setAction("Switch to teacher clicked")
                .build());

        if (role_role_id.equals("4.0")) {
            Utility.unsubscribeAdminForNotifications(this);
        } else if (role_role_id.equals("3.0")) {
            Utility.unsubscribeTeacherForNotifications(this);
        } else if (role_role_id.equals("1.0")) {
            Utility.unsubscribeStudentForNotifications(this);
        } else if (role_role_id.equals("2.0")) {
            Utility.unsubscribeParentForNotifications(this);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("role_role_id", "3.0");
        editor.commit();
        finish();
        startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityBottomNavigationHamburger.class));
    }

    /**
     * Handles drawer items: profile, logout, parent switch, invite and about each start an
     * activity; logout and the parent switch also rewrite stored data and finish this screen
     * first. The drawer is closed after every item, handled or not.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.hamburger_profile) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Profile")
                    .setAction("Profile clicked")
                    .build());

            startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityProfile.class));
        } else if (id == R.id.hamburger_logout) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Logout")
                    .setAction("Logout clicked")
                    .build());
            // Local dialog shown while logging out; it belongs to this activity, which finishes a
            // few lines later.
            final ProgressDialog progressDialog = new ProgressDialog(ActivityBottomNavigationHamburger.this);
            progressDialog.setMessage("Logging you out...");
            progressDialog.show();
            if (role_role_id.equals("4.0")) {
                Utility.unsubscribeAdminForNotifications(this);
            } else if (role_role_id.equals("3.0")) {
                Utility.unsubscribeTeacherForNotifications(this);
            } else if (role_role_id.equals("1.0")) {
                Utility.unsubscribeStudentForNotifications(this);
            } else if (role_role_id.equals("2.0")) {
                Utility.unsubscribeParentForNotifications(this);
            }
            // Clears every value in "Mydata", including token and role, so the next launch goes
            // through login again.
            getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().commit();
            finish();
            startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityLoginByNumber.class));
        } else if (id == R.id.hamburger_switch_to_parent) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("User switch")
                    .setAction("Switch to parent clicked")
                    .build());

            if (role_role_id.equals("4.0")) {
                Utility.unsubscribeAdminForNotifications(this);
            } else if (role_role_id.equals("3.0")) {
                Utility.unsubscribeTeacherForNotifications(this);
            } else if (role_role_id.equals("1.0")) {
                Utility.unsubscribeStudentForNotifications(this);
            } else if (role_role_id.equals("2.0")) {
                Utility.unsubscribeParentForNotifications(this);
            }
            // Same restart pattern as the role switches, storing "2.0" so the new instance opens
            // with the student bottom menu.
            SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("role_role_id", "2.0");
            editor.commit();
            finish();
            startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityBottomNavigationHamburger.class));
        } else if (id == R.id.hamburger_invite) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Invite")
                    .setAction("Invite clicked")
                    .build());

            // Both rationale branches issue the same request; the invite screen opens now only if
            // contacts access is already granted, otherwise from onRequestPermissionsResult.
            int permissionCheck = ContextCompat.checkSelfPermission(ActivityBottomNavigationHamburger.this, Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityBottomNavigationHamburger.this, Manifest.permission.READ_CONTACTS)) {
                    ActivityCompat.requestPermissions(ActivityBottomNavigationHamburger.this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(ActivityBottomNavigationHamburger.this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                }
            } else {
                startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityInvite.class));
            }
        } else if (id == R.id.hamburger_about) {
            startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityWebView.class));
        }


        // Reached after every branch, including ones that already finished the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Answers the contacts request made from the invite item.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // A cancelled request returns empty arrays, so the length check comes before reading
            // grantResults[0]; only a grant opens the invite screen, and a denial does nothing.
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityInvite.class));
                }
                return;
            }
        }
    }

    /**
     * Back presses are consumed in priority order: close an open drawer, else clear focus from the
     * admission search, else run the double-press exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        FragmentAdmission fragment = (FragmentAdmission) getSupportFragmentManager().findFragmentByTag("admission");
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fragmentAdmission.checkSearchFocus()) {
            fragmentAdmission.removeSearchFocus();
        } else {
            doubleBackPress();
        }
    }

    /**
     * First press shows a toast and arms a 2000 ms window; a second press inside it runs the base
     * back handling, finishes and opens the home screen. Example: presses 1.5 s apart exit;
     * presses 3 s apart just show the toast twice.
     */
    public void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            // The home intent with FLAG_ACTIVITY_NEW_TASK sends the user to the launcher instead
            // of any activity below this one.
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler binds to the main looper because this runs on the UI thread, so the reset
        // runs there after the delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Swaps the central frame for the given fragment with the current bundle as its arguments. The
     * fragment is not added with a tag, and the back stack entry takes the name passed as tag,
     * since the second addToBackStack call overrides the first name.
     */
    public void replaceFragmentWithAnimation(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .addToBackStack("bottom_navigation_teacher");
        // Reads the shared bundle field, so callers outside the tab listener pass whatever bundle
        // the last tab tap built, or null before any tap.
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Inflates the bell menu, tints the bell grey and hides the search item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification_bell, menu);
        final Drawable notification_bell = menu.findItem(R.id.action_notification).getIcon();
        if (notification_bell != null) {
            // mutate gives this icon its own drawable state, so the grey filter does not spread to
            // other users of the same resource.
            notification_bell.mutate();
            notification_bell.setColorFilter(getResources().getColor((R.color.grey)), PorterDuff.Mode.SRC_ATOP);
        }
        // Stored in a field so the search action can be toggled later; it starts hidden.
        search_item = menu.findItem(R.id.action_search);
        search_item.setVisible(false);
        final View menu_notification_count = menu.findItem(R.id.action_notification).getActionView();

        return true;
    }


    /**
     * Hides the badge when the count is 0; otherwise shows the count capped at 99, touching
     * visibility only when it changes. Nothing happens while textCartItemCount is null.
     */
    private void setupBadge() {

        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Only the bell is handled here: it logs an event and opens the notifications screen; every
     * other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Notification")
                    .setAction("Notification bell clicked")
                    .build());
            startActivity(new Intent(ActivityBottomNavigationHamburger.this, ActivityAllNotifications.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
