/*
 * Start and end callbacks; the end one carries the user's id, name, email and image.
 */
package com.lorsator.interfaces;

public interface SocialLoginListener {
    void onStart();
    void onEnd(String success, String verifyStatus, String message, String userId,String userName, String userEmail, String userImage);
}
