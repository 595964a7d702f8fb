package com.gardanex.ingenium.yourcoaching.util.compression;

import android.view.View;

/** Sticky list headers: what a list adapter tells about its header rows. */
public class HeaderDecor {

    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
