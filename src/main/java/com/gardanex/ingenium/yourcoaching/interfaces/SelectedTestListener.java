package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.ImageButton;

/** A test row of SavedTestAdapter was ticked or unticked (FragmentSaveTest, FragmentSentTest). */
public interface SelectedTestListener {
    void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave);
}
