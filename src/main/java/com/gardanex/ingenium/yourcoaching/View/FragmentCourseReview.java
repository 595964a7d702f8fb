/*
 * Shows the reviews and star breakdown for one course and lets the user post their own review.
 * onViewCreated builds five filter labels and attaches three RecyclerView adapters to lists the
 * fragment owns. It then starts two requests: one for reviews, which fills the review and rating
 * lists, and one for course details, which sets the average-rating text. Filter clicks rebuild
 * filteredList from the fetched lists, and a successful post runs both requests again. Constructor
 * arguments are kept across recreation through onSaveInstanceState and onCreate.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.RatingListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewFilterAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.ReviewListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse.ReviewResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the filter adapter and the review adapter, and as
 * ReviewListAdapter's EventListener, so adapter events come back to onItemClick,
 * onItemSelectedValueClick and showWriteReviewDialog.
 */
public class FragmentCourseReview extends BaseFragment implements ItemClickViewPositionListener, ItemClickValueListener,
        ReviewListAdapter.EventListener {

    private Context mContext;
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    @BindView(R.id.rvRatingBar)
    RecyclerView rvRatingBar;
    @BindView(R.id.rvFilter)
    RecyclerView rvFilter;
    @BindView(R.id.tv_rating)
    AppCompatTextView tvRating;
    @BindView(R.id.llRatingFeedback)
    LinearLayout llRatingFeedback;
    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.etReview)
    EditText etReview;
    @BindView(R.id.btnPost)
    AppCompatButton btnPost;
    @BindView(R.id.nsv_course_review)
    NestedScrollView nsv_course_review;
    /**
     * reviewsList holds the server's rating-wise reviews, and sortList reorders it in place.
     * dateWiseReviewList holds the date-wise reviews used by the Newest filter. filteredList is
     * the list handed to the review adapter and is refilled in place on every filter change.
     */
    private ArrayList<Review> reviewsList, filteredList, dateWiseReviewList;
    private ArrayList<Rating> ratingList;
    private ReviewListAdapter reviewListAdapter;
    private RatingListAdapter ratingListAdapter;
    private ReviewFilterAdapter reviewFilterAdapter;
    /**
     * Sum of the per-star counts handed to RatingListAdapter. It starts at 0, or at the value
     * given to the five-argument constructor, until the reviews response is processed.
     */
    private Integer totalRating = 0;
    private String client_user_id;
    ArrayList<String> filterList;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    private String course_id, type, client_id;

    /**
     * Arguments go into plain fields rather than an arguments Bundle, so onSaveInstanceState must
     * write each one and onCreate must read it back.
     */
    public FragmentCourseReview(String course_id, String type, Integer totalRating, String client_user_id,
                                String client_id) {
        this.course_id = course_id;
        this.totalRating = totalRating;
        this.type = type;
        this.client_user_id = client_user_id;
        this.client_id = client_id;
    }

    /**
     * totalRating stays 0 here until the reviews callback adds up the counts.
     */
    public FragmentCourseReview(String course_id, String type, String client_user_id, String client_id) {
        this.course_id = course_id;
        this.type = type;
        this.client_user_id = client_user_id;
        this.client_id = client_id;
    }

    public FragmentCourseReview() {
        // the system recreates the fragment with this; onCreate reads back what the other constructors were given
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is only present after a recreation. On a fresh start the fields set by a
        // constructor are kept as they are.
        if (savedInstanceState != null) {
            course_id = savedInstanceState.getString("course_id");
            type = savedInstanceState.getString("type");
            totalRating = savedInstanceState.getInt("totalRating");
            client_user_id = savedInstanceState.getString("client_user_id");
            client_id = savedInstanceState.getString("client_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("course_id", course_id);
        outState.putString("type", type);
        outState.putInt("totalRating", totalRating);
        outState.putString("client_user_id", client_user_id);
        outState.putString("client_id", client_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_review, container, false);
        // Binding must happen before onViewCreated, which uses every bound view.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // apiService is created only here, so the network methods can run only after onCreateView.
        apiService = retroClient.getApiService(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh lists are created before the adapters are built below, so each adapter receives
        // the lists that the callbacks later fill.
        reviewsList = new ArrayList<>();
        filteredList = new ArrayList<>();
        dateWiseReviewList = new ArrayList<>();
        ratingList = new ArrayList<>();
        filterList = new ArrayList<>();
        if (filterList.size() > 0) {
            filterList.clear();
        }
        // onItemClick chooses its behaviour by the label text at the clicked position, so these
        // strings must match the ones compared there.
        filterList.add("Newest");
        filterList.add("Highest");
        filterList.add("Lowest");
        filterList.add("5");
        filterList.add("4");

        // The adapters are attached before the requests start so that the response callbacks
        // always have adapters to notify.
        setRatingAdapter();
        setReviewsAdapter();
        setFilterAdapter();
        getReviewsOfCourse();
        getCourseDetails();
        // The review form shows for every type except "all_courses". The reviews callback can
        // still hide it if the user already has a review.
        if (!type.equalsIgnoreCase("all_courses")) {
            llRatingFeedback.setVisibility(View.VISIBLE);
        } else {
            llRatingFeedback.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.btnPost)
    public void onClick(View view) {
        if (view.getId() == R.id.btnPost) {
            // Checks run in order: blank or whitespace-only text is rejected first, then a rating
            // below one star, such as 0 or 0.5. Only when both pass is the request sent.
            if (etReview.getText().toString().trim().length() == 0) {
                Utility.showToast(mContext, "Review can not be blank");
            } else if (rbRating.getRating() < 1) {
                Utility.showToast(mContext, "Rating should be at least 1 star");
            } else {
                writeReview();
            }
        }
    }

    private void writeReview() {
        // On a successful post the form is cleared and hidden, then both requests run again so the
        // list, the breakdown and the average reflect the new review.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // the rating is sent as its first digit only, e.g. "4.0" -> "4"
            apiService.addCourseReview(course_id, client_user_id, etReview.getText().toString().trim(),
                    String.valueOf(rbRating.getRating()).substring(0, 1)).enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        etReview.setText("");
                        llRatingFeedback.setVisibility(View.GONE);
                        getReviewsOfCourse();
                        getCourseDetails();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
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

    @Override
    public void showWriteReviewDialog(String reviewText, String ratingValue) {
        etReview.setText(reviewText);
        rbRating.setRating(Float.parseFloat(ratingValue));
        llRatingFeedback.setVisibility(View.VISIBLE);
        // Scrolls the NestedScrollView using llRatingFeedback's own scroll offsets.
        nsv_course_review.scrollTo(llRatingFeedback.getScrollX(), llRatingFeedback.getScrollY());
    }

    private void setFilterAdapter() {
        // Builds one false flag per filter label, so every filter starts unselected.
        ArrayList<Boolean> unSelectedList = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++)
            unSelectedList.add(false);
        rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        reviewFilterAdapter = new ReviewFilterAdapter(mContext, filterList, unSelectedList);
        rvFilter.setAdapter(reviewFilterAdapter);
        reviewFilterAdapter.setClickListener(this);
    }

    private void setReviewsAdapter() {
        rvReviews.setLayoutManager(new LinearLayoutManager(mContext));
        reviewListAdapter = new ReviewListAdapter(mContext, filteredList, client_user_id, this);
        rvReviews.setAdapter(reviewListAdapter);
        reviewListAdapter.setItemClickListener(this);
    }

    private void setRatingAdapter() {
        rvRatingBar.setLayoutManager(new LinearLayoutManager(mContext));
        ratingListAdapter = new RatingListAdapter(mContext, ratingList, totalRating);
        rvRatingBar.setAdapter(ratingListAdapter);
    }

    private void getReviewsOfCourse() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getReviewsOfCourse(course_id).enqueue(new Callback<ReviewResponse>() {
                @Override
                public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The three review lists are replaced only when the rating-wise list is
                        // non-empty. An empty result leaves the previously shown reviews in place,
                        // while the star breakdown below is still refreshed.
                        if (response.body().getResult().getRatingWise().size() > 0) {
                            if (reviewsList.size() > 0)
                                reviewsList.clear();
                            if (filteredList.size() > 0)
                                filteredList.clear();
                            if (dateWiseReviewList.size() > 0)
                                dateWiseReviewList.clear();
                            reviewsList.addAll(response.body().getResult().getRatingWise());
                            filteredList.addAll(response.body().getResult().getRatingWise());
                            dateWiseReviewList.addAll(response.body().getResult().getDataWise());
                            reviewListAdapter.notifyDataSetChanged();

                            // hide the review form if the user has already reviewed this course
                            for (int i = 0; i < filteredList.size(); i++) {
                                // client_user_id is parsed as a double and truncated to int, so
                                // "42" and "42.0" both match id 42. A non-numeric id throws
                                // NumberFormatException.
                                if ((int) Double.parseDouble(client_user_id) == filteredList.get(i).getClientUserId()) {
                                    llRatingFeedback.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                        // When an earlier breakdown exists, both the list and totalRating are
                        // reset, so the loop below sums the counts afresh.
                        if (ratingList.size() > 0) {
                            ratingList.clear();
                            totalRating = 0;
                        }
                        ratingList.addAll(response.body().getResult().getRating());
                        // Sorts the breakdown by star value in descending order, for example 5, 4,
                        // 3, 2, 1, using Integer.valueOf on each rating.
                        Collections.sort(ratingList, new Comparator<Rating>() {
                            @Override
                            public int compare(Rating obj1, Rating obj2) {
                                return Integer.valueOf(obj2.getRating()).compareTo(Integer.valueOf(obj1.getRating()));
                            }
                        });

                        // totalRating becomes the sum of all counts. For example, counts 4, 3 and
                        // 1 give 8, and the adapter receives this value with setTotalRating.
                        for (Rating rating : ratingList) {
                            totalRating = totalRating + rating.getCount();
                        }
                        ratingListAdapter.setTotalRating(totalRating);
                        ratingListAdapter.notifyDataSetChanged();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<ReviewResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getCourseDetails() {
        // The client id sent here comes from BaseFragment's getClientID, not from the client_id
        // field.
        String clientId = getClientID();
        if (Utility.isNetworkConnectedSimple(mContext)) {
            apiService.getCourseDetailsStudent(course_id, clientId, client_user_id).enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The course rating text from the response is shown unchanged.
                        tvRating.setText(response.body().getResult().getCourseRating());
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onItemClick(int position, String type) {
        if (filterList.get(position).equalsIgnoreCase("Newest")) {
            if (filteredList.size() > 0)
                filteredList.clear();
            filteredList.addAll(dateWiseReviewList);
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(position).equalsIgnoreCase("Highest")) {
            if (filteredList.size() > 0)
                filteredList.clear();
            // sortList sorts reviewsList in place and returns that same list. Later "5" or "4"
            // filters therefore walk reviewsList in whatever order the last sort left it.
            filteredList.addAll(sortList("Highest"));
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(position).equalsIgnoreCase("Lowest")) {
            if (filteredList.size() > 0)
                filteredList.clear();
            filteredList.addAll(sortList("Lowest"));
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(position).equalsIgnoreCase("5")) {
            if (filteredList.size() > 0)
                filteredList.clear();
            for (int i = 0; i < reviewsList.size(); i++) {
                // Review ratings must be whole-number strings for Integer.parseInt. A value like
                // "4.5" throws NumberFormatException.
                if (Integer.parseInt(reviewsList.get(i).getRating()) == 5)
                    filteredList.add(reviewsList.get(i));
            }
            reviewListAdapter.notifyDataSetChanged();
        } else if (filterList.get(position).equalsIgnoreCase("4")) {
            if (filteredList.size() > 0)
                filteredList.clear();
            for (int i = 0; i < reviewsList.size(); i++) {
                if (Integer.parseInt(reviewsList.get(i).getRating()) == 4)
                    filteredList.add(reviewsList.get(i));
            }
            reviewListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * "Lowest" sorts in ascending order, and any other value, including "Highest", sorts in
     * descending order. Collections.sort is stable, so reviews with equal ratings keep their
     * relative order.
     */
    private ArrayList<Review> sortList(String type) {
        if (type.equalsIgnoreCase("Lowest")) {
            Collections.sort(reviewsList, new Comparator<Review>() {
                @Override
                public int compare(Review obj1, Review obj2) {
                    return Integer.valueOf(obj1.getRating()).compareTo(Integer.valueOf(obj2.getRating()));
                }
            });
        } else {
            Collections.sort(reviewsList, new Comparator<Review>() {
                @Override
                public int compare(Review obj1, Review obj2) {
                    return Integer.valueOf(obj2.getRating()).compareTo(Integer.valueOf(obj1.getRating()));
                }
            });
        }

        return reviewsList;
    }

    @Override
    public void onItemSelectedValueClick(View view, int position, boolean isDelete) {
        if (filteredList.get(position).getClientUserId() == Integer.parseInt(client_user_id)) {
            etReview.setText(filteredList.get(position).getReviewText());
            // Places the cursor at the end of the prefilled text so editing continues after the
            // existing review.
            etReview.setSelection(filteredList.get(position).getReviewText().length());
            llRatingFeedback.setVisibility(View.VISIBLE);
        }
    }
}
