/*
 * Formats one aggregate value with a NumberFormat for the current locale. The method keeps no
 * state and reads the locale again on every call.
 */
package com.zoho.yali.component.table.aggregation;

import com.zoho.yali.core.i18n.I18NUtil;
import com.zoho.yali.core.view.ViewContext;

import java.text.NumberFormat;

public final class AggregationValueTransfomer {

    private AggregationValueTransfomer() {
    }

    /**
     * The aggregate's value formatted as a number of the current locale; a value that can't be
     * formatted is returned as the exception raised, not thrown.
     */
    public static Object transform(ViewContext viewContext, String columnName, Object value) {
        // A value that is not a Number, such as the JSON string "many", makes format throw
        // IllegalArgumentException.
        try {
            return NumberFormat.getInstance(I18NUtil.getLocale()).format(value);
        } catch (IllegalArgumentException e) {
            return e;
        }
    }
}
