/*
 * STAND-IN for com.hbisoft.hbrecorder.HBRecorderListener (HBRecorder screen-recording library, not
 * served): the callbacks the recorder reports to.
 */
package com.hbisoft.hbrecorder;

public interface HBRecorderListener {
    void HBRecorderOnComplete();

    void HBRecorderOnError(int errorCode, String reason);
}
