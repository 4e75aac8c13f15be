/*
 * Start and end callbacks; the end one carries only status and message strings.
 */
package com.lorsator.interfaces;

public interface SuccessListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message);
}
