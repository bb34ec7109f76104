/*
 * Orientation of exported pages; LANDSCAPE swaps A4's width and height.
 */
package com.zoho.yali.core.export.pdf;

public enum PageOrientation {
    PORTRAIT,
    LANDSCAPE
}
