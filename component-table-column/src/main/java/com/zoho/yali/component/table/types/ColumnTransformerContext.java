package com.zoho.yali.component.table.types;

import com.zoho.yali.core.types.uicontrol.FieldTransformerContext;
import com.zoho.yali.core.types.uicontrol.FieldType;
import com.zoho.yali.core.view.ViewContext;

/**
 * One cell of a table.
 *
 * @param transformedValue the cell's value; the column's name for a header cell
 * @param rowIndex the row's index from 0; -1 for a header cell
 * @param fieldIndex the column's index from 0
 */
public record ColumnTransformerContext(ViewContext viewContext, FieldType fieldType, Object transformedValue,
        int rowIndex, int fieldIndex) implements FieldTransformerContext {
}
