/*
 * Handles navigation inside the activity's WebView. A link containing mailto opens an email
 * chooser with a preset subject and recipient and unlocks an achievement; any other link loads in
 * the same view. When a page finishes, it hides the activity's progress bar and enables or greys
 * out the back and forward buttons from the view's history.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.data.AchievementManager;
import com.game.data.AchievementType;

class AppyWebViewClient extends WebViewClient {

    final AppyViewActivity activity;

    AppyWebViewClient(AppyViewActivity activity) { super(); this.activity = activity; }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // The test is a plain substring match, so mailto anywhere in the URL takes this branch.
      if (url.contains ("mailto")) {
          Intent emailIntent = new Intent (android.content.Intent.ACTION_SEND);
          emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, "打人专打脸 Android 反馈 - 算我一个!");
          emailIntent.putExtra (android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@game-studio.example"});
          emailIntent.setType("text/plain");

          this.activity.startActivity (Intent.createChooser (emailIntent, "发送邮件:"));
          // The achievement is unlocked only when getInstance returns a manager.
          AchievementManager manager = AchievementManager.getInstance(false, null);
          if (manager != null)
            manager.unlock (AchievementType.IT_IS_WRITTEN);

      } else {
          view.loadUrl(url);
      }
      // Returning true tells the WebView that this client has handled the URL.
      return true;
    }

  @Override
  public void onPageFinished(WebView view, String url) {
      if (activity.progressBar.isShown ())
          activity.progressBar.setVisibility (View.GONE);
      // Enabled buttons get an opaque light color and disabled ones a translucent white.
      if (activity.webView.canGoBack ()) {
          activity.backButton.setEnabled (true);
          activity.backButton.setTextColor (Color.parseColor("#f9f6cf"));
      }
      else {
          activity.backButton.setEnabled (false);
          activity.backButton.setTextColor (Color.parseColor("#55FFFFFF"));
      }

      if (activity.webView.canGoForward ()) {
          activity.forwardButton.setEnabled (true);
          activity.forwardButton.setTextColor (Color.parseColor("#f9f6cf"));
      }
      else {
          activity.forwardButton.setEnabled (false);
          activity.forwardButton.setTextColor (Color.parseColor("#55FFFFFF"));
      }
  }
}
