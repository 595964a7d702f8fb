package com.gardanex.ingenium.yourcoaching.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.InfoAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.DisplayInfoResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.FileArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The institute's display page as its admin sees it: the info lines (edited in ActivityDisplayEditInfo), the
 * banners (added by link, removed by a long press), star performers and testimonials.
 */
public class ActivityMyDisplayPage extends BaseActivity {

    /** homepage_section ids of the page's image lists. */
    private static final int BANNERS = 1, STAR_PERFORMERS = 2, TESTIMONIALS = 3;

    @BindView(R.id.ivBack) ImageButton ivBack;
    @BindView(R.id.tvHeading) AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu) AppCompatImageView ivMenu;
    @BindView(R.id.header) RelativeLayout header;
    @BindView(R.id.tvAddMoreCourseTag) AppCompatTextView tvAddMoreCourseTag;
    @BindView(R.id.llEdit) LinearLayout llEdit;
    @BindView(R.id.rvInfo) RecyclerView rvInfo;
    @BindView(R.id.rvBannerList) RecyclerView rvBannerList;
    @BindView(R.id.rvStarPerformerList) RecyclerView rvStarPerformerList;
    @BindView(R.id.rvTestimonialList) RecyclerView rvTestimonialList;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.view) View view;

    private Context mContext;
    private String client_user_id;
    private final List<ClientInfoArray> infoList = new ArrayList<>();
    private InfoAdapter infoAdapter;
    private final ImageListAdapter banners = new ImageListAdapter(), starPerformers = new ImageListAdapter(), testimonials = new ImageListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_display_page);
        ButterKnife.bind(this);
        mContext = this;
        SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        tvHeading.setText(getActivity("my_display_page"));
        tvAddMoreCourseTag.setText(getActivity("add_banner"));
        tvAddMoreCourseTag.setOnClickListener(v -> addBanner());
        infoAdapter = new InfoAdapter(this, infoList);
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        rvInfo.setAdapter(infoAdapter);
        rvBannerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBannerList.setAdapter(banners);
        rvStarPerformerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvStarPerformerList.setAdapter(starPerformers);
        rvTestimonialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTestimonialList.setAdapter(testimonials);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHomePageContent();
    }

    @OnClick({R.id.ivBack, R.id.llEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llEdit:
                startActivity(new Intent(mContext, ActivityDisplayEditInfo.class));
                break;
        }
    }

    private void getHomePageContent() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getHomepageContent(getClientId(), client_user_id).enqueue(new Callback<DisplayInfoResponse>() {
            @Override
            public void onResponse(Call<DisplayInfoResponse> call, Response<DisplayInfoResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null) {
                    Utility.showToast(mContext, "No Data Found");
                    return;
                }
                infoList.clear();
                infoList.addAll(response.body().getClientInfoArray());
                infoAdapter.notifyDataSetChanged();
                banners.files.clear();
                starPerformers.files.clear();
                testimonials.files.clear();
                for (FileArray file : response.body().getFileArray()) {
                    Integer section = file.getHomepageSectionHomepageSectionId();
                    if (section == null) continue;
                    if (section == BANNERS) banners.files.add(file);
                    else if (section == STAR_PERFORMERS) starPerformers.files.add(file);
                    else if (section == TESTIMONIALS) testimonials.files.add(file);
                }
                banners.notifyDataSetChanged();
                starPerformers.notifyDataSetChanged();
                testimonials.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DisplayInfoResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void addBanner() {
        EditText etLink = new EditText(mContext);
        etLink.setId(R.id.etContentLink);
        etLink.setHint(getActivity("image_link"));
        new AlertDialog.Builder(mContext).setView(etLink)
                .setPositiveButton(getActivity("add_normal"), (d, w) -> {
                    String link = etLink.getText().toString().trim();
                    if (link.isEmpty()) return;
                    new RetroClient().getApiService(mContext).addFileToHomepageSection(String.valueOf(BANNERS), client_user_id, "image", link)
                            .enqueue(changed());
                })
                .setNegativeButton(getActivity("cancel"), null)
                .show();
    }

    private Callback<SuccessResponse> changed() {
        return new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                getHomePageContent();
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        };
    }

    /** One image list of the page; a long press removes the image. */
    private class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<FileArray> files = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = (int) (120 * parent.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileArray file = files.get(position);
            PicassoProvider.get().load(file.getFileLink()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into((ImageView) holder.itemView);
            holder.itemView.setOnLongClickListener(v -> {
                new AlertDialog.Builder(mContext).setMessage(getActivity("delete"))
                        .setPositiveButton(getActivity("delete"), (d, w) -> new RetroClient().getApiService(mContext)
                                .deleteFileFromHomepageSection(String.valueOf(file.getHomepageSectionFileId())).enqueue(changed()))
                        .setNegativeButton(getActivity("cancel"), null)
                        .show();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
