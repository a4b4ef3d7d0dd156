/*
 * Row value for the Recents list; everything but count is fixed at construction, so folding
 * repeated calls into one row only raises count through setCount.
 */
package com.belvetia.contactinfoall.model;

/**
 * One row of the Recents list: a call (or a run of merged calls, see count) with the contact name
 * or number, the type label ("Outgoing", "Incoming", "Rejected", "Missed Call", "Unknown"), and
 * the time text (the duration given to the constructor is not shown).
 */
public class CallLogItem {
    private final String name;
    private final String number;
    private final String callType;
    private final String time;
    /**
     * The only mutable field; there is no range check, so any int, even 0 or negative, is kept.
     */
    private int count;

    public CallLogItem(String name, String number, String callType, String duration, String time, int count) {
        this.name = name;
        this.number = number;
        this.callType = callType;
        this.time = time;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCallType() {
        return callType;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
