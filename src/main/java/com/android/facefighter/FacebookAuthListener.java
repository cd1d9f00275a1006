/*
 * Reports a login result through FacebookMain's static views: success writes a logged-in message
 * to the status text and shows the post button, and failure writes the error after a failure
 * prefix.
 */
package com.android.facefighter;

import android.view.View;

import com.facebook.android.SessionEvents.AuthListener;

public class FacebookAuthListener implements AuthListener {

  final FacebookMain facebookMain;

  public FacebookAuthListener (FacebookMain facebookMain) { this.facebookMain = facebookMain; }

    @Override
    public void onAuthSucceed() {
        FacebookMain.statusText.setText("您已登录! ");
        FacebookMain.postButton.setVisibility (View.VISIBLE);
    }

    @Override
    public void onAuthFail(String error) {
        FacebookMain.statusText.setText("登录失败: " + error);
    }
  }
