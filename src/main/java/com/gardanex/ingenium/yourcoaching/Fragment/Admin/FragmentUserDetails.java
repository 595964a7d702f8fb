/*
 * Shows one user's profile either as a details sheet or as batch membership, depending on the
 * "name" argument, and lets the viewer edit, delete or unenroll the user, change batches, switch
 * the app language or log out. init reads the arguments and the stored session values, wires the
 * search toolbar supplied by the host, and then fills the detail rows or starts the batch fetch.
 * The batch fetch fills two in-memory lists, current and available batches, which the picker rows,
 * the search filter and changeBatch all share; taps move rows between the two lists until Done
 * sends them to the server. Each server action runs asynchronously through Retrofit and updates
 * the views in its callback.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityEditUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every clickable view that init wires, and routes all of them
 * through the single onClick switch.
 */
public class FragmentUserDetails extends BaseFragment implements View.OnClickListener {

    View view;
    Button button_change_batch, button_logout, button_app_language;
    LinearLayout ll_details;
    /**
     * Profile fields of the user being shown, passed as the serializable "user_map" argument.
     * Numeric fields such as ids are cast to Double and turned into text with String.valueOf.
     */
    Map user_map = new HashMap();
    /**
     * Mode read from the arguments. "Details" shows the profile rows and "Batches" shows the batch
     * grid. Any other value leaves the layout's default visibility and fills neither section.
     */
    String name;
    TextView tv_first_name, tv_last_name, tv_mobile_number, tv_parent_name, tv_parent_mobile_number, tv_gender,
            tv_email, tv_address, tv_date_of_birth, tv_username, tv_remove_from_all_batches;
    RecyclerView rv_batches;
    ProgressBar progress_bar;
    TextView tv_first_name_title, tv_last_name_title, tv_mobile_number_title, tv_parent_name_title,
            tv_parent_mobile_number_title, tv_gender_title,
            tv_email_title, tv_address_title, tv_date_of_birth_title, tv_username_title, tv_selected,
            tv_unselected, tv_done_batches, tv_cancel_batches;
    TabLayout tabhost;
    int selectedTab=0;
    /**
     * client_user_id is the shown user's id, taken from user_map. client_client_id, role_role_id
     * and token come from the "Mydata" preferences.
     */
    String client_user_id, client_client_id, role_role_id, token;
    /**
     * Available batches from the server's "final_batch" result. Picker taps move maps between this
     * list and selected_batch_list. Both stay null until setBatches gets a response.
     */
    ArrayList<Map> unselected_batch_list;
    /**
     * Current batches from "current_batch". Picker taps edit this list in place, and changeBatch
     * sends it in full.
     */
    ArrayList<Map> selected_batch_list;
    LinearLayout ll_unselected_batches, ll_selected_batches;
    ApiService apiService;
    ScrollView sv_selected_batches;
    NestedScrollView nsv_details;
    /**
     * A single client serves every request. init and the delete and remove calls each ask it for
     * an ApiService.
     */
    RetroClient retroClient = new RetroClient();
    CardView cv_select_batches;
    /**
     * Shared by the delete and remove-from-all flows. Each flow creates a new dialog, and its
     * callback dismisses that dialog.
     */
    ProgressDialog progressDialog;
    ImageView iv_delete_user, iv_edit_user;
    ImageButton ibSearch;
    LinearLayout ll_normal_toolbar, ll_search_bar;
    ImageView iv_close_search;
    EditText et_search_batch;
    /**
     * The row currently ticked in the language dialog, kept so that a later tap can clear its tick
     * and highlight before marking another row.
     */
    View selected_language_view;
    /**
     * Language id chosen in the dialog. It is loaded from preferences when the dialog opens and
     * saved only by the positive button.
     */
    String selected_language_id;
    /**
     * Caller context from the arguments. "user" shows the logout and language buttons and hides
     * the delete, remove and change-batch controls. "crm" hides remove-from-batches. Any other
     * value hides logout and language.
     */
    String fromWhere;

    Tracker mTracker;

    /**
     * Takes the host's search toolbar views. init uses all five without a null check, so this
     * constructor must be the one used whenever the fragment is displayed.
     */
    public FragmentUserDetails(ImageButton ibSearch, LinearLayout ll_normal_toolbar, LinearLayout ll_search_bar, ImageView iv_close_search, EditText et_search_batch) {
        this.ibSearch = ibSearch;
        this.ll_normal_toolbar = ll_normal_toolbar;
        this.ll_search_bar = ll_search_bar;
        this.iv_close_search = iv_close_search;
        this.et_search_batch = et_search_batch;
    }

    /**
     * Leaves the toolbar views null. Android needs a public no-argument constructor when it
     * recreates a fragment.
     */
    public FragmentUserDetails() {

    }

    /**
     * Needs the arguments "user_map", "name" and "fromWhere", all non-null, because their values
     * are dereferenced directly. user_map must also hold "client_user_id" and "role_id".
     */
    public void init(View view) {
        apiService = retroClient.getApiService(getContext());
        // ---Setting Screen Name for analytics
        AnalyticsApplication application = (AnalyticsApplication) getContext().getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        cv_select_batches = view.findViewById(R.id.cv_select_batches);

        button_change_batch = view.findViewById(R.id.button_change_batch);
        button_change_batch.setText(getActivity("change_batch"));
        button_change_batch.setOnClickListener(this);

        button_logout = view.findViewById(R.id.button_logout);
        button_logout.setText(getActivity("logout"));
        button_app_language = view.findViewById(R.id.button_app_language);
        button_app_language.setText(getActivity("app_language"));

        button_logout.setOnClickListener(this);
        button_app_language.setOnClickListener(this);

        tv_remove_from_all_batches = view.findViewById(R.id.tv_remove_from_all_batches);
        tv_remove_from_all_batches.setOnClickListener(this);
        // The tab strip belongs to the host activity, so it is looked up there rather than in this
        // fragment's view.
        tabhost = getActivity().findViewById(R.id.htab_tabs);



        rv_batches = view.findViewById(R.id.rv_batches);
        ll_details = view.findViewById(R.id.ll_details);
        selectedTab = tabhost.getSelectedTabPosition();

        user_map = (Map) getArguments().getSerializable("user_map");
        name = getArguments().getString("name");
        fromWhere=getArguments().getString("fromWhere");
        // Only the chosen section is made visible. The picker card starts hidden in both modes,
        // and only the Change Batch button reveals it.
        if (name.equalsIgnoreCase("Details")){
            ll_details.setVisibility(View.VISIBLE);
            rv_batches.setVisibility(View.GONE);
            button_change_batch.setVisibility(View.GONE);
            cv_select_batches.setVisibility(View.GONE);

        }
        else if (name.equalsIgnoreCase("Batches")){
            ll_details.setVisibility(View.GONE);
            rv_batches.setVisibility(View.VISIBLE);
            button_change_batch.setVisibility(View.VISIBLE);
            cv_select_batches.setVisibility(View.GONE);
        }



        iv_edit_user = view.findViewById(R.id.iv_edit_user);
        iv_edit_user.setOnClickListener(this);

        iv_delete_user = view.findViewById(R.id.iv_delete_user);
        iv_delete_user.setOnClickListener(this);

        // Each fallback equals its key name, so a missing entry yields the key text rather than
        // null, and later string comparisons never receive null.
        SharedPreferences preferences=getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String userID=preferences.getString("client_user_id", "client_user_id");
        client_client_id=preferences.getString("client_client_id", "client_client_id");
        role_role_id=preferences.getString("role_role_id", "role_role_id");
        token=preferences.getString("token", "token");

        // String.valueOf on a Double gives text such as "12.0", so the match against the stored
        // user id only holds if that id was stored in the same form.
        client_user_id=String.valueOf((Double) user_map.get("client_user_id"));
        // Visibility is settled in three passes, and each pass only hides views. For example,
        // "crm" viewing another user hides logout and language in the second pass and
        // remove-from-batches in the third, which leaves delete visible. With "user", the passes
        // hide delete, remove-from-batches and change batch.
        if (client_user_id.equalsIgnoreCase(userID) || fromWhere.equalsIgnoreCase("user")){
            iv_delete_user.setVisibility(View.GONE);
            tv_remove_from_all_batches.setVisibility(View.GONE);
        }
        if (fromWhere.equalsIgnoreCase("user")) {
            button_change_batch.setVisibility(View.GONE);
            tv_remove_from_all_batches.setVisibility(View.GONE);
        } else {
            button_logout.setVisibility(View.GONE);
            button_app_language.setVisibility(View.GONE);
        }
        if (fromWhere.equalsIgnoreCase("crm")){
            tv_remove_from_all_batches.setVisibility(View.GONE);
        }

        tv_first_name = view.findViewById(R.id.tv_first_name);
        tv_last_name = view.findViewById(R.id.tv_last_name);
        tv_mobile_number = view.findViewById(R.id.tv_mobile_number);
        tv_parent_name = view.findViewById(R.id.tv_parent_name);
        tv_parent_mobile_number = view.findViewById(R.id.tv_parent_mobile_number);
        tv_gender = view.findViewById(R.id.tv_gender);
        tv_email = view.findViewById(R.id.tv_email);
        tv_address = view.findViewById(R.id.tv_address);
        tv_date_of_birth = view.findViewById(R.id.tv_date_of_birth);
        tv_username = view.findViewById(R.id.tv_username);


        // Row labels take their text from the inherited getActivity(String) by key. setInfo later
        // hides a label together with its value when the value is blank.
        tv_first_name_title = view.findViewById(R.id.tv_first_name_title);
        tv_first_name_title.setText(getActivity("first_name"));
        tv_last_name_title = view.findViewById(R.id.tv_last_name_title);
        tv_last_name_title.setText(getActivity("last_name"));
        tv_mobile_number_title = view.findViewById(R.id.tv_mobile_number_title);
        tv_mobile_number_title.setText(getActivity("mobile_number"));
        tv_parent_name_title = view.findViewById(R.id.tv_parent_name_title);
        tv_parent_name_title.setText(getActivity("parent_name"));
        tv_parent_mobile_number_title = view.findViewById(R.id.tv_parent_mobile_number_title);
        tv_parent_mobile_number_title.setText(getActivity("parent_mobile_number"));
        tv_gender_title = view.findViewById(R.id.tv_gender_title);
        tv_gender_title.setText(getActivity("gender"));
        tv_email_title = view.findViewById(R.id.tv_email_title);
        tv_email_title.setText(getActivity("email"));
        tv_address_title = view.findViewById(R.id.tv_address_title);
        tv_address_title.setText(getActivity("address"));
        tv_date_of_birth_title = view.findViewById(R.id.tv_date_of_birth_title);
        tv_date_of_birth_title.setText(getActivity("date_of_birth"));
        tv_username_title = view.findViewById(R.id.tv_username_title);
        tv_username_title.setText(getActivity("username"));



        ll_unselected_batches = view.findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = view.findViewById(R.id.ll_selected_batches);

        //If show batches UI is shown

        tv_selected = view.findViewById(R.id.tv_selected);
        // The count starts at zero, and changeChapterCount rewrites this label as rows are added.
        tv_selected.setText("0"+getActivity("selected"));
        tv_unselected = view.findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));

        tv_done_batches = view.findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("done"));
        tv_done_batches.setOnClickListener(this);
        tv_cancel_batches = view.findViewById(R.id.tv_cancel_batches);
        tv_cancel_batches.setText(getActivity("cancel"));
        tv_cancel_batches.setOnClickListener(this);

        progress_bar = view.findViewById(R.id.progress_bar);

        // Data is filled only after every view has been looked up, because setUserDetails and
        // setBatches use the rows and the progress bar found above.
        if (name.equalsIgnoreCase("Details")) {
            setUserDetails();
        } else if (name.equalsIgnoreCase("Batches")) {
            setBatches();
        }

        // Runs in both modes, so the parent rows are switched on from role_id even when the
        // details section is hidden.
        setParentViews();
        // Closing always clears the query. Through the text watcher, that clearing refills the
        // available list with every batch.
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });
        setSearchBar();
        // Swaps the normal toolbar for the search bar. The field gets focus and the keyboard only
        // while the batch picker is open, because filtering applies only to the picker's available
        // list.
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_normal_toolbar.setVisibility(View.GONE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (cv_select_batches.getVisibility()==View.VISIBLE) {
                    et_search_batch.setVisibility(View.VISIBLE);
                    et_search_batch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_search_batch, InputMethodManager.SHOW_IMPLICIT);
                }

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired here, so init runs again each time the view is recreated.
        view = inflater.inflate(R.layout.fragment_user_details, container, false);

        init(view);

        return view;
    }

    public void setSearchBar() {
        // Filters after every edit, once the new text has been applied to the field.
        et_search_batch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterBatches(s.toString());
            }
        });
    }

    /**
     * Rebuilds the available-batch rows from unselected_batch_list, keeping each batch whose
     * batch_name contains the query, ignoring case. For example, "mat" keeps "Maths A" and "Math
     * B". An empty query keeps every batch, and the selected rows are never touched. Nothing
     * happens before the first batch response arrives.
     */
    public void filterBatches(String search_text) {
        ArrayList<Map>final_list = new ArrayList<>();
        if (unselected_batch_list!=null && unselected_batch_list.size()>0) {
            for (Map map : unselected_batch_list) {
                String name = (String) map.get("batch_name");
                if (name.toLowerCase().contains(search_text.toLowerCase())) {
                    final_list.add(map);
                }
            }
            // Views are cleared and re-added rather than hidden, so each shown row gets a fresh
            // click listener bound to its map.
            ll_unselected_batches.removeAllViews();
            for (int i=0; i<final_list.size(); i++) {
                addUnselectedBatches(final_list.get(i));
            }
        }
    }

    /**
     * Handles Back only while the search field has focus, resetting the field and toolbar the same
     * way closeSearchBar does. Otherwise it does nothing.
     */
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search_batch.setText("");
            et_search_batch.clearFocus();
            Utility.hideKeyboard(getActivity());
            ll_normal_toolbar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false when no search field was supplied.
     */
    public boolean checkSearchFocus() {
        if (et_search_batch!=null) {
            if (et_search_batch.isFocused()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void closeSearchBar() {
        et_search_batch.setText("");
        et_search_batch.clearFocus();
        Utility.hideKeyboard(getActivity());
        ll_normal_toolbar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the spinner and then fetches both batch lists for the shown user. Picker rows are only
     * appended here, so any caller that refetches must first clear the layouts and lists, as the
     * Cancel and changeBatch paths do.
     */
    public void setBatches() {

        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);

        Call<SignUpAfterOtpResponse> batchCall = apiService.getBatchInformationOfUser(client_client_id, client_user_id, token);
        batchCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body()!=null) {
                    // When the session status is null, Utility.logout is called with true and no
                    // batch data is shown.
                    if (response.body().getSession_status() !=null) {
                        unselected_batch_list = (ArrayList<Map>) response.body().getResult().get("final_batch");
                        selected_batch_list = (ArrayList<Map>) response.body().getResult().get("current_batch");

                        ArrayList<Map> batch_list = (ArrayList<Map>) response.body().getResult().get("current_batch");
                        // The adapter needs an activity, so the grid is built only while the
                        // fragment is attached. The picker rows check getContext themselves.
                        if (getActivity() != null) {
                            // The grid shows the current_batch entries in two columns.
                            AdapterAdmissionBatchList adapter = new AdapterAdmissionBatchList(getActivity(), batch_list, new ActivityAdmission(), "user");
                            rv_batches.setAdapter(adapter);
                            rv_batches.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        }
                        progress_bar.setVisibility(View.GONE);
                        rv_batches.setVisibility(View.VISIBLE);
                        if (!fromWhere.equalsIgnoreCase("user")) {
                            button_change_batch.setVisibility(View.VISIBLE);
                        }
                        // Picker rows are built even while the picker is hidden, so Change Batch
                        // can show it without another request.
                        for (int i = 0; i < unselected_batch_list.size(); i++) {
                            addUnselectedBatches(unselected_batch_list.get(i));
                        }
                        for (int i = 0; i < selected_batch_list.size(); i++) {
                            addSelectedBatches(selected_batch_list.get(i));
                        }
                    } else {
                        Utility.logout(getContext(), true);
                    }
                } else {
                    Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Adds one tappable row to the available list. Tapping moves the same map to
     * selected_batch_list and rebuilds it as a selected row; List.remove drops the first map equal
     * to it. A batch can move back and forth any number of times.
     */
    public void addUnselectedBatches(Map batch) {
        // Does nothing when detached, which can happen if the network callback arrives after the
        // fragment has left its activity.
        if (getContext()!=null) {
            final String batch_name = (String) batch.get("batch_name");
            final Map final_batch_map = batch;
            View v = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
            TextView tv_batch_name = v.findViewById(R.id.tv_batch_name);
            tv_batch_name.setText(batch_name);
            ll_unselected_batches.addView(v);
            final View final_v = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_batch_list.add(final_batch_map);
                    unselected_batch_list.remove(final_batch_map);

                    ll_unselected_batches.removeView(final_v);

                    addSelectedBatches(final_batch_map);
                }
            });

            // The count is recalculated after every add, so the label stays right even when a tap
            // has just moved a map out of the selected list.
            changeChapterCount();
        }
    }

    /**
     * Mirrors addUnselectedBatches for current batches, tinting each row with the inherited
     * variant-three color. Tapping a row moves its map back to the available list.
     */
    public void addSelectedBatches(Map batch) {

        if (getContext() != null) {
            final String batch_name = (String) batch.get("batch_name");
            final Map final_batch_map = batch;

            View v = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_selected_batches, false);
            TextView tv_batch_name = v.findViewById(R.id.tv_batch_name);
            tv_batch_name.setText(batch_name);
            // On API 21 and later, the existing background drawable is tinted, which keeps its
            // shape. Older versions get a flat background color instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                tv_batch_name.getBackground().setTint(getVariantThreeColor());
            } else {
                tv_batch_name.setBackgroundColor(getVariantThreeColor());
            }

            ll_selected_batches.addView(v);
            final View final_v = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unselected_batch_list.add(final_batch_map);
                    selected_batch_list.remove(final_batch_map);

                    ll_selected_batches.removeView(final_v);

                    addUnselectedBatches(final_batch_map);
                }
            });

            changeChapterCount();
        }
    }

    /**
     * The label is the selected count followed directly by the localized word. For example, three
     * selected gives "3" and then that text, with no space added.
     */
    public void changeChapterCount() {
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        if(selected_batch_list.size() > 0) {
        } else {
        }
    }

    /**
     * role_id is a comma-separated string. Parent rows are shown when any part equals "1" exactly,
     * so "2,1" matches but "11" or " 1" does not. Nothing is hidden here, so in other cases the
     * layout's own visibility stands.
     */
    public void setParentViews() {
        String s = (String) user_map.get("role_id");

        String[] temp = s.split(",");
        for (int i = 0; i < temp.length; i++) {

            if (temp[i].equals("1")) {
                tv_parent_name_title.setVisibility(View.VISIBLE);
                tv_parent_mobile_number_title.setVisibility(View.VISIBLE);
                tv_parent_name.setVisibility(View.VISIBLE);
                tv_parent_mobile_number.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Fills each profile row through setInfo, which hides any row whose value is missing or blank.
     */
    public void setUserDetails() {


        String first_name = (String) user_map.get("first_name");
        setInfo(first_name, tv_first_name, tv_first_name_title);

        String last_name = (String) user_map.get("last_name");
        setInfo(last_name, tv_last_name, tv_last_name_title);

        // Phone text is built as "+", code, "-", number. For example, code "44" and contact "123"
        // give "+44-123".
        String mobile_number = "+" + (String) user_map.get("country_code") + "-" + (String) user_map.get("contact");
        setInfo(mobile_number, tv_mobile_number, tv_mobile_number_title);

        String parent_name = (String) user_map.get("parent_name");
        setInfo(parent_name, tv_parent_name, tv_parent_name_title);


        String parent_mobile_number = "+" + (String) user_map.get("parent_country_code") + "-" + (String) user_map.get("parent_contact");
        setInfo(parent_mobile_number, tv_parent_mobile_number, tv_parent_mobile_number_title);

        String gender = (String) user_map.get("gender");
        setInfo(gender, tv_gender, tv_gender_title);

        String email = (String) user_map.get("email");
        setInfo(email, tv_email, tv_email_title);

        String address = (String) user_map.get("address");
        setInfo(address, tv_address, tv_address_title);


        // birthday holds a count of seconds as text. An empty value hides the row. An unparseable
        // value is caught below and leaves the row as laid out.
        String birthday = (String) user_map.get("birthday");

        try {
            if (!TextUtils.isEmpty(birthday)) {
                long bday = Long.parseLong(birthday);
                String dob = getDate(bday);
                setInfo(dob, tv_date_of_birth, tv_date_of_birth_title);
            } else {
                tv_date_of_birth.setVisibility(View.GONE);
                tv_date_of_birth_title.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String username = (String) user_map.get("username");
        setInfo(username, tv_username, tv_username_title);


    }

    /**
     * Hides both the value and its title when the text is null or whitespace only. Otherwise it
     * sets the text as given, without trimming.
     */
    public void setInfo(String string, TextView tv, TextView tv_title) {
        if (string != null) {
            if (!string.trim().equalsIgnoreCase("")) {
                tv.setText(string);
            } else {
                tv.setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }

    }

    /**
     * The input is multiplied by 1000 before use, so 86400 becomes 86,400,000 ms, which is one
     * day. The stored timezone id, or the fallback string, is set on both the calendar and the
     * formatter, so the dd-MM-yyyy day is computed in that zone.
     */
    private String getDate(long milliSeconds) {//seconds in long received from server
        String timezone = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone)); // creates calendar
        calendar.setTimeInMillis(milliSeconds * 1000L); // sets calendar time/date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));

        return dateFormat.format(calendar.getTime());
    }

    /**
     * A single handler for every clickable view set up in init, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_app_language:
                // Languages are fetched each time the button is pressed, and the dialog opens only
                // when they arrive. A failed call shows nothing.
                final Call<ClassSubjectResponse> subject_call = apiService.getLanguages();
                subject_call.enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                        ArrayList<Map> languages = response.body().getResult();
                        showLanguageDialogue(languages);
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
                break;

            // Opens the picker in place of the grid. setBatches has already filled the lists, so
            // no request is made here.
            case R.id.button_change_batch: {
                cv_select_batches.setVisibility(View.VISIBLE);
                button_change_batch.setVisibility(View.GONE);
                rv_batches.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_done_batches: {
                // Asks for confirmation before changing batches. Only the positive button calls
                // changeBatch.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                final LinearLayout ll_main_view = new LinearLayout(getContext());
                ll_main_view.setOrientation(LinearLayout.VERTICAL);

                TextView tv_a = new TextView(getContext());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_a.setText(getActivity("sure_to_change_batches"));

                tv_a.setTextSize(18);
                tv_a.setPadding(70, 50, 70, 00);
                tv_a.setLayoutParams(ll);
                ll_main_view.addView(tv_a);

                alertDialogBuilder.setView(ll_main_view);
                alertDialogBuilder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        changeBatch();
                    }
                });
                alertDialogBuilder.show();
            }
            break;
            // Discards the unsaved picker edits by clearing the rows and lists and fetching both
            // lists again. The clearing must come first because setBatches only appends rows.
            case R.id.tv_cancel_batches: {
                cv_select_batches.setVisibility(View.GONE);
                button_change_batch.setVisibility(View.VISIBLE);
                rv_batches.setVisibility(View.VISIBLE);
                ll_unselected_batches.removeAllViews();
                ll_selected_batches.removeAllViews();
                selected_batch_list.clear();
                unselected_batch_list.clear();
                setBatches();
            }
            break;
            case R.id.iv_delete_user:
                // Records the tap with the analytics tracker before the confirmation dialog
                // appears.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Delete user clicked")
                        .build());
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                final LinearLayout ll_main_view = new LinearLayout(getContext());
                ll_main_view.setOrientation(LinearLayout.VERTICAL);

                TextView tv_a = new TextView(getContext());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_a.setText(getActivity("sure_to_delete_user"));

                tv_a.setTextSize(18);
                tv_a.setPadding(70, 50, 70, 00);
                tv_a.setLayoutParams(ll);
                ll_main_view.addView(tv_a);

                alertDialogBuilder.setView(ll_main_view);
                alertDialogBuilder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        // The progress dialog cannot be cancelled, so it stays until the callback
                        // dismisses it on success, error or failure.
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getActivity("deleting_user"));
                        progressDialog.show();
                        // Sends user_id from the map, rendered from its Double as text such as
                        // "12.0".
                        Call<ClassSubjectResponse> call = retroClient.getApiService(getContext()).deleteUser(String.valueOf((Double)user_map.get("user_id")));
                        call.enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    Toast.makeText(getContext(), "User deleted", Toast.LENGTH_SHORT).show();
                                    // Sets the static flag ActivityAdmission.userDeleted before
                                    // finishing the host activity.
                                    ActivityAdmission.userDeleted = true;
                                    getActivity().finish();
                                    dialog.dismiss();
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                            }
                        });
                    }
                });
                alertDialogBuilder.show();

                break;
            case R.id.iv_edit_user:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Edit profile clicked")
                        .build());
                // Hands the whole user map and the caller context to the edit screen, passing the
                // map as a Serializable extra.
                Intent intent=new Intent(getContext(), ActivityEditUserProfile.class);
                intent.putExtra("user_map", (Serializable) user_map);
                intent.putExtra("fromWhere", fromWhere);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.button_logout:

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logout")
                        .setAction("Logout clicked")
                        .build());
                // Logs out with false. setBatches, by contrast, passes true when the session
                // status is missing.
                Utility.logout(getContext(),false);
                break;
            // The removal request is sent only after the user confirms in the dialog.
            case R.id.tv_remove_from_all_batches:
                showDialog();
                break;
        }
    }

    /**
     * Unlike the other calls, this request sends getClientID() from the base fragment along with
     * the shown user's id. On success it sets ActivityAdmission.userDeleted and closes the host
     * activity, just as a delete does.
     */
    public void removeFromAllBatches() {
        ApiService apiService = retroClient.getApiService(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Removing from all batches...");
        progressDialog.show();
        Call<ClassSubjectResponse> call = apiService.removeStudentFromAllBatch(client_user_id,getClientID());
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getContext(), "User removed from all batches.", Toast.LENGTH_SHORT).show();
                    ActivityAdmission.userDeleted = true;
                    getActivity().finish();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("User will be removed from all the batches and will not be able to access any data shared in batches. User will be able to access institute data as a guest user/visitor only. Are you sure?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeFromAllBatches();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Button colors are set in the show listener because an AlertDialog creates its buttons
        // only when shown; getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positive.setTextColor(getResources().getColor(R.color.red));

                Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negative.setTextColor(getResources().getColor(R.color.blue));
            }
        });
        dialog.show();

    }

    /**
     * Builds a title and a scrolling list of language rows in code, and marks the row whose id
     * matches the stored language_id. The choice is saved only by the positive button.
     */
    public void showLanguageDialogue(ArrayList<Map> arrayListLanguages) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        final LinearLayout llLanguages = new LinearLayout(getContext());
        final ScrollView scrollView = new ScrollView(getContext());
        final LinearLayout llLanguageList = new LinearLayout(getContext());

        llLanguages.setOrientation(LinearLayout.VERTICAL);
        llLanguageList.setOrientation(LinearLayout.VERTICAL);

        TextView tvLanguage = new TextView(getContext());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvLanguage.setTextSize(18);
        tvLanguage.setPadding(70, 50, 70, 50);
        tvLanguage.setLayoutParams(ll);
        tvLanguage.setTextColor(getAccentColor());
        tvLanguage.setText(getActivity("app_language"));

        SharedPreferences preferences=getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // The id is re-read each time the dialog opens, so a choice abandoned with Cancel does not
        // carry over to the next opening.
        selected_language_id= preferences.getString("language_id", "language_id");

        for (int i = 0; i<arrayListLanguages.size(); i++) {
            // Language ids are Double values compared as text such as "2.0", so the stored id must
            // be in that form for its row to be preselected.
            if (selected_language_id.equalsIgnoreCase(String.valueOf((Double)arrayListLanguages.get(i).get("language_id")))) {
                addLanguage(llLanguageList, arrayListLanguages.get(i), true);
            } else {
                addLanguage(llLanguageList, arrayListLanguages.get(i), false);
            }
        }

        scrollView.addView(llLanguageList);
        llLanguages.addView(tvLanguage);
        llLanguages.addView(scrollView);

        alertDialogBuilder.setView(llLanguages);
        alertDialogBuilder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });
        alertDialogBuilder.setPositiveButton(getActivity("next"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // apply updates the in-memory preferences at once and writes to disk later, so the
                // relaunched screens read the new id.
                SharedPreferences.Editor editor = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
                editor.putString("language_id", selected_language_id);
                editor.apply();
                // Relaunches the app's launch activity with CLEAR_TASK and CLEAR_TOP, which
                // replaces the current task so every screen is built again.
                Intent i = getContext().getPackageManager()
                        .getLaunchIntentForPackage( getContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Inflates one language row. A preselected row is ticked, highlighted and recorded as
     * selected_language_view, so that later taps can unmark it.
     */
    private void addLanguage(LinearLayout llLanguageList, final Map language_map, final Boolean selected) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.text_view_language, llLanguageList, false);
        TextView tvLanguage = view.findViewById(R.id.tv_language_name);
        tvLanguage.setText(String.valueOf(language_map.get("language_name")));
        if (selected) {
            view.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            view.setBackgroundColor(getVariantOneColor());
            selected_language_view = view;
        }

        final View finalV = view;
        // Keeps a single selection: the previous row is reset to white and unticked before this
        // row is marked and its id stored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No language may be preselected when the stored id matches none of the list
                if (selected_language_view != null) {
                    selected_language_view.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                    selected_language_view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                finalV.setBackgroundColor(getVariantOneColor());
                finalV.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selected_language_view = finalV;
                selected_language_id = String.valueOf((Double)language_map.get("language_id"));
            }
        });

        llLanguageList.addView(view);
    }

    /**
     * Sends the picker result: every current batch, plus only those available batches that carry a
     * user_batch_id. Each list is serialized to JSON with Gson.
     */
    public void changeBatch() {
        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);

        ArrayList<Map> selected = new ArrayList<>();
        ArrayList<Map> unselected = new ArrayList<>();

        for (int i = 0; i < selected_batch_list.size(); i++) {
            selected.add(selected_batch_list.get(i));
        }

        for (int i = 0; i < unselected_batch_list.size(); i++) {
            // Entries without a user_batch_id are left out of the unselected payload.
            if ((Double) unselected_batch_list.get(i).get("user_batch_id") != null) {
                unselected.add(unselected_batch_list.get(i));
            }
        }

        Gson gson = new Gson();
        String selected_json = gson.toJson(selected);
        String unselected_json = gson.toJson(unselected);

        // client_user_id identifies the user, and the two JSON strings carry the batch maps in the
        // same shape the server returned them.
        Call<ClassSubjectResponse> batchCall = apiService.changeBatchOfUser(client_user_id, selected_json, unselected_json);
        batchCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // On success, everything is reset and refetched as with Cancel, so the grid
                // reflects the server's batches. On error or failure, the spinner is hidden and
                // the picker keeps the edits for another try.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Toast.makeText(getContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                    cv_select_batches.setVisibility(View.GONE);
                    rv_batches.setVisibility(View.VISIBLE);
                    button_change_batch.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    ll_unselected_batches.removeAllViews();
                    ll_selected_batches.removeAllViews();
                    selected_batch_list.clear();
                    unselected_batch_list.clear();
                    setBatches();
                } else {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Could not change batches", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Could not change batches", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
