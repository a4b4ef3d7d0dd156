/*
 * Wraps the given text in a new StringBuilder that starts with that text.
 */
package app.util;

/**
 * Starts the builder the contact form joins the name parts in.
 */
public final class NameBuilder {

    public static StringBuilder builderFor(String text) {
        return new StringBuilder(text);
    }
}
