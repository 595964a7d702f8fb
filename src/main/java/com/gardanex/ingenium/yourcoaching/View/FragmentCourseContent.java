/*
 * Shows one course's content items and its sections in two lists for a student, filled by a single
 * network request. When the view is created, empty backing lists are built, each is handed to its
 * adapter and RecyclerView, and only then the course detail request is sent. Its callback refills
 * those same list objects and notifies the adapters rather than creating new lists. The course id,
 * type, course type and client user id come from a constructor and are carried through the saved
 * state bundle when the fragment is recreated.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.ContentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentSectionContentAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseContent;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCourseContent extends BaseFragment {

    @BindView(R.id.rvSectionList)
    RecyclerView rvSectionList;
    @BindView(R.id.rvContentList)
    RecyclerView rvContentList;
    private Context mContext;
    private ArrayList<SectionArray> sectionList;
    private ArrayList<CourseContent> courseContentList;
    private StudentSectionContentAdapter sectionContentAdapter;
    private ContentListAdapter contentListAdapter;
    private String course_id;
    private String client_user_id;
    private String courseType;
    private String type;

    public FragmentCourseContent(String course_id,String type, String courseType,String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.courseType = courseType;
        this.client_user_id=client_user_id;
    }
    /**
     * Leaves courseType null, so the section adapter gets null for it unless a restored bundle
     * supplies a value.
     */
    public FragmentCourseContent(String course_id,String type,String client_user_id) {
        this.course_id = course_id;
        this.type = type;
        this.client_user_id=client_user_id;
    }

    public FragmentCourseContent() {
        // the system recreates the fragment with this; onCreate reads back what the other constructors were given
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stand. On recreation the
        // no-argument constructor ran instead, and the four values are read back from what
        // onSaveInstanceState stored under the same keys.
        if (savedInstanceState != null) {
            course_id = savedInstanceState.getString("course_id");
            type = savedInstanceState.getString("type");
            courseType = savedInstanceState.getString("courseType");
            client_user_id = savedInstanceState.getString("client_user_id");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or a recreated fragment sends a request
        // with null ids.
        outState.putString("course_id", course_id);
        outState.putString("type", type);
        outState.putString("courseType", courseType);
        outState.putString("client_user_id", client_user_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_content, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity serves as context for both adapters, the API client and every toast.
        mContext = getActivity();

        courseContentList = new ArrayList<>();
        sectionList = new ArrayList<>();

        // Both adapters are attached before the request goes out, so the callback's
        // notifyDataSetChanged calls always have an adapter to reach.
        setAdapterContent();
        setAdapterSection();
        getCourseDetails();

    }

    private void setAdapterContent() {
        contentListAdapter = new ContentListAdapter(mContext, courseContentList);
        rvContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvContentList.setAdapter(contentListAdapter);
    }

    private void setAdapterSection() {
        // Passes courseType as it stands now. The response later writes to the field, but that
        // value reaches this adapter only if it reads the field again.
        sectionContentAdapter = new StudentSectionContentAdapter(mContext, sectionList,courseType,client_user_id,type);
        rvSectionList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSectionList.setAdapter(sectionContentAdapter);
    }


    private void getCourseDetails() {
        String clientID = getClientID();
        // Without a connection no request is made and both lists stay empty; only the network
        // error toast is shown.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient mRetroClient = new RetroClient();
            ApiService mApiService = mRetroClient.getApiService(mContext);

            // Sends the course id and client user id from the constructor together with the client
            // id from the base class.
            Call<CourseDetailResponse> call = mApiService.getCourseDetailsStudent(course_id, clientID,client_user_id);
            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Replaces courseType with the value the server returns for this course.
                        courseType = response.body().getResult().getCourseType();

                        // Clearing before addAll stops repeat responses from stacking up. For
                        // example, three items already shown plus a response of three leaves
                        // three, not six.
                        if (courseContentList.size()>0){
                            courseContentList.clear();
                        }
                        courseContentList.addAll(response.body().getResult().getCourseContent());
                        contentListAdapter.notifyDataSetChanged();

                        // When the section array is empty, the earlier sections stay in place and
                        // the adapter is not notified. The content list above has already been
                        // replaced.
                        if (response.body().getResult().getSectionArray().size() > 0) {

                            if (sectionList.size() > 0) {
                                sectionList.clear();
                            }

                            // Copies each section into the same list object the adapter was built
                            // with, so the notify call below shows them.
                            for (int i = 0; i < response.body().getResult().getSectionArray().size(); i++) {
                                sectionList.add(response.body().getResult().getSectionArray().get(i));
                            }

                            sectionContentAdapter.notifyDataSetChanged();

                        }
                    } else {
                        // Covers a non-success HTTP status as well as a successful response with
                        // no body.
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    // Called for transport or conversion errors, where no response was received at
                    // all.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
