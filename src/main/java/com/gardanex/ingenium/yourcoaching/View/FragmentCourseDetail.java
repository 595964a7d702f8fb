/*
 * Shows one course's details as a page inside a ViewPager. After the view is bound, it creates
 * empty lists, hands them to the content, rating and review adapters, and then sends two
 * independent asynchronous requests: one for the course detail and one for the coaching's
 * published courses. The detail callback clears and refills the shared lists, then notifies the
 * adapters. The course-list callback builds a fresh adapter. The course id, type, total rating and
 * client user id survive recreation through the saved-state bundle, and buttons and the review
 * callback move between pager pages or start other screens.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.RatingListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the review adapter's EventListener so that the adapter, which is given this fragment
 * as its listener, can call showWriteReviewDialog.
 */
public class FragmentCourseDetail extends BaseFragment implements ReviewListAdapter.EventListener {
    @BindView(R.id.tvLearnWhat)
    AppCompatTextView tvLearnWhat;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    @BindView(R.id.rvRatingBar)
    RecyclerView rvRatingBar;
    @BindView(R.id.rvCourses)
    RecyclerView rvCourses;
    @BindView(R.id.tvPreRequisite)
    AppCompatTextView tvPreRequisite;
    @BindView(R.id.tvCourseInclude)
    AppCompatTextView tvCourseInclude;
    @BindView(R.id.tv_rating)
    AppCompatTextView tvRating;
    @BindView(R.id.btnHome)
    AppCompatButton btnHome;
    @BindView(R.id.btnAllCourse)
    AppCompatButton btnAllCourse;
    @BindView(R.id.btnReview)
    AppCompatButton btnReview;
    @BindView(R.id.btnViewContent)
    AppCompatButton btnViewContent;
    /**
     * Holds the root inflated in onCreateView; onViewCreated shadows it with its own parameter.
     */
    private View view;
    private Context mContext;
    /**
     * These lists are created in onViewCreated and passed to the adapters by reference. The detail
     * callback clears and refills these same objects and then calls notifyDataSetChanged, so the
     * adapters show new rows without being rebuilt.
     */
    private ArrayList<TagArray> preRequisiteList;
    private ArrayList<TagArray> courseTagList;
    private ArrayList<CourseContent> courseContentList;
    private ArrayList<String> courseIncludeList;
    private ArrayList<Rating> ratingList;
    private ArrayList<Review> reviewsList;
    private ReviewListAdapter reviewListAdapter;
    private RatingListAdapter ratingListAdapter;
    private ContentListAdapter contentListAdapter;
    /**
     * Sum of all rating counts, used by the rating adapter. It starts from the constructor or the
     * saved state and is recomputed from the detail response.
     */
    private int totalRating = 0;
    /**
     * Created at declaration, unlike the other lists, and refilled by the published-courses
     * callback.
     */
    private ArrayList<Result> list = new ArrayList<>();
    private String course_id;
    private String type;
    /**
     * Set by the constructors; it is null after the system recreates the fragment through the
     * no-argument constructor, which is why onViewCreated looks it up again.
     */
    private ViewPager viewPager;
    private String client_user_id;

    /**
     * Used when the caller already knows the total rating, so the rating adapter starts with it
     * before the detail reply arrives.
     */
    public FragmentCourseDetail(String course_id, String type, ViewPager viewPager, int totalRating, String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.totalRating = totalRating;
        this.viewPager = viewPager;
        this.client_user_id = client_user_id;
    }

    /**
     * Leaves totalRating at 0 until the detail response recomputes it.
     */
    public FragmentCourseDetail(String course_id, String type, ViewPager viewPager, String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.viewPager = viewPager;
        this.client_user_id = client_user_id;
    }

    public FragmentCourseDetail() {
        // the system recreates the fragment with this; onCreate reads back what the other constructors were given,
        // and onViewCreated finds the host's pager
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so fields keep the constructor values; on
        // recreation they are read back under the same keys onSaveInstanceState writes.
        if (savedInstanceState != null) {
            course_id = savedInstanceState.getString("course_id");
            type = savedInstanceState.getString("type");
            totalRating = savedInstanceState.getInt("totalRating");
            client_user_id = savedInstanceState.getString("client_user_id");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in onCreate; the pager is not saved because a view
        // cannot go in a bundle.
        outState.putString("course_id", course_id);
        outState.putString("type", type);
        outState.putInt("totalRating", totalRating);
        outState.putString("client_user_id", client_user_id);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_course_detail, container, false);
        // Binding must happen here, before onViewCreated touches any @BindView field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity is kept as the context; onClick later checks its class name to choose
        // a pager page.
        mContext = getActivity();
        if (viewPager == null) {
            viewPager = getActivity().findViewById(R.id.viewpager);
        }
        // The lists must exist before the set*Adapter calls below, since each adapter keeps the
        // reference it is given.
        preRequisiteList = new ArrayList<>();
        courseTagList = new ArrayList<>();
        courseContentList = new ArrayList<>();
        reviewsList = new ArrayList<>();
        ratingList = new ArrayList<>();
        courseIncludeList = new ArrayList<>();

        TextView tv_head_what_will_i_learn = (TextView) view.findViewById(R.id.tv_heading_what_will_i_learn);
        // Each heading's text comes from getActivity(String) with a key.
        tv_head_what_will_i_learn.setText(getActivity("what_will_i_learn"));

        TextView tv_descriptionHeading = (TextView) view.findViewById(R.id.tv_description);
        tv_descriptionHeading.setText(getActivity("description"));

        TextView tv_requirementsHeading = (TextView) view.findViewById(R.id.tv_requirements);
        tv_requirementsHeading.setText(getActivity("requirements"));

        TextView tv_course_contentHeading = (TextView) view.findViewById(R.id.tv_course_content);
        tv_course_contentHeading.setText(getActivity("course_content"));


        // Adapters are attached before the requests start so the callbacks always have adapters to
        // notify.
        setAdapterContent();
        setRatingAdapter();
        setReviewsAdapter();

        // The two requests run in parallel; their replies may arrive in either order and touch
        // separate views.
        getCourseDetails();
        getPublishedCoursesOfCoaching();
    }

    private void setReviewsAdapter() {
        rvReviews.setLayoutManager(new LinearLayoutManager(mContext));
        reviewListAdapter = new ReviewListAdapter(mContext, reviewsList,client_user_id, this);
        rvReviews.setAdapter(reviewListAdapter);

    }

    private void setRatingAdapter() {
        rvRatingBar.setLayoutManager(new LinearLayoutManager(mContext));
        // Uses whatever totalRating holds now; the detail callback later updates it through
        // setTotalRating.
        ratingListAdapter = new RatingListAdapter(mContext, ratingList, totalRating);
        rvRatingBar.setAdapter(ratingListAdapter);
    }


    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        // Content items scroll horizontally, unlike the vertical rating, review and course lists.
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void getCourseDetails() {
        String client_id = getClientID();
        // When offline, no request is made and only a toast is shown; nothing retries later.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            Call<CourseDetailResponse> call = new RetroClient().getApiService(mContext).getCourseDetailsStudent(course_id, client_id,client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<CourseDetailResponse> call, @NonNull Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The id is replaced with the server's value, which is what
                        // onSaveInstanceState will store from then on.
                        course_id = String.valueOf(response.body().getResult().getCourseId());
                        //course include
                        if (response.body().getResult().getCourseIncludes().size() > 0) {
                            courseIncludeList.addAll(response.body().getResult().getCourseIncludes());
                        }
                        // Builds a bullet list, e.g. includes "Videos" and "Notes" give "-
                        // Videos\n- Notes\n".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < courseIncludeList.size(); i++) {
                            sb.append("- " + courseIncludeList.get(i) + "\n");
                        }
                        tvCourseInclude.setText(sb);
                        // Content, reviews, ratings and tag texts are refreshed only when the tag
                        // array is non-empty; with no tags those views keep earlier data, while
                        // the rating and description below are set in every successful reply.
                        if (response.body().getResult().getTagArray().size() > 0) {
                            if (courseContentList.size() > 0) {
                                courseContentList.clear();
                            }
                            courseContentList.addAll(response.body().getResult().getCourseContent());
                            contentListAdapter.notifyDataSetChanged();
                            if (reviewsList.size() > 0) {
                                reviewsList.clear();
                            }
                            reviewsList.addAll(response.body().getResult().getReviews());
                            reviewListAdapter.notifyDataSetChanged();

                            if (ratingList.size() > 0) {
                                ratingList.clear();
                            }
                            ratingList.addAll(response.body().getResult().getRatings());
                            // Comparing obj2 to obj1 sorts by rating value from high to low, e.g.
                            // ratings 3, 5, 4 become 5, 4, 3.
                            Collections.sort(ratingList, new Comparator<Rating>() {
                                @Override
                                public int compare(Rating obj1, Rating obj2) {
                                    // ## Descending order
                                    return Integer.valueOf(obj2.getRating()).compareTo((Integer.valueOf(obj1.getRating()))); // To compare integer values
                                }
                            });
                            // Reset before summing so a second reply does not add to the old
                            // total, e.g. counts 10, 5 and 1 give 16.
                            totalRating = 0;
                            for (int i = 0; i < ratingList.size(); i++) {
                                totalRating += ratingList.get(i).getCount();
                            }
                            ratingListAdapter.setTotalRating(totalRating);
                            ratingListAdapter.notifyDataSetChanged();


                            if (courseTagList.size() > 0) {
                                courseTagList.clear();
                            }
                            if (preRequisiteList.size() > 0) {
                                preRequisiteList.clear();
                            }
                            // A tag whose type equals "learning" ignoring case, e.g. "Learning",
                            // goes to the learn list; a tag of any other type goes to the
                            // prerequisites.
                            for (int i = 0; i < response.body().getResult().getTagArray().size(); i++) {
                                if (response.body().getResult().getTagArray().get(i).getTagType().equalsIgnoreCase("learning")) {
                                    courseTagList.add(response.body().getResult().getTagArray().get(i));
                                } else {
                                    preRequisiteList.add(response.body().getResult().getTagArray().get(i));

                                }
                            }
                            StringBuffer sbLearn = new StringBuffer();
                            StringBuffer sbPerRequisite = new StringBuffer();
                            for (int i = 0; i < courseTagList.size(); i++) {
                                sbLearn.append("- " + courseTagList.get(i).getTagName() + "\n");
                            }
                            tvLearnWhat.setText(sbLearn);

                            for (int i = 0; i < preRequisiteList.size(); i++) {
                                sbPerRequisite.append("- " + preRequisiteList.get(i).getTagName() + "\n");
                            }
                            tvPreRequisite.setText(sbPerRequisite);
                        }
                        // Appending "" turns the rating value into text for setText.
                        tvRating.setText(response.body().getResult().getCourseRating() + "");
                        tvDescription.setText(response.body().getResult().getCourseDescription());

                    } else {
                        // A non-2xx reply or an empty body both end in the generic failure toast.
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CourseDetailResponse> call, @NonNull Throwable t) {
                    // Reached on transport errors such as no connection or a parse failure, not on
                    // HTTP error codes.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getPublishedCoursesOfCoaching() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Uses the same client id from getClientID as the detail request.
            Call<StudentCourseListResponse> call = new RetroClient().getApiService(mContext).getPublishedCoursesOfCoachingStudent(getClientID());
            call.enqueue(new Callback<StudentCourseListResponse>() {
                @SuppressLint("WrongConstant")
                @Override
                public void onResponse(@NonNull Call<StudentCourseListResponse> call, @NonNull Response<StudentCourseListResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Cleared first so a repeated reply replaces the previous courses rather
                        // than appending.
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response.body().getResult());
                        // A new adapter is built for each reply instead of notifying an existing
                        // one.
                        setList(list);

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<StudentCourseListResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Sets a fresh vertical layout manager and adapter on every call, replacing any previous ones.
     */
    private void setList(ArrayList<Result> list) {
        rvCourses.setLayoutManager(new LinearLayoutManager(mContext));
        StudentCourseListAdapter adapter = new StudentCourseListAdapter(mContext, list);
        rvCourses.setAdapter(adapter);

    }

    @OnClick({R.id.btnHome, R.id.btnAllCourse, R.id.btnReview, R.id.btnViewContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                // Home closes the whole host activity, not just this page.
                getActivity().finish();
                break;
            case R.id.btnAllCourse:
                // The course list screen is opened with fromWhere set to "student" and the type
                // this fragment was created or restored with.
                Intent in = new Intent(mContext, ActivityStudentCourseList.class);
                in.putExtra("fromWhere", "student");
                in.putExtra("type", type);
                startActivity(in);
                break;
            case R.id.btnReview:
                // Page 2 of the pager is the one the review callback also switches to.
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.btnViewContent:
                // The target page depends on the host's simple class name: ActivityCourseNew goes
                // to page 1, ActivityPurchasedCourseNew to page 0, and any other host does
                // nothing.
                if (mContext.getClass().getSimpleName().equals("ActivityCourseNew"))
                    viewPager.setCurrentItem(1, true);
                else if (mContext.getClass().getSimpleName().equals("ActivityPurchasedCourseNew"))
                    viewPager.setCurrentItem(0, true);

                break;
        }
    }

    /**
     * Called by the review adapter. The review and rating arguments are ignored, and the pager is
     * moved to page 2, the same as the review button.
     */
    @Override
    public void showWriteReviewDialog(String review, String rating) {
        viewPager.setCurrentItem(2, true);
    }
}
