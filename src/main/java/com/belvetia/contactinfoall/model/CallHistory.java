/*
 * Immutable value object for one call-history row; all three fields are display text, set once in
 * the constructor and only read back through the getters.
 */
package com.belvetia.contactinfoall.model;

/**
 * One past call of a number on the call-history screen: the type label ("Incoming", "Outgoing",
 * "Missed Call", "Rejected"), when it happened and how long it lasted, as display texts.
 */
public class CallHistory {
    private final String callType;
    private final String dateTime;
    private final String duration;

    /**
     * Stores the texts as given, with no null check or formatting.
     */
    public CallHistory(String callType, String dateTime, String duration) {
        this.callType = callType;
        this.dateTime = dateTime;
        this.duration = duration;
    }

    public String getCallType() {
        return callType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDuration() {
        return duration;
    }
}
