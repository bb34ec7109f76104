/*
 * Static helpers that read a view's export password.
 */
package com.zoho.yali.core.export;

import com.zoho.yali.core.view.ViewContext;

public final class ExportUtils {

    private ExportUtils() {
    }

    /**
     * True when the view's export password is set and not empty.
     */
    public static boolean isExportPasswordProtected(ViewContext viewContext) {
        String password = viewContext.exportPassword();
        return password != null && !password.isEmpty();
    }

    /**
     * Returns the stored value, which may be null or empty, so check isExportPasswordProtected
     * first.
     */
    public static String getExportPassword(ViewContext viewContext) {
        return viewContext.exportPassword();
    }
}
