/*
 * Shows a course's sections and content items for a student, drawing into views owned by the
 * hosting ActivityPurchasedCourseNew as well as into its own two lists. Once its view exists, it
 * attaches a vertical section list and a horizontal content list to adapters over two empty
 * ArrayLists, then starts one Retrofit request for the course details. When the reply arrives, it
 * sets the course image, title and unread-message badge on the host's views, refills both lists in
 * place and notifies each adapter. The course, client and client-user ids survive recreation
 * through the saved-instance Bundle.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.LectureListAdapterNew;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ContentItemSelection;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLecturesNew extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate: the first carries course_id and the second
     * carries client_id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String course_id;
    private String client_id;
    private AppCompatTextView tvOpenDoc;
    private AppCompatImageView ivCourse;
    PlayerView playerView;
    private RelativeLayout rlDoc;
    private AppCompatTextView tvTestStatus;
    private AppCompatTextView tvCourseName;
    private AppCompatTextView tvOtherCourse;
    private AppCompatTextView tvSectionNo;
    private AppCompatTextView tvSectionName;
    @BindView(R.id.rvSectionList)
    RecyclerView rvSectionList;

    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private ArrayList<SectionArray> sectionList;

    private String client_user_id;
    private LectureListAdapterNew adapter;
    private Context mContext;
    ContentItemSelection contentItemSelection;
    private AppCompatTextView tvUnreadCount;
    private ArrayList<CourseContent> courseContentList;
    private ContentListAdapter contentListAdapter;

    /**
     * Takes the ids and the host's shared views directly. Only the three ids are saved in
     * onSaveInstanceState, so after the system recreates the fragment through the empty
     * constructor the view fields start null and onViewCreated takes them from the host again.
     */
    public FragmentLecturesNew(String course_id, String client_id, AppCompatTextView tvOpenDoc,
                               AppCompatImageView ivCourse, PlayerView playerView, RelativeLayout rlDoc,
                               AppCompatTextView tvTestStatus, AppCompatTextView tvCourseName,
                               AppCompatTextView tvOtherCourse, ContentItemSelection contentItemSelection,
                               AppCompatTextView tvSectionNo, AppCompatTextView tvSectionName,
                               String client_user_id, AppCompatTextView tvUnreadCount) {
        this.course_id = course_id;
        this.client_id = client_id;
        this.tvOpenDoc = tvOpenDoc;
        this.ivCourse = ivCourse;
        this.playerView = playerView;
        this.rlDoc = rlDoc;
        this.tvTestStatus = tvTestStatus;
        this.tvCourseName = tvCourseName;
        this.tvOtherCourse = tvOtherCourse;
        this.tvSectionNo = tvSectionNo;
        this.tvSectionName = tvSectionName;
        this.client_user_id = client_user_id;
        this.contentItemSelection = contentItemSelection;
        this.tvUnreadCount = tvUnreadCount;
    }

    public FragmentLecturesNew() {
        // Required empty public constructor
    }

    /**
     * Builds a fragment that carries only the course and client ids. Every view field starts null
     * and is filled from the host in onViewCreated, and client_user_id stays null unless it is
     * restored from saved state.
     */
    public static FragmentLecturesNew newInstance(String param1, String param2) {
        FragmentLecturesNew fragment = new FragmentLecturesNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved state is read after the arguments, so on recreation its values win. client_user_id can
     * only come from saved state or the long constructor, never from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            course_id = getArguments().getString(ARG_PARAM1);
            client_id = getArguments().getString(ARG_PARAM2);
        }
        if (savedInstanceState != null) {
            course_id = savedInstanceState.getString("course_id");
            client_id = savedInstanceState.getString("client_id");
            client_user_id = savedInstanceState.getString("client_user_id");
        }
    }

    /**
     * Stores the three ids under the same keys that onCreate reads back. Views are not stored
     * because they belong to the host.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("course_id", course_id);
        outState.putString("client_id", client_id);
        outState.putString("client_user_id", client_user_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lectures_new, container, false);
        // Binding here fills rvSectionList, rvContentList and pbLoad, which onViewCreated and the
        // request callback both use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // A null tvOpenDoc is taken as the sign that every view field is unset, so all of them are
        // copied from the host. The cast requires the host to be an ActivityPurchasedCourseNew,
        // otherwise it throws ClassCastException.
        if (tvOpenDoc == null) {
            // made again by the system with the empty constructor: the views it was handed are the host's
            ActivityPurchasedCourseNew host = (ActivityPurchasedCourseNew) getActivity();
            tvOpenDoc = host.tvOpenDoc;
            ivCourse = host.ivCourse;
            playerView = host.fragmentExoPlayerLatest.getPlayerView();
            rlDoc = host.rlDoc;
            tvTestStatus = host.tvTestStatus;
            tvCourseName = host.tvCourseName;
            tvOtherCourse = host.tvOtherCourse;
            contentItemSelection = host.contentItemSelection;
            tvSectionNo = host.tvSectionNo;
            tvSectionName = host.tvSectionName;
            tvUnreadCount = host.tvUnreadCount;
        }
        // The lists are created before the adapters, so both adapters start over the same list
        // objects that the callback later refills.
        sectionList = new ArrayList<>();
        courseContentList = new ArrayList<>();
        // This call only enqueues the request. Retrofit delivers the callback later on the main
        // thread, after setAdapter and setAdapterContent have run, so adapter and
        // contentListAdapter are already set when onResponse notifies them.
        getCourseDetails();

        setAdapter();

        setAdapterContent();
    }

    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        // Content items scroll sideways, while the section list uses the default vertical layout.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void setAdapter() {
        rvSectionList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the host's shared views together with sectionList, which is empty
        // until getCourseDetails fills it.
        adapter = new LectureListAdapterNew(mContext,
                sectionList, "", tvOpenDoc, getProductionOrDevelopment(), playerView,
                rlDoc, tvTestStatus, tvCourseName, tvOtherCourse, ivCourse,
                contentItemSelection, tvSectionName, tvSectionNo);

        rvSectionList.setAdapter(adapter);
    }

    private void getCourseDetails() {

        // Without a connection, only a toast is shown and no request is made, so both lists stay
        // empty.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            pbLoad.setVisibility(View.VISIBLE);

            RetroClient retroClient = new RetroClient();
            Call<CourseDetailResponse> call = retroClient.getApiService(mContext).getCourseDetailsStudent(course_id, client_id, client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    // The spinner is hidden before any parsing, so it disappears even when the
                    // response is rejected or an exception is caught below.
                    pbLoad.setVisibility(View.GONE);
                    try {
                        if (response.isSuccessful() && response.body() != null) {

                            // An empty section array leaves every view and list untouched and
                            // shows no message. A failed response or one with no body shows the
                            // no-data toast instead.
                            if (response.body().getResult().getSectionArray().size() > 0) {

                                // A null or blank image URL skips loading and leaves ivCourse as
                                // it was. Otherwise the image is fetched while bypassing Picasso's
                                // memory cache and the HTTP cache, with the placeholder shown
                                // meanwhile and the app icon shown on error.
                                if (response.body().getResult().getCourseDisplayImage() != null &&
                                        !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                    String image = response.body().getResult().getCourseDisplayImage();
                                    PicassoProvider.get()
                                            .load(image)
                                            .placeholder(R.drawable.image_place_holder)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                            .error(R.drawable.app_icon)
                                            .into(ivCourse);
                                }

                                // The course title is written into the host's tvSectionName label.
                                tvSectionName.setText(response.body().getResult().getCourseTitle());

                                // The badge shows only for a nonzero count. The count is joined to
                                // an empty string so that setText gets text such as "3", not a
                                // number that TextView would read as a resource id.
                                if (response.body().getResult().getUnreadMessageCount() != 0) {
                                    tvUnreadCount.setVisibility(View.VISIBLE);
                                    tvUnreadCount.setText("" + response.body().getResult().getUnreadMessageCount());
                                } else {
                                    tvUnreadCount.setVisibility(View.GONE);
                                }

                                // Both lists are cleared and refilled in place rather than
                                // replaced, so the list objects handed to the adapters stay the
                                // same. Clearing first stops a repeated response from duplicating
                                // items.
                                if (courseContentList.size() > 0) {
                                    courseContentList.clear();
                                }
                                courseContentList.addAll(response.body().getResult().getCourseContent());
                                contentListAdapter.notifyDataSetChanged();

                                if (sectionList.size() > 0) {
                                    sectionList.clear();
                                }
                                sectionList.addAll(response.body().getResult().getSectionArray());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Utility.showToast(getActivity(), "No Data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    // A transport failure hides the spinner and shows the generic failure message;
                    // the request is not retried.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
