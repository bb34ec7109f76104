package com.zoho.yali.core.view;

/**
 * The view being exported.
 *
 * @param name the view's name
 * @param resourceFolder the folder its icons resolve against
 * @param exportPassword the password its export is protected with; null for none
 * @param theme its configured theme; null for the writer's default
 */
public record ViewContext(String name, String resourceFolder, String exportPassword, Theme theme) {
}
