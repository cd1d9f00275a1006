/* Stand-in for the social service SDK's session event hub: keeps listener lists and notifies them. */
package com.facebook.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells registered listeners about logins and logouts. */
public class SessionEvents {

    /** Hears login results. */
    public interface AuthListener {
        /** Called when a login succeeded. */
        void onAuthSucceed();

        /** Called when a login failed, with the reason. */
        void onAuthFail(String error);
    }

    /** Hears logouts. */
    public interface LogoutListener {
        /** Called when a logout starts. */
        void onLogoutBegin();

        /** Called when a logout is done. */
        void onLogoutFinish();
    }

    private static final List<AuthListener> AUTH_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<LogoutListener> LOGOUT_LISTENERS = new CopyOnWriteArrayList<>();

    /** Registers a login listener. */
    public static void addAuthListener(AuthListener listener) {
        AUTH_LISTENERS.add(listener);
    }

    /** Registers a logout listener. */
    public static void addLogoutListener(LogoutListener listener) {
        LOGOUT_LISTENERS.add(listener);
    }

    /** Unregisters a login listener. */
    public static void removeAuthListener(AuthListener listener) {
        AUTH_LISTENERS.remove(listener);
    }

    /** Unregisters a logout listener. */
    public static void removeLogoutListener(LogoutListener listener) {
        LOGOUT_LISTENERS.remove(listener);
    }

    /** Tells the login listeners that a login succeeded. */
    public static void onLoginSuccess() {
        for (AuthListener listener : AUTH_LISTENERS) {
            listener.onAuthSucceed();
        }
    }

    /** Tells the login listeners that a login failed. */
    public static void onLoginError(String error) {
        for (AuthListener listener : AUTH_LISTENERS) {
            listener.onAuthFail(error);
        }
    }

    /** Tells the logout listeners that a logout starts. */
    public static void onLogoutBegin() {
        for (LogoutListener listener : LOGOUT_LISTENERS) {
            listener.onLogoutBegin();
        }
    }

    /** Tells the logout listeners that a logout is done. */
    public static void onLogoutFinish() {
        for (LogoutListener listener : LOGOUT_LISTENERS) {
            listener.onLogoutFinish();
        }
    }
}
