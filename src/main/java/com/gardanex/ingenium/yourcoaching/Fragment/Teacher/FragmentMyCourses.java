/*
 * Shows a teacher's courses in a paged RecyclerView and lets the user create a new course through
 * a dialog. Each page is fetched from the backend either as a plain list or as a text search. Both
 * fetch paths share currentPage, isLastPage, isLoading, sort_by and searchText. The scroll
 * listener, the search field's text watcher and setSortOrder each reset or advance that state
 * before calling one of the two paths. Which path the scroll listener and setSortOrder take
 * depends on isSearchFromBackendCalled, which a successful search response sets and closeSearchBar
 * clears. Tapping a course, or creating one successfully, opens ActivityCreateWithInfo with the
 * course id and title.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.MyCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the teacher's courses with paging and search.
 * Use the {@link FragmentMyCourses#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentMyCourses extends BaseFragment implements ItemClickViewPositionListener {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    private Context mContext;
    /**
     * Read from the "Mydata" preferences in onViewCreated and sent with every course request;
     * isAdmin is passed along as a string, not a boolean.
     */
    private String client_id, client_user_id, isAdmin;
    @BindView(R.id.rvMyCourseList)
    RecyclerView rvMyCourseList;
    LinearLayoutManager linearLayoutManager;
    private MyCourseListAdapter adapter;
    /**
     * Backing list handed to the adapter in setAdapter; the empty-state check and onItemClick read
     * it directly.
     */
    private ArrayList<CourseListResult> list = new ArrayList<>();
    @BindView(R.id.btnCreateCourse)
    AppCompatButton btnCreateCourse;

    private AppCompatEditText etSearch;
    /**
     * True once a search response has been applied; routes paging and re-sorting to the search
     * endpoint instead of the plain list.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Lower-cased, trimmed text of the search field, sent as the query for every search page.
     */
    String searchText = "";
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;

    // pagination
    private int currentPage = 1;
    /**
     * currentPage is 1-based and sent as a string; isLastPage and isLoading are what the scroll
     * listener polls before asking for more.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Page size sent with each request and compared with the size of a returned page to decide
     * whether the loading row is still needed.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    /**
     * Null until setSortOrder maps a recognised label, so earlier requests go out without a sort
     * key.
     */
    private String sort_by;

    public FragmentMyCourses() {
        // Required empty public constructor
    }

    /**
     * Lets the host hand over its own search field, whose text changes then drive the backend
     * search here.
     */
    public FragmentMyCourses(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentSeList(ArrayList<CourseListResult> list);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentMyCourses.
     */
    public static FragmentMyCourses newInstance(String param1, String param2) {
        // Arguments go into the Bundle so they survive the system re-creating the fragment through
        // the empty constructor.
        FragmentMyCourses fragment = new FragmentMyCourses();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_courses, container, false);
        ButterKnife.bind(this, view);
        btnCreateCourse.setText(getActivity("create_course"));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is taken from the host activity here, so preferences, network calls and dialogs
        // that use it only work after this point.
        mContext = getActivity();
        // A missing key yields its own name as the value. For example, no stored client_user_id
        // gives the string "client_user_id", which is then sent to the server as is.
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", 0);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_id = pref.getString("client_client_id", "client_client_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        if (etSearch == null) {
            // made again by the system with the empty constructor: the search field it was handed is the host's
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        // Order matters: setSearchBar's watcher only reacts once adapter is non-null, and the
        // fetch that follows writes into that adapter.
        setAdapter();
        setSearchBar();
        // If the view is rebuilt while the fragment instance survives, the flag keeps the search
        // results rather than falling back to the full list.
        if (isSearchFromBackendCalled) {
            searchCourseListForBackend();
        } else {
            callCourseListApi();
        }
    }

    public void setAdapter() {

        // The layout manager is kept across view re-creations, while the adapter is rebuilt each
        // time around the same list field.
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(mContext);
        }
        adapter = new MyCourseListAdapter(mContext, list);
        rvMyCourseList.setAdapter(adapter);
        rvMyCourseList.setLayoutManager(linearLayoutManager);
        adapter.setClickListener(this);
        // currentPage is advanced before the call, so the request asks for the next page; the
        // failure handlers step it back so a later scroll retries that same page.
        rvMyCourseList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                if (isSearchFromBackendCalled) {
                    searchCourseListForBackend();
                } else {
                    callCourseListApi();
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

    /**
     * Returns to the unfiltered list from page 1; searchText is kept but no longer sent, because
     * the flag is cleared.
     */
    public void closeSearchBar() {
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        callCourseListApi();
    }

    private void searchCourseListForBackend() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Only the first page shows the progress bar; later pages are signalled through the
            // adapter's addLoading instead.
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).searchInCourses2(client_id, client_user_id, isAdmin,
                    searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT), sort_by).
                    enqueue(new Callback<TeacherCourseListResponse>() {
                        @Override
                        public void onResponse(Call<TeacherCourseListResponse> call,
                                               Response<TeacherCourseListResponse> response) {
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList<CourseListResult> teacherCoursesList = new ArrayList<>(response.body().getResult());
                                // The loading row is dropped for every later page and for a first
                                // page shorter than the limit. For example, with a limit of 20, a
                                // first page of 12 results means there is nothing more to load.
                                if (currentPage != 1 || teacherCoursesList.size() < PAGE_LIMIT)
                                    adapter.removeLoading();
                                // A first-page response replaces whatever was shown, so a new
                                // search term or sort order does not append to the old results.
                                if (currentPage == 1 && list.size() > 0) {
                                    adapter.clear();
                                }
                                // Set here rather than before the request, so only a search that
                                // actually returned data switches paging over to the search
                                // endpoint.
                                isSearchFromBackendCalled = true;
                                adapter.addItems(teacherCoursesList);
                                // Checked after adding, so a first page with no results shows the
                                // empty-state text.
                                if (list.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }

                                // The server's next page number decides whether more exist. On
                                // page 2 with next page 3, a loading row is added; with next page
                                // 2, which is not greater, the list is marked finished. If next or
                                // its page is missing, none of these steps runs.
                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                                    if (currentPage < response.body().getNext().getPage())
                                        adapter.addLoading();
                                    else
                                        isLastPage = true;
                                    isLoading = false;
                                }
                            } else {
                                // A null body and a false session status both land here; rows
                                // already shown are left in place.
                                tvNoData.setVisibility(View.VISIBLE);
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            // For later pages the counter is stepped back so the failed page is
                            // asked for again on the next scroll.
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            else
                                currentPage--;
                            isLoading = false;
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * Only attaches when a search field exists; without one, this fragment shows only the plain
     * list.
     */
    public void setSearchBar() {
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // Each edit restarts the search from page 1 with the new text. Clearing the
                    // field sends an empty query rather than calling closeSearchBar.
                    String text = arg0.toString().toLowerCase(Locale.getDefault()).trim();
                    // Skips events that arrive before setAdapter has created the adapter, since
                    // the response handler writes into it.
                    if (adapter != null) {
                        searchText = text;
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchCourseListForBackend();
                    }

                }
            });
        }
    }

    @OnClick({R.id.btnCreateCourse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreateCourse:
                openPopup();
                break;
        }
    }

    private void openPopup() {
        // The dialog collects a title. A title that passes the check triggers the add-course
        // request and closes the dialog, while a failed check keeps it open.
        Dialog dialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.popup_create_course);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setText(getActivity("cancel"));
        AppCompatTextView tvCount = dialog.findViewById(R.id.tvCount);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        tvOk.setText(getActivity("create"));
        EditTextCustomClass etCourseTitle = dialog.findViewById(R.id.etCourseTitle);
        etCourseTitle.setHint(getActivity("course_title"));
        etCourseTitle.setFocusable(true);
        etCourseTitle.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        AppCompatTextView tvCourseTitleHint = dialog.findViewById(R.id.tvCourseTitleHint);
        AppCompatTextView tvCourseTitleError = dialog.findViewById(R.id.tvCourseTitleError);
        setEditTextHintAspectss(etCourseTitle, mContext.getResources().getString(R.string.course_title),
                tvCourseTitleHint);
        dialog.show();

        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tvOk.setOnClickListener(v -> {
            boolean isEmptyError, isValidError;
            // checkErrorAndSetColorsEditText returns whether the title failed its check. The
            // request goes out and the dialog closes only when it returns false, and the title is
            // trimmed before sending.
            isEmptyError = isValidError = false;
            isEmptyError = checkErrorAndSetColorsEditText(etCourseTitle, tvCourseTitleHint, tvCourseTitleError,
                    isEmptyError, isValidError);
            etCourseTitle.refreshDrawableState();
            if (!isEmptyError) {
                callCourseTitleApi(Objects.requireNonNull(etCourseTitle.getText()).toString().trim());
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the hint above the edit text while it has focus and colours it
     * by focus and error state; restores the inline hint when focus is lost.
     *
     * @param editText     edit text
     * @param hint         hint of the edit text
     * @param textViewHint text view showing the hint above the edit text
     */
    public void setEditTextHintAspectss(final EditTextCustomClass editText, final String hint,
                                        final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // isHaveError picks red over the normal colour, so an error stays visible
                    // whether or not the field has focus.
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(getAccentColor());
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    // A field with text keeps its label above when it loses focus; only an empty
                    // one hides the label and gets its inline hint back.
                    if (TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    private void callCourseTitleApi(String title) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Unlike the list calls, the progress bar always shows here, since creation is a
            // single request.
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).addCourse(title, client_user_id).enqueue(new Callback<CourseTitleResponse>() {
                @Override
                public void onResponse(Call<CourseTitleResponse> call, Response<CourseTitleResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a success code of 1 counts. The new id is passed on as a string,
                        // and selection false marks a freshly created course, whereas onItemClick
                        // passes true for an existing one.
                        if (response.body().getSuccess() == 1) {
                            Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
                            intent.putExtra("course_id", String.valueOf(response.body().getCourseId()));
                            intent.putExtra("course_title", title);
                            intent.putExtra("selection", false);
                            startActivity(intent);
                        } else
                            Utility.showToast(mContext, "Course Title Not Added.");
                    } else
                        Utility.showToast(getActivity(), "No Data Found");
                }

                @Override
                public void onFailure(Call<CourseTitleResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Mirrors searchCourseListForBackend without the query and without touching
     * isSearchFromBackendCalled, so a plain-list response never switches paging to search.
     */
    private void callCourseListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            new RetroClient().getApiService(mContext).getCoursesOfCoachingLatest3(client_id, client_user_id, isAdmin,
                    Integer.toString(currentPage), Integer.toString(PAGE_LIMIT), sort_by).
                    enqueue(new Callback<TeacherCourseListResponse>() {
                        @Override
                        public void onResponse(Call<TeacherCourseListResponse> call,
                                               Response<TeacherCourseListResponse> response) {
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList<CourseListResult> teacherCoursesList = new ArrayList<>(response.body().getResult());
                                // Same paging rules as the search path: short or later pages drop
                                // the loading row, and a first page replaces the old rows.
                                if (currentPage != 1 || teacherCoursesList.size() < PAGE_LIMIT)
                                    adapter.removeLoading();
                                if (currentPage == 1 && list.size() > 0) {
                                    adapter.clear();
                                }
                                adapter.addItems(teacherCoursesList);
                                if (list.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }

                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                                    if (currentPage < response.body().getNext().getPage())
                                        adapter.addLoading();
                                    else
                                        isLastPage = true;
                                    isLoading = false;
                                }
                            } else {
                                tvNoData.setVisibility(View.VISIBLE);
                                Utility.showToast(mContext, "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                            t.printStackTrace();
                            if (currentPage == 1)
                                pbLoad.setVisibility(View.GONE);
                            else
                                currentPage--;
                            isLoading = false;
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    @Override
    public void onItemClick(int position, String title) {
        Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
        // position indexes this fragment's list, so it must match the order the adapter shows; the
        // id is sent as a string, as in callCourseTitleApi.
        intent.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
        intent.putExtra("course_title", list.get(position).getCourseTitle());
        intent.putExtra("selection", true);
        startActivity(intent);
    }

    public void setSortOrder(String sortorder) {
        // Labels are matched case-insensitively. Any other label leaves sort_by as it was but
        // still reloads from page 1, using the search endpoint if a search is active.
        if (sortorder.equalsIgnoreCase("Date wise")) {
            sort_by = "date";
        } else if (sortorder.equalsIgnoreCase("Alphabetical")) {
            sort_by = "name";
        }
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if (isSearchFromBackendCalled) {
            searchCourseListForBackend();
        } else {
            callCourseListApi();
        }
    }
}
