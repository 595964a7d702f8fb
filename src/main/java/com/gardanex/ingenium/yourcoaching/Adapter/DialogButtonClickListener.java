/*
 * Captures a dialog's input fields, their layouts, progress bar, container layout and a map when
 * it is built. On each click it passes all of them, plus the clicked view, to
 * AdapterLiveClassesNew.submitMeetingDialog. It has no logic of its own: the adapter method does
 * the work, and every click reuses the same references captured here.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final AdapterLiveClassesNew adapter;
    public final LinearLayout layout;
    public final TextInputEditText inputOne;
    public final TextInputLayout inputOneLayout;
    public final TextInputEditText inputTwo;
    public final TextInputLayout inputTwoLayout;
    public final Dialog dialog;
    /**
     * Raw Map, handed to submitMeetingDialog unchanged on every click.
     */
    public final Map map;
    public final ProgressBar progressBar;
    public final TextInputEditText inputThree;
    public final TextInputLayout inputThreeLayout;

    public DialogButtonClickListener(AdapterLiveClassesNew adapter, LinearLayout layout, TextInputEditText inputOne, TextInputLayout inputOneLayout, TextInputEditText inputTwo, TextInputLayout inputTwoLayout, Dialog dialog, Map map, ProgressBar progressBar, TextInputEditText inputThree, TextInputLayout inputThreeLayout) {
        this.adapter = adapter;
        this.layout = layout;
        this.inputOne = inputOne;
        this.inputOneLayout = inputOneLayout;
        this.inputTwo = inputTwo;
        this.inputTwoLayout = inputTwoLayout;
        this.dialog = dialog;
        this.map = map;
        this.progressBar = progressBar;
        this.inputThree = inputThree;
        this.inputThreeLayout = inputThreeLayout;
    }

    @Override
    public final void onClick(View it) {
        // The argument order must match submitMeetingDialog's parameters. The three input pairs
        // are interleaved with the dialog, map and progress bar, so reordering them here would
        // still compile but would silently swap widgets of the same type.
        adapter.submitMeetingDialog(this.layout, this.inputOne, this.inputOneLayout, this.inputTwo, this.inputTwoLayout, this.dialog, this.map, this.progressBar, this.inputThree, this.inputThreeLayout, it);
    }
}
