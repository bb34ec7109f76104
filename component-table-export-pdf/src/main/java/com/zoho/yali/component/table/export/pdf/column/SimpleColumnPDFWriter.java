/*
 * Writes one table column into the PdfPTable kept in the writer context under the key "PDFTable".
 * Each header or data value becomes a PdfPCell whose text is run through a font selector and whose
 * look comes from the column theme. The theme is looked up once and cached. The data font selector
 * is shared with subclasses and is only rebuilt when row 0 is written, so each column's rows must
 * start at index 0.
 */
package com.zoho.yali.component.table.export.pdf.column;

import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.component.table.types.TableTypeValueWriter;
import com.zoho.yali.core.export.pdf.PDFFontLoader;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.view.Theme;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.OutputStream;
import java.util.Objects;
import java.util.Optional;

public class SimpleColumnPDFWriter extends TableTypeValueWriter {
    /**
     * Cached on first use, so a writer instance keeps whichever theme the first context supplied.
     */
    private PDFColumnTheme theme = null;
    protected FontSelector selector  = null;
    protected PDFColumnTheme getColumnTheme(ColumnTransformerContext transformerContext){
        if(theme == null) {
            Optional<Theme> optionalTheme = transformerContext.fieldType().theme();
            // A field theme that does not implement PDFColumnTheme makes this cast throw; a field
            // with no theme gets the default YaliPDFColumnTheme.
            theme = (PDFColumnTheme)optionalTheme.orElse(new YaliPDFColumnTheme());
        }
        return theme;
    }

    @Override
    protected void writeForHeader(ColumnTransformerContext transformerContext, VMWriterContext context, OutputStream outputStream) {

        PdfPTable dataTable = (PdfPTable) context.get("PDFTable");
        Object value = transformerContext.transformedValue();
        Object valueToWrite  = value;
        // An exception in place of a value is shown as its message, and a null message or null
        // value prints as an empty string.
        if(value instanceof  Exception){
            valueToWrite = ((Exception)value).getMessage();
        }
        PDFColumnTheme columnTheme = this.getColumnTheme(transformerContext);
        // A new header selector is built on every header call, unlike the data selector, which is
        // cached.
        PdfPCell cell = columnTheme.setHeaderCellAttributes(new PdfPCell(PDFFontLoader.getFontSelector(theme.getHeaderCellFont(transformerContext)).process(Objects.toString(valueToWrite, ""))), transformerContext,  (PDFWriterContext) context);
        dataTable.addCell(cell);
    }

    @Override
    protected void writeForCell(ColumnTransformerContext transformerContext, VMWriterContext context, OutputStream outputStream) throws VMStreamingException {
        PdfPTable dataTable = (PdfPTable)context.get("PDFTable");
        PDFColumnTheme columnTheme = this.getColumnTheme(transformerContext);
        Phrase ph = new Phrase();
        // the font selector is built on the first data row and reused for the following rows
        if(transformerContext.rowIndex() == 0) {
            selector = PDFFontLoader.getFontSelector(columnTheme.getDataCellFont(transformerContext));
        }
        Object value = transformerContext.transformedValue();
        // A null value still adds an empty cell, so later cells stay in their columns.
        if(value != null) {
            Object valueToWrite = value;
            if (value instanceof Exception) {
                valueToWrite = ((Exception) value).getMessage();
            }
            ph.add(selector.process(Objects.toString(valueToWrite, "")));
        }
        PdfPCell dataCell = columnTheme.setDataCellAttributes(new PdfPCell(ph), transformerContext, (PDFWriterContext) context);
        dataTable.addCell(dataCell);
    }
}
