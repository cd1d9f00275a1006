/* Stand-in for the achievements service's dashboard: only counts how often it was asked for. */
package com.openfeint.api.ui;

/** Achievements dashboard of an outside service. */
public class Dashboard {

    /** How many times open() was called. */
    public static int openCount;

    /** Records that the dashboard was asked for. */
    public static synchronized void open() {
        // This opens nothing, unlike OpenFeint's Dashboard.open.
        openCount++;
    }
}
