/*
 * Static helper that turns a view's resource name into a path string.
 */
package com.zoho.yali.core.view;

import java.nio.file.Path;

public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * The path of a view's resource, such as an icon, resolved against its context's folder.
     */
    public static String getResourcePath(ViewContext viewContext, String resource) {
        // For example, folder "." and "icon.png" give "./icon.png" on Unix.
        return Path.of(viewContext.resourceFolder()).resolve(resource).toString();
    }
}
