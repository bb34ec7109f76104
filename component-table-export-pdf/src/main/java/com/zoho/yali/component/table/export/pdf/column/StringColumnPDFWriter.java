/*
 * Writes data cells for a string column whose transformed value is a map of rendered parts rather
 * than plain text. The parts are joined into one phrase in a fixed order: prefix icon, prefix
 * text, main content, suffix text, suffix icon. Icons become inline images loaded from view
 * resources, and text goes through the shared data font selector. Headers are written as in the
 * parent class.
 */
package com.zoho.yali.component.table.export.pdf.column;

import com.lowagie.text.Chunk;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.core.export.pdf.PDFFontLoader;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewUtil;
import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Objects;

public class StringColumnPDFWriter extends SimpleColumnPDFWriter {
    @Override
    protected void writeForCell(ColumnTransformerContext transformerContext, VMWriterContext context, OutputStream outputStream) throws VMStreamingException {
        PdfPTable dataTable = (PdfPTable)context.get("PDFTable");
        Object value = transformerContext.transformedValue();
        ViewContext viewContext = transformerContext.viewContext();

        Phrase ph = new Phrase();
        PDFColumnTheme columnTheme = this.getColumnTheme(transformerContext);
        if(transformerContext.rowIndex() == 0) {
            selector = PDFFontLoader.getFontSelector(columnTheme.getDataCellFont(transformerContext));
        }
        // An exception takes the place of the whole map, and only its message is shown.
        if (value instanceof Exception){
            ph.add(selector.process(Objects.toString(((Exception) value).getMessage(), "")));
        }
        else {
            // A value that is neither an exception nor a map fails this cast, and every part
            // except VALUE must be a String or null.
            Map<String, Object> renderedAttributes = (Map<String, Object>) value;
            String prefixText = (String) renderedAttributes.get("PREFIX_TEXT");
            String prefixIcon = (String) renderedAttributes.get("PREFIX_ICON");
            String suffixText = (String) renderedAttributes.get("SUFFIX_TEXT");
            String suffixIcon = (String) renderedAttributes.get("SUFFIX_ICON");
            String replaceText = (String) renderedAttributes.get("REPLACE_TEXT");
            String replaceIcon = (String) renderedAttributes.get("REPLACE_ICON");
            try {
                if (prefixIcon != null) {
                    // Offsets of 0, 0 place the image at the text position with no shift.
                    ph.add(new Chunk(Image.getInstance(ViewUtil.getResourcePath(viewContext, prefixIcon)), 0, 0));
                }
                if (prefixText != null) {
                    ph.add(selector.process(prefixText));
                }
                Object colValue = renderedAttributes.get("VALUE");
                // The main content comes from REPLACE_TEXT, then REPLACE_ICON, then VALUE through
                // toString. For example, PREFIX_TEXT "$", VALUE 12 and SUFFIX_TEXT " USD" give
                // "$12 USD", while a REPLACE_TEXT of "n/a" gives "$n/a USD".
                if (replaceText != null) {
                    ph.add(selector.process(replaceText));
                } else if (replaceIcon != null) {
                    ph.add(new Chunk(Image.getInstance(ViewUtil.getResourcePath(viewContext, replaceIcon)), 0, 0));
                } else {
                    if (colValue != null) {
                        ph.add(selector.process(colValue.toString()));
                    }
                }
                if (suffixText != null) {
                    ph.add(selector.process(suffixText));
                }

                if (suffixIcon != null) {
                    ph.add(new Chunk(Image.getInstance(ViewUtil.getResourcePath(viewContext, suffixIcon)), 0, 0));
                }
            } catch (IOException e) {
                throw new VMStreamingException(e.getMessage(), e);
            }
        }
        PdfPCell dataCell = columnTheme.setDataCellAttributes(new PdfPCell(ph),transformerContext,  (PDFWriterContext) context);
        dataTable.addCell(dataCell);
    }
}
