package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityChat_ViewBinding implements Unbinder {
    private ActivityChat target;
    private View ivBackView;
    private View ivSendView;
    private View llAdmissionFormView;
    private View rbOption1View;
    private View rbOption2View;

    public ActivityChat_ViewBinding(ActivityChat target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityChat_ViewBinding(final ActivityChat target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlResults = Utils.findRequiredViewAsType(source, R.id.rl_results, "field 'rlResults'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onViewClicked'");
        target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
        ivSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
        target.tvAdmissionForm = Utils.findRequiredViewAsType(source, R.id.tvAdmissionForm, "field 'tvAdmissionForm'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.llAdmissionForm, "field 'llAdmissionForm' and method 'onViewClicked'");
        target.llAdmissionForm = Utils.castView(view, R.id.llAdmissionForm, "field 'llAdmissionForm'", LinearLayout.class);
        llAdmissionFormView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.rbOption1, "field 'rbOption1' and method 'onViewClicked'");
        target.rbOption1 = Utils.castView(view, R.id.rbOption1, "field 'rbOption1'", RadioButton.class);
        rbOption1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbOption2, "field 'rbOption2' and method 'onViewClicked'");
        target.rbOption2 = Utils.castView(view, R.id.rbOption2, "field 'rbOption2'", RadioButton.class);
        rbOption2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rgOptions = Utils.findRequiredViewAsType(source, R.id.rgOptions, "field 'rgOptions'", RadioGroup.class);
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
        target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
        target.llTyping = Utils.findRequiredViewAsType(source, R.id.llTyping, "field 'llTyping'", LinearLayout.class);
        target.civProfile = Utils.findRequiredViewAsType(source, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
        target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tvProfileName, "field 'tvProfileName'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ActivityChat target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.rlResults = null;
        target.ivSend = null;
        target.rvChat = null;
        target.etMsg = null;
        target.tvAdmissionForm = null;
        target.llAdmissionForm = null;
        target.nsv = null;
        target.rbOption1 = null;
        target.rbOption2 = null;
        target.rgOptions = null;
        target.llOptions = null;
        target.llTextMsg = null;
        target.llTyping = null;
        target.civProfile = null;
        target.tvProfileName = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSendView.setOnClickListener(null);
        ivSendView = null;
        llAdmissionFormView.setOnClickListener(null);
        llAdmissionFormView = null;
        rbOption1View.setOnClickListener(null);
        rbOption1View = null;
        rbOption2View.setOnClickListener(null);
        rbOption2View = null;
    }
}
