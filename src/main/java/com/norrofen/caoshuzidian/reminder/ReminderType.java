/*
 * Kinds of reminder content. ReminderDetailsFragment looks these up by ordinal, so the order of
 * the constants decides how stored type numbers are read.
 */
package com.norrofen.caoshuzidian.reminder;

public enum ReminderType {
    PLAIN_TEXT,
    HTML
}
