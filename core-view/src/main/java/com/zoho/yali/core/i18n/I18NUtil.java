/*
 * Non-instantiable helper that returns the JVM default locale, read again on every call.
 */
package com.zoho.yali.core.i18n;

import java.util.Locale;

public final class I18NUtil {

    private I18NUtil() {
    }

    /**
     * The current locale: the JVM's default.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
