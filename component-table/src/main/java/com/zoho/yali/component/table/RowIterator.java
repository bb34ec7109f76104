/*
 * Walks the table's row iterator and hands out a ColumnIterator for the current row, numbering
 * rows from 0.
 */
package com.zoho.yali.component.table;

import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.core.view.ViewContext;

import java.util.Iterator;
import java.util.List;

/**
 * Moves over the rows of a table.
 */
public class RowIterator {

    private final ViewContext viewContext;
    private final List<Column> columns;
    private final Iterator<? extends List<?>> rows;
    private List<?> row;
    /**
     * Becomes 0 on the first nextRow. Before any nextRow, columnIterator passes a null row and -1,
     * the same as a header iterator, so call nextRow first.
     */
    private int rowIndex = -1;

    RowIterator(ViewContext viewContext, List<Column> columns, Iterator<? extends List<?>> rows) {
        this.viewContext = viewContext;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Asks the underlying iterator, so it tells whether nextRow will succeed without moving.
     */
    public boolean hasNext() {
        return rows.hasNext();
    }

    /**
     * Moves to the next row; false past the last.
     */
    public boolean nextRow() {
        if (!rows.hasNext()) {
            return false;
        }
        row = rows.next();
        rowIndex++;
        return true;
    }

    /**
     * An iterator over the current row's cells.
     */
    public ColumnIterator columnIterator() {
        return new ColumnIterator(viewContext, columns, row, rowIndex);
    }
}
