/*
 * STAND-IN for com.hbisoft.hbrecorder.HBRecorder (HBRecorder screen-recording library, not served).
 * It records the device screen through MediaProjection into a file. This machine has no screen to
 * capture, so starting a recording reports an error to the listener and nothing is written; the
 * settings the app makes are kept, and stopping a started recording reports completion.
 */
package com.hbisoft.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class HBRecorder {
    public static final int SETTINGS_ERROR = 38;

    private final Context context;
    private final HBRecorderListener listener;
    private boolean customSettings;
    private boolean hdVideo = true;
    private boolean audioEnabled = true;
    private int videoBitrate;
    private int notificationSmallIcon;
    private String notificationTitle;
    private String notificationDescription;
    private String outputPath;
    private String fileName;
    private boolean recording;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void enableCustomSettings() { customSettings = true; }

    public void recordHDVideo(boolean hd) { hdVideo = hd; }

    public void isAudioEnabled(boolean enabled) { audioEnabled = enabled; }

    public void setVideoBitrate(int bitrate) { videoBitrate = bitrate; }

    public void setNotificationSmallIcon(int drawable) { notificationSmallIcon = drawable; }

    public void setNotificationTitle(String title) { notificationTitle = title; }

    public void setNotificationDescription(String description) { notificationDescription = description; }

    public void setOutputPath(String path) { outputPath = path; }

    public void setFileName(String name) { fileName = name; }

    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        recording = false;
        if (listener != null) {
            listener.HBRecorderOnError(SETTINGS_ERROR, "Screen recording is not available on this device");
        }
    }

    public void stopScreenRecording() {
        if (recording) {
            recording = false;
            if (listener != null) {
                listener.HBRecorderOnComplete();
            }
        }
    }

    public boolean isBusyRecording() { return recording; }
}
