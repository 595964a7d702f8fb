/*
 * STAND-IN for com.pedro.rtplibrary.rtmp.RtmpCamera1 (rtmp-rtsp-stream-client-java, streams the
 * device camera over RTMP; not served). This machine has no camera or microphone, so preparing
 * audio/video fails and nothing streams; the members the app calls keep their state and report
 * connection failures to the ConnectCheckerRtmp.
 */
package com.pedro.rtplibrary.rtmp;

import android.content.Context;
import android.view.SurfaceView;

import net.ossrs.rtmp.ConnectCheckerRtmp;

public class RtmpCamera1 {
    private final ConnectCheckerRtmp connectChecker;
    private boolean streaming;
    private boolean recording;
    private boolean previewing;

    public RtmpCamera1(SurfaceView surfaceView, ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    public RtmpCamera1(Context context, ConnectCheckerRtmp connectChecker) {
        this.connectChecker = connectChecker;
    }

    /** No microphone on this machine. */
    public boolean prepareAudio() {
        return false;
    }

    /** No camera on this machine. */
    public boolean prepareVideo() {
        return false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startStream(String url) {
        streaming = false;
        if (connectChecker != null) connectChecker.onConnectionFailedRtmp("no camera on this device");
    }

    public void stopStream() {
        if (streaming && connectChecker != null) connectChecker.onDisconnectRtmp();
        streaming = false;
    }

    /** Retries are not possible without a camera. */
    public boolean reTry(long delay, String reason) {
        return false;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isOnPreview() {
        return previewing;
    }

    public void stopRecord() {
        recording = false;
    }
}
