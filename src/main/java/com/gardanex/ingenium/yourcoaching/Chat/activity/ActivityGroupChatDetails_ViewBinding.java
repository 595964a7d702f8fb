package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.gardanex.ingenium.yourcoaching.R;
import de.hdodenhof.circleimageview.CircleImageView;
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
