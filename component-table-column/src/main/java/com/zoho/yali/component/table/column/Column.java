package com.zoho.yali.component.table.column;

import com.zoho.yali.core.types.uicontrol.FieldType;
import com.zoho.yali.core.types.uicontrol.TypeValueWriter;

/**
 * A table column.
 *
 * @param name the column's name, shown in its header cell
 * @param fieldType the type of its values
 * @param writer the column's own writer for the format written, one instance per column
 */
public record Column(String name, FieldType fieldType, TypeValueWriter writer) {
}
