/*
 * Cursor over the cells of one row, or of the header, that builds a ColumnTransformerContext for
 * each column in turn for the writers.
 */
package com.zoho.yali.component.table;

import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.core.view.ViewContext;

import java.util.List;

/**
 * Moves over the cells of one row, or of the header, column by column.
 */
public class ColumnIterator {

    private final ViewContext viewContext;
    private final List<Column> columns;
    private final List<?> cells;
    private final int rowIndex;
    /**
     * Starts at -1, so getColumn and transformerContext are valid only after nextColumn has
     * returned true.
     */
    private int fieldIndex = -1;

    /**
     * @param cells the row's values; null for the header
     */
    ColumnIterator(ViewContext viewContext, List<Column> columns, List<?> cells, int rowIndex) {
        this.viewContext = viewContext;
        this.columns = columns;
        this.cells = cells;
        this.rowIndex = rowIndex;
    }

    public int columnCount() {
        return columns.size();
    }

    /**
     * Moves to the next column; false past the last.
     */
    public boolean nextColumn() {
        // The index stops at the column count, so calls past the end keep returning false. With
        // two columns it goes 0, 1, then 2, and stays at 2.
        if (fieldIndex < columns.size()) {
            fieldIndex++;
        }
        return fieldIndex < columns.size();
    }

    public Column getColumn() {
        return columns.get(fieldIndex);
    }

    /**
     * The current cell.
     */
    public ColumnTransformerContext transformerContext() {
        Column column = getColumn();
        // Header cells take the column's name. A row must hold a value for every column, or
        // List.get throws.
        Object value = cells == null ? column.name() : cells.get(fieldIndex);
        return new ColumnTransformerContext(viewContext, column.fieldType(), value, rowIndex, fieldIndex);
    }
}
