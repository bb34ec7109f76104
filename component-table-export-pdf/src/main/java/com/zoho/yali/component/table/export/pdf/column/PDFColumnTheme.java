/*
 * Defines the styling a PDF column writer asks of a field's theme: fonts for header and data text,
 * plus setters that style a cell and return the cell to add.
 */
package com.zoho.yali.component.table.export.pdf.column;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.view.Theme;

public interface PDFColumnTheme extends Theme {

    public Font getHeaderCellFont(ColumnTransformerContext context);
    public Font getDataCellFont(ColumnTransformerContext context);
    public PdfPCell setHeaderCellAttributes(PdfPCell cell, ColumnTransformerContext context, PDFWriterContext pdfWriterContext);
    public PdfPCell setDataCellAttributes(PdfPCell pdfPCell,ColumnTransformerContext context, PDFWriterContext pdfWriterContext);
    /**
     * Takes no cell argument, so any cell it returns is built by the implementation itself.
     */
    public PdfPCell setNoDataCellAttributes(ColumnTransformerContext context, PDFWriterContext pdfWriterContext);
}
