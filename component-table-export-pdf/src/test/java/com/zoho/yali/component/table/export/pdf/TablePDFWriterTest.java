package com.zoho.yali.component.table.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.component.table.export.pdf.column.SimpleColumnPDFWriter;
import com.zoho.yali.config.view.table.EmptyTableMessageConfig;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.types.uicontrol.FieldType;
import com.zoho.yali.core.view.Theme;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMStreamingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TablePDFWriterTest {

    static ViewContext context(String password, Theme theme) {
        return new ViewContext("Orders", "src/test/resources", password, theme);
    }

    /** A table of orders with an Order and a Qty column and the given number of rows. */
    static TableViewModel table(ViewContext context, int rowCount, EmptyTableMessageConfig message,
            List<ViewModel> subViewModels) {
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 1; i <= rowCount; i++) {
            rows.add(List.of("ORD-" + i, i));
        }
        List<Column> columns = List.of(new Column("Order", new FieldType(null), new SimpleColumnPDFWriter()),
                new Column("Qty", new FieldType(null), new SimpleColumnPDFWriter()));
        return new TableViewModel(context, "Open orders", columns, rows, message, subViewModels);
    }

    /** Writes the model as its callers do: through ViewModel.write, with TablePDFWriter in the context. */
    static byte[] export(ViewModel model) throws VMStreamingException {
        PDFWriterContext writerContext = new PDFWriterContext();
        writerContext.addWriter(TableViewModel.class, new TablePDFWriter());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        model.write(writerContext, out);
        return out.toByteArray();
    }

    static String text(PdfReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
        }
        return text.toString();
    }

    /** Asserts that the parts stand in the text in this order. */
    static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, () -> "'" + part + "' missing after offset in:\n" + text);
            from = at + part.length();
        }
    }

    @Test
    void exportsTitleHeaderAndEveryRowOnA4Portrait() throws Exception {
        PdfReader reader = new PdfReader(export(table(context(null, null), 25, null, List.of())));
        List<String> parts = new ArrayList<>(List.of("Open orders", "Order Qty"));
        for (int i = 1; i <= 25; i++) {
            parts.add("ORD-" + i + " " + i + "\n");
        }
        assertInOrder(text(reader), parts.toArray(String[]::new));
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth());
        assertEquals(PageSize.A4.getHeight(), reader.getPageSize(1).getHeight());
        assertEquals("Acme", reader.getInfo().get("Author"));
    }
}
