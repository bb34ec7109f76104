/*
 * Holds a table view's data as passed, without copying, and gives writers fresh iterators over it.
 * The header iterator's row index -1 marks header cells, and the row iterator numbers rows from 0.
 */
package com.zoho.yali.component.table;

import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.config.view.table.EmptyTableMessageConfig;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import java.util.List;

/**
 * A table view: its title, columns and rows, the message it shows without rows, and the view models
 * written with it, such as its aggregation summary.
 */
public class TableViewModel implements ViewModel {

    private final ViewContext viewContext;
    private final String title;
    private final List<Column> columns;
    /**
     * Any Iterable of rows; nothing here counts the rows or checks them against the column count.
     */
    private final Iterable<? extends List<?>> rows;
    private final EmptyTableMessageConfig emptyTableMessage;
    private final List<ViewModel> subViewModels;

    /**
     * @param rows each row a list of its cells' transformed values, in column order
     * @param emptyTableMessage the message shown without rows; may be null
     */
    public TableViewModel(ViewContext viewContext, String title, List<Column> columns,
            Iterable<? extends List<?>> rows, EmptyTableMessageConfig emptyTableMessage,
            List<ViewModel> subViewModels) {
        this.viewContext = viewContext;
        this.title = title;
        this.columns = columns;
        this.rows = rows;
        this.emptyTableMessage = emptyTableMessage;
        this.subViewModels = subViewModels;
    }

    @Override
    public ViewContext viewContext() {
        return viewContext;
    }

    public String title() {
        return title;
    }

    public List<ViewModel> getSubViewModels() {
        return subViewModels;
    }

    public EmptyTableMessageConfig getEmptyTableMessage() {
        return emptyTableMessage;
    }

    /**
     * An iterator over the header cells, whose values are the columns' names.
     */
    public ColumnIterator newHeaderIterator() {
        // A null cell list makes ColumnIterator use each column's name as the value, and the index
        // -1 sends TableTypeValueWriter to writeForHeader.
        return new ColumnIterator(viewContext, columns, null, -1);
    }

    /**
     * A new iterator over the rows.
     */
    public RowIterator rowIterator() {
        // Each call asks the Iterable for a new iterator, so the rows can be walked again only if
        // the Iterable supports more than one pass.
        return new RowIterator(viewContext, columns, rows.iterator());
    }
}
