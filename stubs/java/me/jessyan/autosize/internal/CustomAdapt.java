/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize), which no registry serves: the
 * interface a screen implements to give the design size it is laid out for. Nothing here rescales
 * the screen; it keeps the project's screens compiling and running.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Whether the design size is the screen's width (true) or height (false). */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
