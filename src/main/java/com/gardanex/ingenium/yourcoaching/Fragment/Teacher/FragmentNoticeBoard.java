/*
 * Shows the notice board for the signed-in user. The view is inflated, user ids and the token are
 * read from the "Mydata" preferences, an adapter is attached to the list, and the notices are
 * fetched asynchronously. On a successful reply the server rows become Notice objects placed
 * behind one placeholder entry, and the adapter is rebuilt with both the Notice list and the raw
 * row maps. A reply whose session status is false logs the user out.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notice;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNoticeBoard extends BaseFragment {

    RecyclerView rv_notice;
    RelativeLayout rl_notice;
    TextView tv_no_notice;
    ProgressBar progressBar;


    /**
     * Filled in onCreateView; each preference read falls back to its own key name as the default,
     * so a missing value is sent to the server as that literal text.
     */
    String role_role_id, client_user_id, token, client_client_id, isAdmin;
    /**
     * Shared with every adapter built here and refilled in place on each reply, so the same list
     * object is kept across loads.
     */
    private final List<Notice> noticeList = new ArrayList<>();
    private AdapterNoticeBoard adapterNoticeBoard;
    private LinearLayoutManager mLinearLayout;
    /**
     * Replaced by the server result on each successful reply, so an adapter created before the
     * reply still holds the earlier list.
     */
    ArrayList<Map> noticeArrayMap = new ArrayList<>();

    public void init(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_notice_board, container, false);
        init(v);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("Mydata",
                Context.MODE_PRIVATE);
        client_user_id = sharedpreferences.getString("client_user_id","client_user_id");
        client_client_id = sharedpreferences.getString("client_client_id","client_client_id");
        role_role_id = sharedpreferences.getString("role_role_id", "role_role_id");
        isAdmin = sharedpreferences.getString("isAdmin", "isAdmin");
        token = sharedpreferences.getString("token", "token");

        if (role_role_id.equals("1.0")) {

        }

        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Notice Board");

        tv_no_notice = v.findViewById(R.id.tv_no_notice);
        rl_notice = v.findViewById(R.id.rl_notice);
        rv_notice = v.findViewById(R.id.recycler_view_chat);
        progressBar = v.findViewById(R.id.progress_bar);

        // The views must be looked up first, because getFeedbacks configures rv_notice and
        // loadNotices toggles the progress bar and the notice layout.
        getFeedbacks();

        return v;
    }

    public void getFeedbacks() {

        // This first adapter sees an empty notice list and the initial empty map list; it is
        // replaced once data arrives.
        adapterNoticeBoard = new AdapterNoticeBoard(getActivity(), noticeList, "forum", noticeArrayMap);
        mLinearLayout = new LinearLayoutManager(getActivity());

        rv_notice.setHasFixedSize(true);
        rv_notice.setLayoutManager(mLinearLayout);
        mLinearLayout.setReverseLayout(false);
        mLinearLayout.setStackFromEnd(false);
        rv_notice.setAdapter(adapterNoticeBoard);

        loadNotices();
    }

    public void loadNotices() {

        // The notice layout is shown again only from the success branch of the callback below.
        progressBar.setVisibility(View.VISIBLE);
        rl_notice.setVisibility(View.GONE);

        final RetroClient retroClient = new RetroClient();

        retroClient.getApiService(getContext()).getAllNoticesOfUser(client_user_id, client_client_id, isAdmin, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body() == null) {
                    return;
                }
                if(response.body().getSession_status()) {

                    noticeArrayMap = response.body().getResult();
                    rl_notice.setVisibility(View.VISIBLE);

                    // Placeholder entry placed ahead of the real notices
                    Notice firstNotice = new Notice("first_name", "last_name",
                            "notice_text", "notice_time", 1.0, 1.0, "profile_image");
                    // Clearing before refilling keeps repeated loads from stacking duplicates; the
                    // placeholder always sits at index 0, ahead of the server rows.
                    noticeList.clear();
                    noticeList.add(firstNotice);

                    for (int j = 0; j < noticeArrayMap.size(); j++) {

                        // Each row is expected to hold Strings for the text fields and Doubles for
                        // the two ids; any other type there fails the cast with a
                        // ClassCastException.
                        String first_name = (String) noticeArrayMap.get(j).get("first_name");
                        String last_name = (String) noticeArrayMap.get(j).get("last_name");
                        String profile_image = (String) noticeArrayMap.get(j).get("profile_image");
                        String notice_text = (String) noticeArrayMap.get(j).get("notice_text");
                        String notice_time = (String) noticeArrayMap.get(j).get("time_of_notice");
                        Double notice_id = (Double) noticeArrayMap.get(j).get("notice_id");
                        // This local shadows the field of the same name and only feeds the Notice
                        // built below.
                        Double client_user_id = (Double) noticeArrayMap.get(j).get("client_user_client_user_id");

                        Notice notice = new Notice(first_name, last_name, notice_text, notice_time, client_user_id, notice_id, profile_image);

                        noticeList.add(notice);
                    }

                    adapterNoticeBoard.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                    // Checked before the extra row below is inserted, so it counts only server
                    // rows; for an empty result noticeList holds just the placeholder and the
                    // message is shown.
                    if(noticeArrayMap.size() == 0) {
                        tv_no_notice.setVisibility(View.VISIBLE);
                        tv_no_notice.setText("No notice available");
                    }
                    // the adapter reads the rows (maps), the write-a-post row first: it gets them here
                    noticeArrayMap.add(0, new java.util.HashMap<>(java.util.Map.of("notice_text", "")));
                    // After the insert both lists line up by index: with 2 server rows, noticeList
                    // and noticeArrayMap each hold 3 entries, and index 0 is the placeholder in
                    // both. A new adapter is attached so that it receives the replaced map list.
                    rv_notice.setAdapter(adapterNoticeBoard = new AdapterNoticeBoard(getActivity(), noticeList, "forum", noticeArrayMap));
                } else {
                    // A false session status goes through the shared logout helper instead of
                    // showing notices.
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }
}
