/*
 * Holds string constants named for logging: a location key, entering and leaving, an element key,
 * a click, and opening or quitting the app.
 */
package com.norrofen.caoshuzidian.utils;

public class FirebaseEvent {
    public final static String WHERE = "Where";
    public final static String ENTER = "Enter";
    public final static String LEAVE = "Leave";
    public final static String ELEMENT = "Element";
    public final static String CLICK = "Click";
    public final static String OPEN = "Open App";
    public final static String QUIT = "Quite App";
}
