package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ItemClickValueListener {
    void onItemSelectedValueClick(android.view.View view, int position, boolean selected);
}
