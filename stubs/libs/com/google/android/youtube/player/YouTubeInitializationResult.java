/*
 * STAND-IN for the YouTube Android Player API's YouTubeInitializationResult (not served): the reasons
 * an initialize() can fail.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING, INVALID_APPLICATION_SIGNATURE, NETWORK_ERROR
}
