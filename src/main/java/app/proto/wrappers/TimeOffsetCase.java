/*
 * Closed set of three offset cases; any switch over it must handle all three.
 */
package app.proto.wrappers;

public enum TimeOffsetCase {
    UTC_OFFSET,
    TIME_ZONE,
    TIMEOFFSET_NOT_SET;
}
