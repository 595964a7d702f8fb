package com.gardanex.ingenium.yourcoaching.interfaces;

public interface ItemClickViewPositionListener {
    void onItemClick(int position, String value);
}
