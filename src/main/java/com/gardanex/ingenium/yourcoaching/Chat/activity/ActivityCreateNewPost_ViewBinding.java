/*
 * Binds the views of an ActivityCreateNewPost layout to the activity's fields, sends clicks on the
 * back, add and submit views to the activity's onClick, and undoes all of this in unbind. The
 * constructor finds each view by id under a root view, casts it to the field's type and stores it
 * on the target. The three clickable views are also kept in this object's own fields so that
 * unbind can detach their listeners. The activity's layout must be set before construction, and
 * unbind can succeed only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCreateNewPost_ViewBinding implements Unbinder {

    /**
     * The activity whose fields get filled in. unbind sets this to null, which marks the binding
     * as cleared.
     */
    private ActivityCreateNewPost target;

    /**
     * Clickable views are held apart from the target's fields so their listeners can still be
     * removed after the target's references are nulled.
     */
    private View viewBack;
    private View viewAdd;
    private View viewSubmit;

    /**
     * Uses the window's decor view as the search root, so any id in the activity's content view
     * can be found.
     */
    public ActivityCreateNewPost_ViewBinding(ActivityCreateNewPost target) {
        this(target,target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredView throws if an id is missing and Utils.castView throws if the type
     * differs, so a layout that doesn't match fails here rather than on a later field access.
     */
    public ActivityCreateNewPost_ViewBinding(final ActivityCreateNewPost target, View source) {

        this.target = target;

        // The description string names both the field and the click method, so an error message
        // shows which binding failed.
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");

        // Cast view to correct type
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);

        // Set click listener on view
        viewBack = view;
        // A debouncing listener drops a rapid second tap until the first has been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three clickable views call the same onClick, and the activity tells them
                // apart by v's id.
                target.onClick(v);
            }
        });


        // Find required view by id
        view = Utils.findRequiredView(source, R.id.inputName, "field 'inputName'");
        // Cast view to correct type
        target.inputName = Utils.castView(view, R.id.inputName, "field 'inputName'", TextInputLayout.class);


        view = Utils.findRequiredView(source, R.id.inputDescription, "field 'inputDescription'");
        // Cast view to correct type
        target.inputDescription = Utils.castView(view, R.id.inputDescription, "field 'inputDescription'", TextInputLayout.class);


        view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
        // Cast view to correct type
        target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", TextInputEditText.class);


        view = Utils.findRequiredView(source, R.id.etDescription, "field 'etDescription'");
        // Cast view to correct type
        target.etDescription= Utils.castView(view, R.id.etDescription, "field 'etDescription'", TextInputEditText.class);


        view = Utils.findRequiredView(source, R.id.rvAttachment, "field 'rvAttachment'");
        // Cast view to correct type
        target.rvAttachment = Utils.castView(view, R.id.rvAttachment, "field 'rvAttachment'", RecyclerView.class);


        // tvAdd is both a field and a click target, so it gets a cast, a stored reference and a
        // listener, like ivBack.
        view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onClick'");
        // Cast view to correct type
        target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", AppCompatTextView.class);

        // Set click listener on view
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.cbComments, "field 'cbComments'");
        // Cast view to correct type
        target.cbComments = Utils.castView(view, R.id.cbComments, "field 'cbComments'", AppCompatCheckBox.class);


        view = Utils.findRequiredView(source, R.id.cbLikes, "field 'cbLikes'");
        // Cast view to correct type
        target.cbLikes = Utils.castView(view, R.id.cbLikes, "field 'cbLikes'", AppCompatCheckBox.class);


        view = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'");
        // Cast view to correct type
        target.bottom_sheet = Utils.castView(view, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);


        // btnSubmit follows the same pattern, and the same onClick handles it.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
        // Cast view to correct type
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);

        // Set click listener on view
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.pbLoad, "field 'pbLoad'");
        // Cast view to correct type
        target.pbLoad = Utils.castView(view, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);


    }

    /**
     * Copies target into a local before clearing it, so the field nulling below can still reach
     * the activity.
     */
    @Override
    public void unbind() {

        ActivityCreateNewPost target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared first, a second call takes the exception branch above instead
        // of running again.
        this.target = null;

        target.ivBack = null;
        target.inputName = null;
        target.inputDescription = null;
        target.etTitle = null;
        target.etDescription = null;
        target.rvAttachment = null;
        target.tvAdd = null;
        target.cbComments = null;
        target.cbLikes = null;
        target.bottom_sheet = null;
        target.btnSubmit = null;
        target.pbLoad = null;

        // Detaching the listeners means the views no longer hold the anonymous listeners that
        // reference the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

    }

}
