package com.zoho.yali.config.view.table;

/**
 * The message a table shows when it has no rows.
 *
 * @param title the message's title
 * @param body the message's text
 * @param icon the icon's path, resolved against the view's folder; null for none
 */
public record EmptyTableMessageConfig(String title, String body, String icon) {
}
