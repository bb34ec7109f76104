/*
 * Default column styling, used when a field supplies no theme: bold white 10-point header text on
 * a solid background, 11-point data text, and borderless data rows with alternating backgrounds.
 * Both fonts use the loader's primary font family, and each call builds a new Font.
 */
package com.zoho.yali.component.table.export.pdf.column;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.core.export.pdf.PDFFontLoader;
import com.zoho.yali.core.export.pdf.PDFWriterContext;

import java.awt.Color;

public class YaliPDFColumnTheme  implements PDFColumnTheme {
    @Override
    public Font getHeaderCellFont(ColumnTransformerContext columnTransformerContext) {
        return new Font(PDFFontLoader.getPrimaryFont(), 10f, Font.BOLD,Color.WHITE);
    }

    @Override
    public Font getDataCellFont(ColumnTransformerContext columnTransformerContext) {
        return new Font(PDFFontLoader.getPrimaryFont(), 11f);
    }

    @Override
    public PdfPCell setHeaderCellAttributes(PdfPCell headerCell, ColumnTransformerContext columnTransformerContext, PDFWriterContext writerContext) {
        headerCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // The first column (fieldIndex 0) gets no left border, so the white 1-point lines appear
        // only between columns, not at the table's left edge.
        headerCell.setBorder(columnTransformerContext.fieldIndex() == 0?Rectangle.TOP|Rectangle.BOTTOM:Rectangle.TOP|Rectangle.BOTTOM|Rectangle.LEFT);
        headerCell.setBorderColor(Color.WHITE);
        headerCell.setBackgroundColor(Color.decode("#607D8B"));
        headerCell.setBorderWidth(1);
        headerCell.setPadding(7);
        return headerCell;
    }

    @Override
    public PdfPCell setDataCellAttributes(PdfPCell dataCell, ColumnTransformerContext columnTransformerContext, PDFWriterContext writerContext) {
        dataCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        dataCell.setPadding(7);
        dataCell.setBorder(Rectangle.NO_BORDER);
        dataCell.setBorderWidth(Rectangle.UNDEFINED);
        // Even rows take the first color and odd rows the second, so rows 0 and 2 get #FFFFFF and
        // row 1 gets #F9F9F9.
        String colorCode = columnTransformerContext.rowIndex() % 2 == 0 ?"#FFFFFF":"#F9F9F9";
        dataCell.setBackgroundColor(Color.decode(colorCode));
        return dataCell;
    }

    @Override
    public PdfPCell setNoDataCellAttributes(ColumnTransformerContext columnTransformerContext, PDFWriterContext writerContext) {
        return null;
    }
}
