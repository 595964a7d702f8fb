package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;

import java.util.List;

public interface ItemClickListenerList {
    void onItemClick(TextViewCustomClass tv, int position, List<EnglishOption> list, TextView hint);
}
