/*
 * Shows a teacher a paged notice board, lets them search it and edit or delete single notices.
 * Notices are fetched page by page over Retrofit, either as the plain feed (loadNotices) or as a
 * text search (searchNoticeFromBacked). The raw maps go into noticeArrayMap, which the adapter
 * shares, and are also turned into Notice objects. currentPage, isLastPage, isLoading and
 * isSearchFromBackendCalled decide which endpoint the scroll listener calls next and which page it
 * asks for. Tapping a row opens an edit/delete dialog, and a successful delete reloads the feed
 * from page 1.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notice;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the adapter's click listener, so row taps come back through onItemClick with the
 * adapter position.
 */
public class ActivityNoticeBoard extends BaseActivity implements ItemClickViewPositionListener {
    /**
     * Session values read from the "Mydata" preferences in onCreate and sent with every notice
     * request.
     */
    String client_user_id, client_client_id, role_role_id, isAdmin, token;
    /**
     * Static handle to the most recently constructed instance, set in the constructor.
     */
    public static Activity fa;
    private Context mContext;
    RecyclerView rv_notice;
    TextView tv_no_notice;
    RelativeLayout rl_notice;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled from noticeArrayMap after each page arrives. The adapter receives this list in
     * setAdapter.
     */
    private final List<Notice> noticeList = new ArrayList<>();
    private AdapterNoticeBoard adapterNoticeBoard;
    /**
     * Raw rows as Gson maps. The same list object is handed to the adapter, so the size checks in
     * the response handlers read whatever the adapter's addItems and clear have left in it. Entry
     * 0 is normally the "postView" marker map.
     */
    ArrayList<Map> noticeArrayMap = new ArrayList<>();
    AlertDialog alert;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    ProgressBar progressBar;
    /**
     * True once a backend search response has been shown. Pagination and getFeedbacks then keep
     * calling the search endpoint instead of the plain feed.
     */
    boolean isSearchFromBackendCalled = false;
    String searchText = "";
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    /**
     * 1-based page for the next request. loadMoreItems advances it, and failures step it back.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Page size sent to both list endpoints, obtained by passing 20 to
     * PaginationListener.setNGetPageSize.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    public ActivityNoticeBoard() {
        fa = this;
    }

    /**
     * The order of steps matters. The adapter must exist before getFeedbacks starts a request,
     * because both response handlers call adapterNoticeBoard. setSearchBar can only run after
     * et_search has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        mContext=this;
        apiService = retroClient.getApiService(this);
        // When a key is missing, its own name is returned as the default, e.g. a missing token
        // yields the string "token".
        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        token = preferences.getString("token", "token");
        //initialize views
        tv_no_notice = findViewById(R.id.tv_no_notice);
        rl_notice = findViewById(R.id.rl_notice);
        rv_notice = findViewById(R.id.recycler_view_chat);
        progressBar = findViewById(R.id.progress_bar);
        TextView tv_title = findViewById(R.id.tv_title);
        // The screen title comes from the launching intent's "client_feature_name" extra.
        tv_title.setText(getIntent().getStringExtra("client_feature_name"));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setAdapter();
        getFeedbacks();

        et_search = findViewById(R.id.et_search);
        // getActivity is an inherited lookup keyed by name, used here and in the dialogs for
        // display strings.
        et_search.setHint(getActivity("search_for_notices"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        ImageView iv_search = findViewById(R.id.iv_search);
        // Opens the search bar over the toolbar and raises the keyboard. Any loading footer is
        // removed so it doesn't trail the list while searching.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (adapterNoticeBoard != null) {
                    adapterNoticeBoard.removeLoading();
                }
            }
        });
        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        // Closing search only refetches when a backend search actually replaced the list. In that
        // case paging is reset and the plain feed is loaded again from page 1.
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
                if (adapterNoticeBoard != null) {
                    adapterNoticeBoard.removeLoading();
                }
                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                    loadNotices();
                }
            }
        });
        setSearchBar();
    }

    /**
     * While the search field has focus, Back runs the close-search click handler instead, so the
     * same reset-and-reload logic applies.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            findViewById(R.id.iv_close_search).performClick();
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }

    /**
     * Every edit to the search text restarts paging at page 1 and queries the backend with the new
     * text.
     */
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The visibility check keeps closeSearchBar's setText("") from firing a search,
                // because the bar is hidden before the text is cleared.
                if (ll_search_bar.getVisibility() == View.VISIBLE && adapterNoticeBoard != null) {
                    // The query is lower-cased with the device locale and trimmed, so "  Exam " is
                    // sent as "exam".
                    searchText = text.toString().toLowerCase(Locale.getDefault()).trim();
                    if (adapterNoticeBoard != null) {
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchNoticeFromBacked();
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadNotices, but it calls the search endpoint with searchText and marks the
     * list as a search result.
     */
    private void searchNoticeFromBacked() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            // The full-screen spinner is only used for the first page. Later pages rely on the
            // adapter's loading footer.
            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
            apiService.searchNoticesOfUser(client_user_id, client_client_id, "false", token, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList result_data = new ArrayList<>(response.body().getResult());
                        // The footer is dropped when this is a follow-up page, or when the first
                        // page came back short. Example: page 1 returning 12 rows against a limit
                        // of 20 removes it.
                        if (currentPage != 1 || result_data.size() < PAGE_LIMIT) {
                            adapterNoticeBoard.removeLoading();
                        }
                        // On the first page, existing rows are cleared and a fresh "postView"
                        // marker is appended to noticeArrayMap before the new rows are added.
                        if (currentPage == 1) {
                            if (noticeArrayMap.size() > 0) {
                                adapterNoticeBoard.clear();
                                Map map = new LinkedTreeMap<String, String>();
                                map.put("postView", true);
                                noticeArrayMap.add(map);
                            }
                        }
                        // From here on, scrolling and getFeedbacks page through the search
                        // endpoint until the search is closed.
                        isSearchFromBackendCalled = true;
                        adapterNoticeBoard.addItems(result_data);
                        rl_notice.setVisibility(View.VISIBLE);
                        // An empty list hides the RecyclerView. A list holding only the marker
                        // keeps it visible but still shows the "No notice available" text.
                        if (noticeArrayMap.size() == 0) {
                            tv_no_notice.setVisibility(View.VISIBLE);
                            tv_no_notice.setText("No notice available");
                            rv_notice.setVisibility(View.GONE);
                        } else if (noticeArrayMap.get(0).containsKey("postView") && noticeArrayMap.size() == 1) {
                            tv_no_notice.setVisibility(View.VISIBLE);
                            tv_no_notice.setText("No notice available");
                        } else {
                            tv_no_notice.setVisibility(View.GONE);
                            rv_notice.setVisibility(View.VISIBLE);
                        }
                        // Each map, including the marker, is turned into a Notice. The marker has
                        // none of these keys, so its Notice gets all-null fields.
                        for (int i = 0; i < noticeArrayMap.size(); i++) {
                            String first_name = (String) noticeArrayMap.get(i).get("first_name");
                            String last_name = (String) noticeArrayMap.get(i).get("last_name");
                            String profile_image = (String) noticeArrayMap.get(i).get("profile_image");
                            String notice_text = (String) noticeArrayMap.get(i).get("notice_text");
                            String time_of_notice = (String) noticeArrayMap.get(i).get("time_of_notice");
                            // Gson parses untyped JSON numbers in a LinkedTreeMap as Double, hence
                            // these casts.
                            Double notice_id = (Double) noticeArrayMap.get(i).get("notice_id");
                            Double client_user_client_user_id = (Double) noticeArrayMap.get(i).get("client_user_client_user_id");
                            Notice feedback = new Notice(first_name, last_name, notice_text, time_of_notice, client_user_client_user_id, notice_id, profile_image);
                            noticeList.add(feedback);
                        }
                        if (response.body().getNext() != null) {
                            if (response.body().getNext().getPage() != null) {
                                // Example: on page 2 with next page 3, a footer is added and
                                // scrolling may continue. If the next page is 2 or less, paging
                                // stops.
                                if (currentPage < response.body().getNext().getPage()) {
                                    adapterNoticeBoard.addLoading();
                                } else {
                                    isLastPage = true;
                                }
                                // isLoading is cleared only when the response carries a next page
                                // number. The scroll listener reads it to decide whether to ask
                                // for more.
                                isLoading = false;
                            }
                        }
                    } else {
                        // A null body or a false session status both go to Utility.logout with
                        // this activity.
                        Utility.logout(ActivityNoticeBoard.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Stepping back means the next scroll asks for the same page again. Example:
                    // page 3 fails, currentPage returns to 2, and the next scroll requests 3
                    // again. Page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Without a network no request is sent, and the page counter is rolled back in the
            // same way as on failure.
            if (currentPage > 1) {
                currentPage -= 1;
            }
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Restores the toolbar and clears and unfocuses the search field. The bar is hidden before the
     * text is cleared so the watcher ignores the clearing.
     */
    public void closeSearchBar() {
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
    }

    /**
     * Puts the "postView" marker in place before the first fetch, then picks the endpoint from
     * isSearchFromBackendCalled, which is false on first launch.
     */
    public void getFeedbacks() {
        // getting the latest notice board feed
        Map map = new LinkedTreeMap<String, String>();
        map.put("postView", true);
        noticeArrayMap.add(map);

        if (isSearchFromBackendCalled) {
            searchNoticeFromBacked();
        } else {
            loadNotices();
        }
    }

    /**
     * Plain feed fetch for currentPage. It handles the response exactly like the search version,
     * except that it leaves isSearchFromBackendCalled untouched.
     */
    public void loadNotices() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Both numeric arguments go as strings, e.g. page "1" with the PAGE_LIMIT value.
            apiService.getAllNoticesOfUser2(client_user_id, client_client_id, "false", token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList result_data = new ArrayList<>(response.body().getResult());
                        // The same footer rule as the search handler: a follow-up page, or a first
                        // page smaller than PAGE_LIMIT, removes the loading row.
                        if (currentPage != 1 || result_data.size() < PAGE_LIMIT) {
                            adapterNoticeBoard.removeLoading();
                        }
                        if (currentPage == 1) {
                            if (noticeArrayMap.size() > 0) {
                                adapterNoticeBoard.clear();
                                Map map = new LinkedTreeMap<String, String>();
                                map.put("postView", true);
                                noticeArrayMap.add(map);
                            }
                        }
                        adapterNoticeBoard.addItems(result_data);
                        rl_notice.setVisibility(View.VISIBLE);
                        if (noticeArrayMap.size() == 0) {
                            tv_no_notice.setVisibility(View.VISIBLE);
                            tv_no_notice.setText("No notice available");
                            rv_notice.setVisibility(View.GONE);
                        } else if (noticeArrayMap.get(0).containsKey("postView") && noticeArrayMap.size() == 1) {
                            tv_no_notice.setVisibility(View.VISIBLE);
                            tv_no_notice.setText("No notice available");
                        } else {
                            tv_no_notice.setVisibility(View.GONE);
                            rv_notice.setVisibility(View.VISIBLE);
                        }
                        // Rebuilds Notice objects from the shared maps after each page, in the
                        // same way as the search handler.
                        for (int i = 0; i < noticeArrayMap.size(); i++) {
                            String first_name = (String) noticeArrayMap.get(i).get("first_name");
                            String last_name = (String) noticeArrayMap.get(i).get("last_name");
                            String profile_image = (String) noticeArrayMap.get(i).get("profile_image");
                            String notice_text = (String) noticeArrayMap.get(i).get("notice_text");
                            String time_of_notice = (String) noticeArrayMap.get(i).get("time_of_notice");
                            Double notice_id = (Double) noticeArrayMap.get(i).get("notice_id");
                            Double client_user_client_user_id = (Double) noticeArrayMap.get(i).get("client_user_client_user_id");
                            Notice feedback = new Notice(first_name, last_name, notice_text, time_of_notice, client_user_client_user_id, notice_id, profile_image);
                            noticeList.add(feedback);
                        }
                        if (response.body().getNext() != null) {
                            if (response.body().getNext().getPage() != null) {
                                if (currentPage < response.body().getNext().getPage()) {
                                    adapterNoticeBoard.addLoading();
                                } else {
                                    isLastPage = true;
                                }
                                isLoading = false;
                            }
                        }
                    } else {
                        // A missing body or an expired session ends in Utility.logout.
                        Utility.logout(ActivityNoticeBoard.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Rolls the page back so a later scroll retries the failed page instead of
                    // skipping it.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            if (currentPage > 1) {
                currentPage -= 1;
            }
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The layout manager is created only once and shared with the PaginationListener, which reads
     * its scroll position to trigger loadMoreItems.
     */
    private void setAdapter() {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        }
        // Hands the adapter both noticeList and the shared noticeArrayMap, together with the
        // "forum" flag.
        adapterNoticeBoard = new AdapterNoticeBoard(ActivityNoticeBoard.this, noticeList, "forum", noticeArrayMap);
        rv_notice.setAdapter(adapterNoticeBoard);
        adapterNoticeBoard.setClickListener(ActivityNoticeBoard.this);
        rv_notice.setLayoutManager(linearLayoutManager);
        rv_notice.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page is advanced, so the listener won't call again
                // until a response clears it. The endpoint follows whichever mode is active.
                isLoading = true;
                currentPage += 1;
                // pagination calling API
                if (isSearchFromBackendCalled) {
                    searchNoticeFromBacked();
                } else {
                    loadNotices();
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    @Override
    public void onItemClick(int adapterPosition, String flag) {
        ActivityNoticeBoard.this.openDialog(adapterPosition);
    }

    /**
     * The position indexes noticeArrayMap directly, so it counts the marker entry at index 0 as
     * well. Exceptions while building the dialog are only printed.
     */
    private void openDialog(int position) {
        try {
            final Dialog dialog = new Dialog(ActivityNoticeBoard.this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_edit_notice);
            LinearLayout ll_delete =dialog.findViewById(R.id.ll_delete);
            LinearLayout ll_edit =dialog.findViewById(R.id.ll_edit);
            ll_delete.setOnClickListener(v -> {
                dialog.dismiss();
                // The Double id is turned into text with String.valueOf, so an id of 42 is sent as
                // "42.0".
                Double notice_id = (Double) noticeArrayMap.get(position).get("notice_id");
                deleteDialog(String.valueOf(notice_id),position);
            });
            ll_edit.setOnClickListener(v -> {
                Map data = noticeArrayMap.get(position);
                String notice_text = (String) data.get("notice_text");
                Double notice_id = (Double) data.get("notice_id");
                // Opens the edit form prefilled with this row's text and id.
                writeAPost(notice_text,String.valueOf(notice_id));
                dialog.dismiss();
            });

            dialog.show();

            dialog.setOnDismissListener(dialog1 -> {
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the edit form in a framework AlertDialog held in alert. The close and Save handlers
     * dismiss the dialog through that field.
     */
    public void writeAPost(String notice_text, String notice_id) {
        alert = new AlertDialog.Builder(ActivityNoticeBoard.this).create();
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ActivityNoticeBoard.this);
        final LinearLayout linearLayout = new LinearLayout(ActivityNoticeBoard.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivityNoticeBoard.this);
        final View view = inflater.inflate(R.layout.card_view_write_a_post, linearLayout, false);
        linearLayout.addView(view);
        // The role and user id are re-read here, and the profile image is read only here, all from
        // the same preferences as onCreate.
        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        String profile_image = preferences.getString("profile_image", "profile_image");
        CircleImageView profile_image1 = view.findViewById(R.id.profile_image);
        CheckBox cb_sms = view.findViewById(R.id.cb_sms);
        // The avatar is loaded only when a non-empty URL is stored. Picasso falls back to the male
        // placeholder on error, and any exception is printed.
        if (profile_image != null) {
            try {
                if (!profile_image.equalsIgnoreCase("")) {
                    String url = profile_image;
                    PicassoProvider.get().load(url).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EditTextCustomClass et_your_post = view.findViewById(R.id.et_your_post);
        et_your_post.setHint(getActivity("write_a_post"));
        TextView tv_et_your_post_hint = view.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText(getActivity("your_post"));
        TextView tv_create_post = view.findViewById(R.id.tv_create_post);
        tv_create_post.setText(getActivity("create_post"));
        TextView tv_send_notice = view.findViewById(R.id.tv_send_notice);
        // Save closes the dialog and sends the trimmed text with the string id to editNotice.
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                editNotice(et_your_post.getText().toString().trim(),notice_id,cb_sms);
            }
        });
        TextView tv_sms_count = view.findViewById(R.id.tv_sms_count);
        TextView tv_character_count = view.findViewById(R.id.tv_character_count);
        LinearLayout ll_character_count = view.findViewById(R.id.ll_character_count);
        cb_sms.setText(getActivity("also_send_sms"));
        tv_character_count.setText(getActivity("characters") + "0");
        tv_sms_count.setText(getActivity("sms_count") + "0");
        tv_send_notice.setText("Save");
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        setEditTextHintAspects(et_your_post, getActivity("write_a_post"), tv_et_your_post_hint);
        // The text watcher is attached after this prefill, so the character and SMS counters keep
        // showing 0 until the first edit.
        et_your_post.setText(notice_text);
        // The counters are only shown while "also send SMS" is ticked.
        cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_character_count.setVisibility(View.VISIBLE);
                } else {
                    ll_character_count.setVisibility(View.GONE);
                }
            }
        });

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Save is hidden while the trimmed text is empty, so blank edits can't be
                // submitted.
                if (charSequence.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                    tv_character_count.setText(getActivity("characters") + charSequence.toString().trim().length());
                    // SMS count is trimmed length divided by 161 plus one. Example: 160 chars
                    // gives 1, and 200 chars gives 200/161 + 1 = 2.
                    tv_sms_count.setText(getActivity("sms_count") + ((charSequence.toString().trim().length() / 161) + 1));
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                    tv_character_count.setText(getActivity("characters") + "0");
                    tv_sms_count.setText(getActivity("sms_count") + "0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        alert.setView(linearLayout);
        alert.show();
    }

    /**
     * A confirmation dialog. Only YES goes on to the delete request, and Cancel just closes it.
     */
    private void deleteDialog(String notice_id, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.DialogCustomThemeNew);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setText("Are you sure you want to delete?");
        textView.setTextSize(18f);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(params);
        linearLayout.addView(textView);
        builder.setView(linearLayout);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                deleteNotice(notice_id,position);

            }
        });

        builder.show();


    }

    /**
     * Builds its own RetroClient and ApiService from mContext for this single call.
     */
    private void deleteNotice(String notice_id, int position) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient=new RetroClient();
            ApiService apiService=retroClient.getApiService(mContext);
            Call<SuccessResponse> call = apiService.deleteNotice(notice_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A success value of 1 means the delete worked. The list is then reset to
                        // page 1 and reloaded from the plain feed.
                        if (response.body().getSuccess()==1)
                        {
                            Utility.showToast(getApplicationContext(), "Notice deleted successfully");
                            currentPage = 1;
                            isLastPage = false;
                            isLoading = false;
                            loadNotices();
                        }else
                        {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Shows a dialog prefilled with the notice text, and its send button only dismisses the
     * dialog.
     */
    private void openEditMsgDialog(String notice_text, String notice_id) {
        try {
            final Dialog dialog = new Dialog(ActivityNoticeBoard.this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_edit_notice_text);
            final EditTextCustomClass et_your_post = dialog.findViewById(R.id.et_your_post);
            final TextView tv_et_your_post_hint = dialog.findViewById(R.id.tv_et_your_post_hint);
            final TextView tv_send_notice = dialog.findViewById(R.id.tv_send_notice);
            tv_et_your_post_hint.setText(getActivity("your_post"));
            et_your_post.setHint(getActivity("write_a_post"));
            et_your_post.setText(notice_text);
            tv_send_notice.setOnClickListener(v -> {
                dialog.dismiss();

            });

            dialog.show();

            dialog.setOnDismissListener(dialog1 -> {
            });


            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited text, the notice id and the inherited client id. Success only shows a toast
     * and doesn't reload the list.
     */
    private void editNotice(String msg, String noticeId, CheckBox cb_sms) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient=new RetroClient();
            ApiService apiService=retroClient.getApiService(mContext);
            // The text is sent as already trimmed by the caller, with the id in its "42.0"-style
            // string form.
            Call<SuccessResponse> call = apiService.editNotice(noticeId,msg,getClientId());
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A success value of 1 means the edit was saved. Any other value is
                        // reported as "No Data Found".
                        if (response.body().getSuccess()==1)
                        {
                            Utility.showToast(getApplicationContext(), "Notice saved successfully");
                        }else
                        {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
