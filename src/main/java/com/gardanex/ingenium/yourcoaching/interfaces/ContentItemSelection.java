package com.gardanex.ingenium.yourcoaching.interfaces;

/** A lecture (section content) chosen in a purchased course's content list. */
public interface ContentItemSelection {
    void onContentItemClick(int position, String fileLink, String fileType);

    void onContentItemClick(int position, String fileLink, String fileType, String id, String testType, String langType, String name, String operation);

    void onContentItemClick(int position, String fileLink, String fileType, String id, String testType, String langType, String name, String operation, Integer section_has_file_id, String total_time, String finished_time);
}
