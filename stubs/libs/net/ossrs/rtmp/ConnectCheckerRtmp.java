/*
 * STAND-IN for net.ossrs.rtmp.ConnectCheckerRtmp (rtmp-rtsp-stream-client-java, RTMP camera
 * streaming from a device; not served): the connection callbacks the app implements.
 */
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
    void onConnectionSuccessRtmp();

    void onConnectionFailedRtmp(String reason);

    void onNewBitrateRtmp(long bitrate);

    void onDisconnectRtmp();

    void onAuthErrorRtmp();

    void onAuthSuccessRtmp();
}
