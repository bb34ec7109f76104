package com.zoho.yali.core.view;

/**
 * Marker for the styling that a view's writers apply.
 */
public interface Theme {
}
