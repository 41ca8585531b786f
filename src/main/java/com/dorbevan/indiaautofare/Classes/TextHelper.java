package com.dorbevan.indiaautofare.Classes;

/**
 * String checks used before reading user input.
 */
public class TextHelper {

    /**
     * Whitespace-only input counts as empty, and null returns true without throwing.
     */
    public static boolean StringIsNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
