/*
 * Two static helpers. The first is a child-view lookup by id used by the view bindings. The second
 * is a call-log query that turns one number's calls into CallHistory rows, each with a readable
 * type, a date-time text and a duration text.
 */
package com.belvetia.contactinfoall;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import calllog.CallLogUtils;

import com.belvetia.contactinfoall.model.CallHistory;

import java.util.ArrayList;

/**
 * Static helpers: {@code findChildViewById} does what AndroidX ViewBindings.findChildViewById
 * does for the hand-written bindings; {@code getCallHistory} reads the call history of one number.
 */
public final class AppUtils {

    /**
     * Finds the view with this id among the children of rootView (the root itself is not
     * checked). Null when rootView is not a ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        // A null rootView also fails the instanceof check, so the method returns null.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // findViewById on a child checks that child and all its descendants, so the search
            // runs depth-first in child order and the first match wins.
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Every call-log row whose number equals phoneNumber, newest first, as CallHistory items. The
     * type labels match the ones the call-log screens compare against; an unknown type is
     * "Unknown".
     */
    public static ArrayList<CallHistory> getCallHistory(Context context, String phoneNumber) {
        // The list is always returned; it is empty rather than null when there is nothing to show.
        ArrayList<CallHistory> history = new ArrayList<>();
        if (phoneNumber == null) {
            return history;
        }
        String[] projection = {CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        // The number is bound as an argument and compared as exact text, newest date first, so
        // "+919876543210" does not match a row stored as "9876543210".
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
                CallLog.Calls.NUMBER + " = ?", new String[]{phoneNumber}, CallLog.Calls.DATE + " DESC");
        // A null cursor gives the empty list.
        if (cursor == null) {
            return history;
        }
        while (cursor.moveToNext()) {
            // Column indexes are looked up on every row; getColumnIndexOrThrow throws if a column
            // is missing.
            int type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
            long date = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
            String callType;
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    callType = "Incoming";
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    callType = "Outgoing";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    callType = "Missed Call";
                    break;
                case CallLog.Calls.REJECTED_TYPE:
                    callType = "Rejected";
                    break;
                default:
                    callType = "Unknown";
                    break;
            }
            // Joins the two CallLogUtils formats, for example "05 Mar 2025, 09:41 AM".
            String dateTime = CallLogUtils.formatDate(date) + ", " + CallLogUtils.formatTime(date);
            // formatDuration gets the raw call type, so missed and rejected calls carry an empty
            // duration.
            history.add(new CallHistory(callType, dateTime, CallLogUtils.formatDuration(type, duration)));
        }
        // The cursor is closed after the loop, once every row has been copied into the list.
        cursor.close();
        return history;
    }
}
