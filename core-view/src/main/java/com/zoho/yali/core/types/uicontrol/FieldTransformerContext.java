/*
 * Accessors a TypeValueWriter receives for one field: its view context, its field type and its
 * already transformed value.
 */
package com.zoho.yali.core.types.uicontrol;

import com.zoho.yali.core.view.ViewContext;

/**
 * One field's value, transformed for writing, with its view and type.
 */
public interface FieldTransformerContext {

    ViewContext viewContext();

    FieldType fieldType();

    Object transformedValue();
}
