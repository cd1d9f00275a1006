/* Stand-in for the social service SDK's login button: a tap logs in as the user named by the
   system property "facebook.user", or logs out when a session is valid. */
package com.facebook.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** Button that logs the session in or out. */
public class LoginButton extends Button {

    private static final String LOGGED_IN_TEXT = "登出";
    private static final String LOGGED_OUT_TEXT = "登录";

    private Facebook facebook;
    private Context context;

    /** Makes the button in code. */
    public LoginButton(Context context) {
        super(context);
    }

    /** Makes the button from a layout. */
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the button to a session; the permissions are accepted and not checked. */
    public void init(Facebook facebook, String[] permissions, Context app) {
        this.facebook = facebook;
        this.context = app != null ? app : getContext();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginButton.this.facebook.isSessionValid()) {
                    logout();
                } else {
                    login();
                }
            }
        });
        updateText();
    }

    private void login() {
        String user = Facebook.configuredUser();
        if (user == null) {
            SessionEvents.onLoginError("no user");
            return;
        }
        facebook.setUser(user);
        SessionStore.save(facebook, context);
        updateText();
        SessionEvents.onLoginSuccess();
    }

    private void logout() {
        SessionEvents.onLogoutBegin();
        facebook.clearUser();
        SessionStore.clear(context);
        updateText();
        SessionEvents.onLogoutFinish();
    }

    private void updateText() {
        setText(facebook.isSessionValid() ? LOGGED_IN_TEXT : LOGGED_OUT_TEXT);
    }
}
