/*
 * Shows one conversation's attachments in a scrolling list, fetching them 25 at a time from the
 * REST API. The "type" intent extra picks the files, audio or media endpoint and also becomes the
 * heading. onCreate wires the list to a single shared ArrayList and requests the first page, and
 * the endless-scroll listener requests the pages after it. Each response callback either replaces
 * the list (while the page field is still 1) or appends to it, then refreshes the adapter and
 * hides the progress bar, which is shown before every request.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterFiles;
import com.gardanex.ingenium.yourcoaching.Helper.EndlessRecyclerOnScrollListener;
import com.gardanex.ingenium.yourcoaching.Helper.HidingScrollListener;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.MediaResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse.Result;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAllFilesList extends BaseActivity {

    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    private Context context;
    /**
     * current_page is the activity-level page counter that the response callbacks check; limit is
     * the page size, sent as a string with each request.
     */
    private int current_page = 1, limit = 25;
    private String type, conversation_id;
    /**
     * The same list instance is handed to the adapter, so the callbacks change it in place and
     * call notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<Result> list;
    private AdapterFiles adapterChatFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_files);
        ButterKnife.bind(this);

        context = this;
        list = new ArrayList<>();

        conversation_id = getIntent().getStringExtra("conversation_id");
        // Both extras are read without a fallback, and type must be present, because the
        // equalsIgnoreCase calls below are made on it and throw on null.
        type = getIntent().getStringExtra("type");

        tvHeading.setText(type);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(mLayoutManager);

        adapterChatFiles = new AdapterFiles(context, list, type);
        rvList.setAdapter(adapterChatFiles);
        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Bumps the activity field so that later responses append rather than replace; the
                // request itself uses the page number the scroll listener passes in.
                ActivityAllFilesList.this.current_page++;
                showViews();
                // Same dispatch as the initial load: "files" and "Audios" match
                // case-insensitively, and any other type falls through to the general media
                // endpoint.
                if (type.equalsIgnoreCase("files")) {
                    getAllFiles(current_page);
                } else if (type.equalsIgnoreCase("Audios")) {
                    getAllAudios(current_page);
                } else
                    getAllMedia(current_page);
            }
        });

        // The progress bar's visibility also follows this listener's hide and show events, whether
        // or not a request is in flight.
        rvList.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideViews();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });

        // The progress bar is shown up front and only a successful response hides it, so after an
        // error or failure it stays visible.
        showViews();
        if (type.equalsIgnoreCase("files")) {
            getAllFiles(current_page);
        } else if (type.equalsIgnoreCase("Audios")) {
            getAllAudios(current_page);
        } else
            getAllMedia(current_page);
    }

    private void hideViews() {
        pbLoad.setVisibility(View.GONE);
    }

    private void showViews() {
        pbLoad.setVisibility(View.VISIBLE);
    }

    private void getAllMedia(int current_page) {
        Call<MediaResponse> call = new RetroClient().getApiService(this)
                .getConversationMedia(this.conversation_id, String.valueOf(current_page), String.valueOf(this.limit));
        call.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // Old content is dropped only while the page field is 1. For example, page 1
                    // with 25 items gives 25 rows; after one load-more the field is 2, so the next
                    // 25 are appended for 50.
                    if (ActivityAllFilesList.this.current_page == 1) {
                        if (list.size() > 0)
                            list.clear();
                    }

                    list.addAll(response.body().getResult());
                    adapterChatFiles.notifyDataSetChanged();
                    hideViews();

                } else {
                    // Covers both a non-2xx status and a missing body.
                    Toast.makeText(getApplicationContext(), "Error in Loading Data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                // A network or conversion failure leaves the list as it was.
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllFiles(int current_page) {
        Call<MediaResponse> call = new RetroClient().getApiService(this)
                .getConversationFiles(this.conversation_id, String.valueOf(current_page), String.valueOf(this.limit));
        call.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                // Unlike the media and audio loaders, an unsuccessful response here shows no
                // message.
                if (response.isSuccessful() && response.body() != null) {

                    if (ActivityAllFilesList.this.current_page == 1) {
                        if (list.size() > 0)
                            list.clear();
                    }

                    list.addAll(response.body().getResult());
                    adapterChatFiles.notifyDataSetChanged();
                    hideViews();
                }

            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getAllAudios(int current_page) {
        Call<MediaResponse> call = new RetroClient().getApiService(this)
                .getConversationAudioFiles(this.conversation_id, String.valueOf(current_page), String.valueOf(this.limit));
        call.enqueue(new Callback<MediaResponse>() {
            @Override
            public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (ActivityAllFilesList.this.current_page == 1) {
                        if (list.size() > 0)
                            list.clear();
                    }

                    list.addAll(response.body().getResult());
                    adapterChatFiles.notifyDataSetChanged();
                    hideViews();

                } else {
                    Toast.makeText(getApplicationContext(), "Error in Loading Data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MediaResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The back icon behaves like the system back button.
     */
    @OnClick({R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

}
