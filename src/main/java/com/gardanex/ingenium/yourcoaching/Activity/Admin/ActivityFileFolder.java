/*
 * Lists the files of one category in a two-column grid: it reads the admin flag and client user id
 * from shared preferences and the category id and name from the launching intent. It then requests
 * the category's files asynchronously. The request is enqueued before setAdapter runs, but
 * Retrofit delivers the callback on the main thread after onCreate returns, so the adapter exists
 * when results are appended to fileList and the adapter is notified.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.FileListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.FileListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.fileresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFileFolder extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rvFileList)
    RecyclerView rvFileList;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.iv_close_search)
    ImageView ivCloseSearch;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.et_search_batch)
    EditText etSearchBatch;
    @BindView(R.id.iv_search)
    ImageButton ivSearch;
    @BindView(R.id.ll_tool_bar)
    LinearLayout llToolBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_bar)
    LinearLayout llSearchBar;
    @BindView(R.id.search)
    ImageView search;
    private FileListAdapter adapter;
    /**
     * The response appends into this same list object before notifying the adapter, so it is
     * created once in onCreate and never replaced.
     */
    private List<Result> fileList;
    private Context mContext;
    /**
     * Empty defaults; the intent extras overwrite the category fields, and getStringExtra gives
     * null for a missing extra.
     */
    private String category_id = "", category_name = "", client_user_id = "", isAdmin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_folder);
        ButterKnife.bind(this);
        mContext = this;
        fileList = new ArrayList<>();
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing key returns its own name as the value; both values are passed straight to the
        // file request.
        isAdmin= sharedpreferences.getString("isAdmin", "isAdmin");
        client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        if (getIntent() != null) {
            category_id = getIntent().getStringExtra("category_id");
            category_name = getIntent().getStringExtra("category_name");
            // The request starts before setAdapter; the callback runs later on the main thread,
            // after the adapter is created.
            getFilesOfCategory(category_id);
            tvTitle.setText(category_name);
        }
        setAdapter();
    }

    private void setAdapter() {
        rvFileList.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new FileListAdapter(mContext, fileList);
        rvFileList.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    private void getFilesOfCategory(String categoryID) {
        // When offline, only a toast is shown: no request is made, the spinner stays hidden and
        // the grid stays empty.
        if (Utility.isNetworkConnectedSimple(mContext)){
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService=retroClient.getApiService(mContext);
            Call<FileListResponse> call=apiService.getFilesOfCategory(client_user_id,categoryID,isAdmin,getClientId());
            call.enqueue(new Callback<FileListResponse>() {
                @Override
                public void onResponse(Call<FileListResponse> call, Response<FileListResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // A successful call with files appends them and shows the grid, an empty
                    // result shows the no-data text, and an unsuccessful call or null body shows
                    // the generic failure toast.
                    if (response.isSuccessful()&&response.body()!=null){
                        if (response.body().getResult().size()>0){
                            tvNoData.setVisibility(View.GONE);
                            rvFileList.setVisibility(View.VISIBLE);
                            fileList.addAll(response.body().getResult());
                            adapter.notifyDataSetChanged();
                        }else{
                            tvNoData.setVisibility(View.VISIBLE);
                            rvFileList.setVisibility(View.GONE);
                        }
                    }else{
                        Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }
                @Override
                public void onFailure(Call<FileListResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        }else{
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
