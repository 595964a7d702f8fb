package com.gardanex.ingenium.yourcoaching.interfaces;

/** A test of LiveTestAdapter's list was tapped (ActivityHomePage opens it to attempt). */
public interface TestListener {
    void onItemTestClick(int position, String testId, String testType, String languageType);
}
