package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatFiles;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatMedia;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.ParticipantAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;
import de.hdodenhof.circleimageview.CircleImageView;
import id.zelory.compressor.Compressor;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ButterKnife's binding of ActivityGroupChatDetails (written in the generated style; no annotation processor runs). */
public class ActivityGroupChatDetails_ViewBinding implements Unbinder {
    private ActivityGroupChatDetails target;

    private View view_ivMoreMedia;
    private View view_ivMoreAudio;
    private View view_ivMoreFile;
    private View view_ivParticipant;
    private View view_ivBack;
    private View view_profile_image;

    public ActivityGroupChatDetails_ViewBinding(ActivityGroupChatDetails target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityGroupChatDetails_ViewBinding(final ActivityGroupChatDetails target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.ivMoreAudio, "field 'ivMoreAudio' and method 'onClick'");
        target.ivMoreAudio = Utils.castView(view, R.id.ivMoreAudio, "field 'ivMoreAudio'", ImageView.class);
        view_ivMoreAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMoreFile, "field 'ivMoreFile' and method 'onClick'");
        target.ivMoreFile = Utils.castView(view, R.id.ivMoreFile, "field 'ivMoreFile'", ImageView.class);
        view_ivMoreFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMoreMedia, "field 'ivMoreMedia' and method 'onClick'");
        target.ivMoreMedia = Utils.castView(view, R.id.ivMoreMedia, "field 'ivMoreMedia'", ImageView.class);
        view_ivMoreMedia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switchPost, "field 'switchPost'");
        target.switchPost = Utils.castView(view, R.id.switchPost, "field 'switchPost'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.tvPost, "field 'tvPost'");
        target.tvPost = Utils.castView(view, R.id.tvPost, "field 'tvPost'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
        target.tvMessage = Utils.castView(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rvAudioList, "field 'rvAudioList'");
        target.rvAudioList = Utils.castView(view, R.id.rvAudioList, "field 'rvAudioList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rvFileList, "field 'rvFileList'");
        target.rvFileList = Utils.castView(view, R.id.rvFileList, "field 'rvFileList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rvMedia, "field 'rvMedia'");
        target.rvMedia = Utils.castView(view, R.id.rvMedia, "field 'rvMedia'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivParticipant, "field 'ivParticipant' and method 'onClick'");
        target.ivParticipant = Utils.castView(view, R.id.ivParticipant, "field 'ivParticipant'", ImageView.class);
        view_ivParticipant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rcParticipantList, "field 'rcParticipantList'");
        target.rcParticipantList = Utils.castView(view, R.id.rcParticipantList, "field 'rcParticipantList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvParticipantsCount, "field 'tvParticipantsCount'");
        target.tvParticipantsCount = Utils.castView(view, R.id.tvParticipantsCount, "field 'tvParticipantsCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        view_ivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.name, "field 'name_tv'");
        target.name_tv = Utils.castView(view, R.id.name, "field 'name_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switchNotification, "field 'switchNotification'");
        target.switchNotification = Utils.castView(view, R.id.switchNotification, "field 'switchNotification'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.switchMessage, "field 'switchMessage'");
        target.switchMessage = Utils.castView(view, R.id.switchMessage, "field 'switchMessage'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'");
        target.bottom_sheet = Utils.castView(view, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.profile_image, "field 'profile_image' and method 'onClick'");
        target.profile_image = Utils.castView(view, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
        view_profile_image = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pbLoad, "field 'pbLoad'");
        target.pbLoad = Utils.castView(view, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ActivityGroupChatDetails target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMoreAudio = null;
        target.ivMoreFile = null;
        target.ivMoreMedia = null;
        target.switchPost = null;
        target.tvPost = null;
        target.tvMessage = null;
        target.rvAudioList = null;
        target.rvFileList = null;
        target.rvMedia = null;
        target.ivParticipant = null;
        target.rcParticipantList = null;
        target.tvParticipantsCount = null;
        target.ivBack = null;
        target.name_tv = null;
        target.switchNotification = null;
        target.switchMessage = null;
        target.bottom_sheet = null;
        target.profile_image = null;
        target.pbLoad = null;
        view_ivBack.setOnClickListener(null);
        view_ivBack = null;
        view_ivMoreAudio.setOnClickListener(null);
        view_ivMoreAudio = null;
        view_ivMoreFile.setOnClickListener(null);
        view_ivMoreFile = null;
        view_ivMoreMedia.setOnClickListener(null);
        view_ivMoreMedia = null;
        view_ivParticipant.setOnClickListener(null);
        view_ivParticipant = null;
        view_profile_image.setOnClickListener(null);
        view_profile_image = null;
    }
}
