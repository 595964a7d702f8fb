/*
 * Links FragmentMyCourses' bound fields to views found under the given layout root, failing with
 * an error naming the field if a required view is missing or of the wrong type. The create
 * button's clicks go through a DebouncingOnClickListener to target.onClick. unbind clears the
 * fields and that listener; a second call throws because the target is already null.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentMyCourses_ViewBinding implements Unbinder {

    private FragmentMyCourses target;
    private View view2131361973;

    public FragmentMyCourses_ViewBinding(final FragmentMyCourses target, View source) {
        this.target = target;

        View view;
        target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rvMyCourseList, "field 'rvMyCourseList'", RecyclerView.class);
        // The button view is kept in view2131361973 so unbind can later remove its click listener.
        view = Utils.findRequiredView(source, R.id.btnCreateCourse, "field 'btnCreateCourse' and method 'onClick'");
        target.btnCreateCourse = Utils.castView(view, R.id.btnCreateCourse, "field 'btnCreateCourse'", AppCompatButton.class);
        view2131361973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        FragmentMyCourses target = this.target;
        // The target is cleared first, so any second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyCourseList = null;
        target.btnCreateCourse = null;
        target.pbLoad = null;
        target.tvNoData = null;

        view2131361973.setOnClickListener(null);
        view2131361973 = null;
    }
}
