package app.util;

/**
 * Starts the builder the contact form joins the name parts in.
 */
public final class CallStateMapper {

    public static StringBuilder builderFor(String text) {
        return new StringBuilder(text);
    }
}
