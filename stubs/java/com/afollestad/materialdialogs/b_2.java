/*
 * Stand-in for the dialogs library's dialog action, handed to f.j when a button is pressed.
 */
package com.afollestad.materialdialogs;

public enum b_2 {
    /**
     * Lacks NEUTRAL, NEGATIVE.
     */
    POSITIVE
}
