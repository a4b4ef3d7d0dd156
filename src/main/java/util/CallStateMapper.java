/*
 * Subtracts one, so mode 1 gives 0 and 3 gives 2; any other mode falls outside, e.g. 0 gives -1.
 */
package util;

/**
 * Maps the call mode of CallHelper.getCallMode() (1 one call, 2 two calls, 3 conference) to the
 * index the call screens switch on (0, 1, 2).
 */
public final class CallStateMapper {

    public static int toIndex(int mode) {
        return mode - 1;
    }
}
