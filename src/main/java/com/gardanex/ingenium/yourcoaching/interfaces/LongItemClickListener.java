package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.contentList.Result;

import java.util.ArrayList;

/** A long press on a section content (to select it, or to start rearranging). */
public interface LongItemClickListener {
    void onItemLongClick(int position, boolean rearrange, ArrayList<Result> contentList);
}
