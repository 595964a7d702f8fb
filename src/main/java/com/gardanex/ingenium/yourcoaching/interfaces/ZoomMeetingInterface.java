package com.gardanex.ingenium.yourcoaching.interfaces;

/** Starts or joins a Zoom meeting of a live class (AdapterLiveClasses -> FragmentLiveStream). */
public interface ZoomMeetingInterface {
    void onMeetingStart(String meetingId, String password, String streamStatus, String firstName, String lastName);
}
