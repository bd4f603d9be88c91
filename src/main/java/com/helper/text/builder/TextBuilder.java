package com.helper.text.builder;

/**
 * Small helpers for building a text in steps, as LibraryVersion.toString does.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    /** Starts a builder holding the given text. */
    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends value and then end to the builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
