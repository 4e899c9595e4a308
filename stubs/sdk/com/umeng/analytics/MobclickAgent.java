/* Stand-in for the Umeng analytics SDK (not available here): records events in memory, sends nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> resumedPages = Collections.synchronizedList(new ArrayList<String>());
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

    private MobclickAgent() {
    }

    /** Counts one event with the given id. */
    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** Marks the start of a session (page) for the given context. */
    public static void onResume(Context context) {
        resumedPages.add(context == null ? "null" : context.getClass().getName());
    }

    /** Marks the end of the session started by onResume. */
    public static void onPause(Context context) {
        resumedPages.remove(context == null ? "null" : context.getClass().getName());
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    /** The event ids recorded so far, oldest first (a copy). */
    public static List<String> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Class names of the contexts that are resumed and not yet paused. */
    public static List<String> getResumedPages() {
        synchronized (resumedPages) {
            return new ArrayList<>(resumedPages);
        }
    }

    public static void clearRecordedEvents() {
        events.clear();
    }
}
