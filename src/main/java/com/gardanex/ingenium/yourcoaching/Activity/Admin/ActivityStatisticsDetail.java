/*
 * Shows statistics for one course in a list, taking the course id from the "course_id" intent
 * extra. onCreate binds the views with ButterKnife, then getStatisticsOfCourse checks
 * connectivity, shows the progress bar and requests the data. A non-empty result is displayed
 * through a new StatisticDetailAdapter, and an empty one shows the no-data text instead. An
 * unsuccessful response, a failed call or no network each produce only a toast.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.StatisticDetailAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.StatisticsCourseResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStatisticsDetail extends BaseActivity {

  @BindView(R.id.ivMenu)
  AppCompatImageView ivMenu;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.ivBack)
  ImageButton ivBack;
  @BindView(R.id.ivSearch)
  AppCompatImageView ivSearch;
  @BindView(R.id.rlAppBar)
  RelativeLayout rlAppBar;
  @BindView(R.id.rvStatisticsList)
  RecyclerView rvStatisticsList;
  @BindView(R.id.pbLoad)
  ProgressBar pbLoad;
  @BindView(R.id.tvNoData)
  TextView tvNoData;

  /**
   * Set to the activity itself in onCreate, and used for the adapter, the API client and the
   * toasts.
   */
  private Context mContext;
  private List<Result> list;
  private StatisticDetailAdapter adapter;
  /**
   * Replaced by the intent extra, which is null if the caller did not supply "course_id".
   */
  private String course_id = "";

  public ActivityStatisticsDetail() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_statistics_detail);
    // Binding must follow setContentView so the annotated fields can find their views in the
    // layout.
    ButterKnife.bind(this);
    mContext = this;

    list = new ArrayList<>();
    if(getIntent() != null){
      course_id = getIntent().getStringExtra("course_id");
      getStatisticsOfCourse(course_id);
    }
  }

  private void setList(List<Result> list){
    // A new layout manager and adapter are built on each call, so every response replaces what the
    // list showed before.
    rvStatisticsList.setLayoutManager(new LinearLayoutManager(this.mContext));
    adapter = new StatisticDetailAdapter(mContext, list);
    rvStatisticsList.setAdapter(adapter);

  }

  private void getStatisticsOfCourse(String course_id){
    // When offline, no request is made and the progress bar is never shown; only a toast appears.
    if(Utility.isNetworkConnectedSimple(mContext)){
      pbLoad.setVisibility(View.VISIBLE);
      RetroClient retroClient = new RetroClient();
      ApiService apiService = retroClient.getApiService(mContext);
      apiService.getStatisticsOfCourse(course_id).enqueue(new Callback<StatisticsCourseResponse>() {
        @Override
        public void onResponse(Call<StatisticsCourseResponse> call, Response<StatisticsCourseResponse> response) {
          // The progress bar is hidden first, so it disappears whatever the outcome.
          pbLoad.setVisibility(View.GONE);
          if(response.isSuccessful() && response.body() != null){
            // Empties the old list object before the field is pointed at the list from the
            // response.
            if(list.size()>0){
              list.clear();
            }
           list = response.body().getResult();
            if(list.size()>0){

              setList(list);
              rvStatisticsList.setVisibility(View.VISIBLE);
              tvNoData.setVisibility(View.GONE);
            }else{
              rvStatisticsList.setVisibility(View.GONE);
              tvNoData.setVisibility(View.VISIBLE);
            }

          }else{
            // Covers error codes and empty bodies: only a toast is shown, and the list and no-data
            // views keep their current state.
            Utility.showToast(mContext,"No data found");
          }
        }

        @Override
        public void onFailure(Call<StatisticsCourseResponse> call, Throwable t) {
          // On failure the progress bar is hidden and a generic message is shown; the list is left
          // as it was.
          t.printStackTrace();
          pbLoad.setVisibility(View.GONE);
          Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
        }
      });

    }else{
      Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
    }
  }

  /**
   * ButterKnife routes clicks on ivBack here, and onBackPressed then closes the screen.
   */
  @OnClick(R.id.ivBack)
  public void onClick() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // finish is called after the default back handling, so the activity ends when back is pressed.
    super.onBackPressed(); finish();
  }
}
