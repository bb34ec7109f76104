/*
 * Routes each cell write to a header method or a row method by the cell's row index, so one writer
 * instance serves both a column's header and its data cells.
 */
package com.zoho.yali.component.table.types;

import com.zoho.yali.core.types.uicontrol.FieldTransformerContext;
import com.zoho.yali.core.types.uicontrol.TypeValueWriter;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.OutputStream;

/**
 * Writes a table's cells: header cells by {@link #writeForHeader}, row cells by {@link #writeForCell}.
 */
public abstract class TableTypeValueWriter implements TypeValueWriter {

    @Override
    public void write(FieldTransformerContext transformerContext, VMWriterContext context, OutputStream outputStream)
            throws VMStreamingException {
        // The cast assumes a table cell; any other FieldTransformerContext throws
        // ClassCastException here.
        ColumnTransformerContext columnContext = (ColumnTransformerContext) transformerContext;
        // Headers carry row index -1 from TableViewModel.newHeaderIterator, while RowIterator
        // numbers rows from 0, so the sign alone tells the two apart.
        if (columnContext.rowIndex() < 0) {
            writeForHeader(columnContext, context, outputStream);
        } else {
            writeForCell(columnContext, context, outputStream);
        }
    }

    protected abstract void writeForHeader(ColumnTransformerContext transformerContext, VMWriterContext context,
            OutputStream outputStream) throws VMStreamingException;

    protected abstract void writeForCell(ColumnTransformerContext transformerContext, VMWriterContext context,
            OutputStream outputStream) throws VMStreamingException;
}
