/*
 * STAND-IN for the YouTube Android Player API's YouTubeThumbnailLoader (not served). Only the members
 * the app calls. It keeps the video asked for; YouTube's image servers can't be reached from this
 * machine, so a thumbnail is reported as not loaded (NETWORK_ERROR) and the view keeps its placeholder.
 */
package com.google.android.youtube.player;

public class YouTubeThumbnailLoader {

    public enum ErrorReason { NETWORK_ERROR, NOT_FOUND, INTERNAL_ERROR }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private String videoId;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        if (released) throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
        this.videoId = videoId;
        view.setContentDescription(videoId);
        report();
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
        report();
    }

    private void report() {
        if (listener != null && videoId != null) {
            final OnThumbnailLoadedListener l = listener;
            view.post(() -> l.onThumbnailError(view, ErrorReason.NETWORK_ERROR));
        }
    }

    public void release() {
        released = true;
    }
}
