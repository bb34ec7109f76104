/*
 * Checks TablePDFWriter end to end. Each test builds a TableViewModel with the static helpers,
 * writes it through ViewModel.write into a byte array, and reads the bytes back with OpenPDF's
 * PdfReader. It then checks the extracted text, page sizes, images, fonts, metadata, encryption
 * and log records. Log checks attach a capturing handler to the java.util.logging logger named
 * after a class. Text checks mostly use assertInOrder, because extraction joins a row's cells with
 * spaces and its rows with newlines.
 */
package com.zoho.yali.component.table.export.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.aggregation.AggregationViewModel;
import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.component.table.export.pdf.column.SimpleColumnPDFWriter;
import com.zoho.yali.component.table.export.pdf.column.StringColumnPDFWriter;
import com.zoho.yali.component.table.export.pdf.column.YaliPDFColumnTheme;
import com.zoho.yali.component.table.types.ColumnTransformerContext;
import com.zoho.yali.config.view.table.EmptyTableMessageConfig;
import com.zoho.yali.core.export.PostExportHandler;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.export.pdf.PageOrientation;
import com.zoho.yali.core.types.uicontrol.FieldType;
import com.zoho.yali.core.view.Theme;
import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;
import com.zoho.yali.core.view.model.VMStreamingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class TablePDFWriterTest {

    /** Holds the loggers that tests listen to, so that they are not collected. */
    private static final List<Logger> LOGGERS = new ArrayList<>();

    /** A sub view model that its own writer writes as a one-cell table. */
    record Note(ViewContext viewContext, String text) implements ViewModel {
    }

    /**
     * Builds a view named Orders whose folder is src/test/resources, where the tests expect
     * icon.png to load and missing.png to fail. A null password leaves the PDF unencrypted, and a
     * null theme leaves the writer to its default, which the first test expects to be A4 portrait.
     */
    static ViewContext context(String password, Theme theme) {
        return new ViewContext("Orders", "src/test/resources", password, theme);
    }

    /** A theme that writes the header on the first page only. */
    static TablePDFTheme headerOnFirstPageOnly() {
        return new TablePDFTheme() {
            @Override
            protected boolean showHeaderOnEachPage() {
                return false;
            }
        };
    }

    /**
     * Builds two simple columns whose FieldType carries no column theme, unlike the Courier test.
     * Each Column gets its own writer instance.
     */
    static List<Column> columns() {
        return List.of(new Column("Order", new FieldType(null), new SimpleColumnPDFWriter()),
                new Column("Qty", new FieldType(null), new SimpleColumnPDFWriter()));
    }

    /**
     * Row i holds "ORD-i" and the Integer i, so orders(3) extracts as the lines ORD-1 1, ORD-2 2
     * and ORD-3 3.
     */
    static List<List<?>> orders(int count) {
        List<List<?>> rows = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            rows.add(List.of("ORD-" + i, i));
        }
        return rows;
    }

    static TableViewModel table(ViewContext context, List<Column> columns, List<List<?>> rows,
            EmptyTableMessageConfig message, ViewModel... subViewModels) {
        // List.of throws NullPointerException on a null element, so every sub model passed must be
        // non-null.
        return new TableViewModel(context, "Open orders", columns, rows, message, List.of(subViewModels));
    }

    static AggregationViewModel aggregation(String json) {
        return new AggregationViewModel(context(null, null), new JSONObject(json));
    }

    /** Writes the model as its callers do: through ViewModel.write, with TablePDFWriter in the context. */
    static PdfReader export(ViewModel model, byte[]... password) throws VMStreamingException, IOException {
        PDFWriterContext writerContext = new PDFWriterContext();
        // Writers are chosen by the model's class. A sub model with no entry here, such as
        // AggregationViewModel, has no writer of its own, and the sub model test expects a FINEST
        // record naming it.
        writerContext.addWriter(TableViewModel.class, new TablePDFWriter());
        // The Note writer adds a one-column table straight to the context's document. It relies on
        // the table writer having set and opened that document before sub models are written.
        writerContext.addWriter(Note.class, (note, writerCtx, out) -> {
            PdfPTable noteTable = new PdfPTable(1);
            noteTable.addCell(((Note) note).text());
            ((PDFWriterContext) writerCtx).getPdfDocument().add(noteTable);
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        model.write(writerContext, out);
        // With no password argument the reader gets null, so opening an encrypted PDF throws
        // BadPasswordException, which the password test relies on.
        return new PdfReader(out.toByteArray(), password.length == 0 ? null : password[0]);
    }

    static String page(PdfReader reader, int page) throws IOException {
        // PdfTextExtractor counts pages from 1. The appended newline keeps one page's last line
        // apart from the next page's first line once pages are joined.
        return new PdfTextExtractor(reader).getTextFromPage(page) + "\n";
    }

    static String text(PdfReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(page(reader, page));
        }
        return text.toString();
    }

    /** Asserts that the parts stand in the text in this order. */
    static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            // Each part is searched from just past the previous match, so parts must occur in
            // order and without overlap. For example, for text "a b a" with parts "b" and "a", b
            // is found at 2, the search resumes at 3, and a is found at 4.
            int at = text.indexOf(part, from);
            assertTrue(at >= 0, () -> "'" + part + "' not in order in:\n" + text);
            from = at + part.length();
        }
    }

    static List<LogRecord> logOf(Class<?> source) {
        // The level is set to ALL so that FINEST records reach the handler. Handlers are never
        // removed, so a logger also feeds the lists of earlier tests, and each test reads only its
        // own fresh list.
        Logger logger = Logger.getLogger(source.getName());
        logger.setLevel(Level.ALL);
        LOGGERS.add(logger);
        List<LogRecord> records = new ArrayList<>();
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord logRecord) {
                records.add(logRecord);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return records;
    }

    static int images(PdfReader reader) {
        // Counts entries in page 1's XObject resources, where drawn images are registered. Only
        // page 1 is looked at, and a page without that dictionary counts as 0.
        var xObjects = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        return xObjects == null ? 0 : xObjects.size();
    }

    @Test
    void exportsTitleHeaderAndEveryRowOnA4PortraitWithDefaultMeta() throws Exception {
        PdfReader reader = export(table(context(null, null), columns(), orders(25), null));
        List<String> parts = new ArrayList<>(List.of("Open orders", "Order Qty"));
        for (int i = 1; i <= 25; i++) {
            // The trailing newline keeps "ORD-1 1" from matching inside "ORD-10 10", so each of
            // the 25 rows must appear whole and in order.
            parts.add("ORD-" + i + " " + i + "\n");
        }
        assertInOrder(text(reader), parts.toArray(String[]::new));
        // 595 by 842 points is A4 in portrait.
        assertEquals(595, reader.getPageSize(1).getWidth());
        assertEquals(842, reader.getPageSize(1).getHeight());
        assertEquals(Map.of("Author", "Acme", "Creator", "Acme", "Producer", "Acme Corporation Pvt Ltd."),
                Map.of("Author", reader.getInfo().get("Author"), "Creator", reader.getInfo().get("Creator"),
                        "Producer", reader.getInfo().get("Producer")));
        assertFalse(reader.isEncrypted());
    }

    @Test
    void emptyTableShowsMessageWithIconAfterHeader() throws Exception {
        PdfReader reader = export(table(context(null, null), columns(), List.of(),
                new EmptyTableMessageConfig("No orders", "Try another filter", "icon.png")));
        assertInOrder(text(reader), "Order Qty", "No orders\n", "Try another filter");
        // The message icon is the only image, so page 1 holds exactly one.
        assertEquals(1, images(reader));

        // A header-once theme with a null icon must still give the header, then the message title,
        // then the body.
        String once = text(export(table(context(null, headerOnFirstPageOnly()), columns(), List.of(),
                new EmptyTableMessageConfig("No orders", "Try another filter", null))));
        assertInOrder(once, "Order Qty", "No orders\n", "Try another filter");
    }

    @Test
    void emptyTableWithUnreadableIconOrNoConfig() throws Exception {
        List<LogRecord> log = logOf(TablePDFWriter.class);
        // A missing message icon is logged as SEVERE and the message is written without it,
        // whereas a missing icon in a string column ends the export.
        PdfReader reader = export(table(context(null, null), columns(), List.of(),
                new EmptyTableMessageConfig("No orders", "Try another filter", "missing.png")));
        assertInOrder(text(reader), "Order Qty", "No orders", "Try another filter");
        assertEquals(0, images(reader));
        assertTrue(log.stream().anyMatch(r -> r.getLevel() == Level.SEVERE));

        String blank = text(export(table(context(null, null), columns(), List.of(), null)));
        // With no message config and no rows, only the title and header remain once whitespace is
        // collapsed.
        assertEquals("Open orders Order Qty", blank.replaceAll("\\s+", " ").strip());
    }

    @Test
    void aggregationSummaryFollowsTheTableByDefault() throws Exception {
        String text = text(export(table(context(null, null), columns(), orders(3),
                null, aggregation("{\"Qty\": {\"Sum\": 42, \"Avg\": 10.5}}"))));
        // Takes the text after the last row. The lines are sorted because JSONObject keeps no key
        // order, so Avg and Sum may come in either order.
        String summary = text.substring(text.indexOf("ORD-3 3\n") + "ORD-3 3\n".length()).strip();
        assertEquals(List.of("Avg = 10.5", "Sum = 42"), summary.lines().map(String::strip).sorted().toList());
    }

    @Test
    void aggregationSummaryPositionFromTheme() throws Exception {
        String before = text(export(table(context(null, new TablePDFTheme() {
            @Override
            public Position getPositionOfAggregationSummary() {
                return Position.BEFORE_DATA_TABLE;
            }
        }), columns(), orders(3), null, aggregation("{\"Qty\": {\"Sum\": 42}}"))));
        // BEFORE_DATA_TABLE puts the summary between the title and the header row.
        assertInOrder(before, "Open orders", "Sum = 42", "Order Qty", "ORD-3 3");

        PdfReader footer = export(table(context(null, new TablePDFTheme() {
            @Override
            public Position getPositionOfAggregationSummary() {
                return Position.IN_FOOTER;
            }
        }), columns(), orders(60), null, aggregation("{\"Qty\": {\"Sum\": 42}}")));
        // Sixty rows span at least two pages, so the footer summary is checked on more than one
        // page.
        assertTrue(footer.getNumberOfPages() >= 2);
        for (int page = 1; page <= footer.getNumberOfPages(); page++) {
            assertTrue(page(footer, page).contains("Sum = 42"), "footer of page " + page);
        }
        assertInOrder(text(footer), "ORD-1 1\n", "ORD-60 60\n");
    }

    @Test
    void aggregationValueThatCannotBeFormattedAndEmptyJson() throws Exception {
        // "many" is not a Number, so AggregationValueTransfomer returns the
        // IllegalArgumentException instead of a string, and the PDF shows [Error] in its place.
        assertTrue(text(export(table(context(null, null), columns(), orders(1), null,
                aggregation("{\"Qty\": {\"Sum\": \"many\"}}")))).contains("Sum = [Error]"));
        // An empty JSON object gives no summary lines, and no other text in this table contains
        // "=".
        assertFalse(text(export(table(context(null, null), columns(), orders(1), null,
                aggregation("{}")))).contains("="));
    }

    @Test
    void subViewModelsAreWrittenInOrderBeforeTheTableAndUnwrittenOnesSkipped() throws Exception {
        List<LogRecord> log = logOf(TablePDFWriter.class);
        // The aggregation sits between the two notes to show that skipping it leaves the notes in
        // their given order, ahead of the table.
        String text = text(export(table(context(null, null), columns(), orders(2), null,
                new Note(context(null, null), "First note"), aggregation("{}"),
                new Note(context(null, null), "Second note"))));
        assertInOrder(text, "Open orders", "First note", "Second note", "Order Qty", "ORD-2 2");
        assertTrue(log.stream().anyMatch(r -> r.getLevel() == Level.FINEST
                && r.getMessage().contains(AggregationViewModel.class.getName())));
    }

    @Test
    void passwordEncryptsWithAes128() throws Exception {
        TableViewModel model = table(context("s3cret", null), columns(), orders(2), null);
        // Opening without the user password fails, which shows the file is encrypted with that
        // password.
        assertThrows(BadPasswordException.class, () -> export(model));
        // Encodes with the platform charset while PDFUtil uses UTF-8; the two agree for this ASCII
        // text.
        PdfReader reader = export(model, "s3cret".getBytes());
        assertTrue(reader.isEncrypted());
        assertEquals(PdfWriter.ENCRYPTION_AES_128, reader.getCryptoMode());
        assertInOrder(text(reader), "Open orders", "ORD-2 2");
    }

    @Test
    void runDirectionFollowsTheLocaleAndPageEventGetsTheWriter() throws Exception {
        List<PdfWriter> writers = new ArrayList<>();
        TablePDFTheme theme = new TablePDFTheme() {
            @Override
            public PdfPageEvent getPdfPageEvent(ViewContext context, Document pdfDocument) {
                return new PdfPageEventHelper() {
                    @Override
                    public void onOpenDocument(PdfWriter writer, Document document) {
                        writers.add(writer);
                    }
                };
            }
        };
        Locale locale = Locale.getDefault();
        // The default Locale drives the writer's language here, and it is restored in finally so
        // later tests keep their usual locale.
        try {
            Locale.setDefault(new Locale("ar"));
            export(table(context(null, theme), columns(), orders(1), null));
            Locale.setDefault(Locale.ENGLISH);
            export(table(context(null, theme), columns(), orders(1), null));
        } finally {
            Locale.setDefault(locale);
        }
        // The writer keeps its run direction after the export, so it can be read here: Arabic
        // gives RTL and English does not.
        assertEquals(PdfWriter.RUN_DIRECTION_RTL, writers.get(0).getRunDirection());
        assertFalse(writers.get(1).getRunDirection() == PdfWriter.RUN_DIRECTION_RTL);
    }

    @Test
    void stringColumnWritesRenderedAttributesInOrder() throws Exception {
        List<Column> columns = List.of(new Column("Status", new FieldType(null), new StringColumnPDFWriter()));
        // Rendered string cells are maps of attribute to value. REPLACE_TEXT shows in place of
        // VALUE, so the first row reads <late> and not <open>, and an exception cell shows its
        // message.
        PdfReader reader = export(table(context(null, null), columns, List.of(
                List.of(Map.of("PREFIX_ICON", "icon.png", "PREFIX_TEXT", "<", "REPLACE_TEXT", "late",
                        "REPLACE_ICON", "icon.png", "VALUE", "open", "SUFFIX_TEXT", ">", "SUFFIX_ICON", "icon.png")),
                List.of(Map.of("PREFIX_TEXT", "[", "VALUE", "open", "SUFFIX_TEXT", "]")),
                List.of(new IllegalStateException("no status")), List.of(new IllegalStateException())), null));
        assertInOrder(text(reader), "Status", "<late>\n", "[open]\n", "no status\n");
        assertEquals(2, images(reader));
    }

    @Test
    void stringColumnIconThatCannotBeReadEndsTheExportWithoutAudit() {
        List<LogRecord> audit = logOf(PostExportHandler.class);
        List<Column> columns = List.of(new Column("Status", new FieldType(null), new StringColumnPDFWriter()));
        // A missing icon in a string cell ends the export with VMStreamingException, and
        // PostExportHandler logs no audit for it.
        assertThrows(VMStreamingException.class, () -> export(table(context(null, null), columns,
                List.of(List.of(Map.of("REPLACE_ICON", "missing.png"))), null)));
        assertTrue(audit.isEmpty());
    }

    @Test
    void simpleColumnWritesTextExceptionMessageAndEmptyCellForNull() throws Exception {
        String text = text(export(table(context(null, null), columns(), List.of(
                Arrays.asList(null, 5), List.of(new IllegalStateException("bad order"), 6)), null)));
        List<String> lines = text.lines().map(String::strip).toList();
        assertEquals(List.of("Order Qty", "5"), lines.subList(1, 3));
        // The space between the exception message and 6 is optional in the extracted text.
        assertTrue(lines.get(3).matches("bad order ?6"), lines.get(3));

        String unnamed = text(export(table(context(null, null),
                List.of(new Column(null, new FieldType(null), new SimpleColumnPDFWriter()),
                        new Column("Qty", new FieldType(null), new SimpleColumnPDFWriter())),
                List.of(List.of(new IllegalStateException(), 7)), null)));
        assertEquals("Open orders Qty 7", unnamed.replaceAll("\\s+", " ").strip());
    }

    @Test
    void themeSetsOrientationAndHeaderRepetition() throws Exception {
        PdfReader landscape = export(table(context(null, new TablePDFTheme() {
            @Override
            public PageOrientation getPDFOrientation() {
                return PageOrientation.LANDSCAPE;
            }
        }), columns(), orders(1), null));
        // Read with rotation because a landscape page may be stored as a rotated portrait page;
        // either way it must measure 842 by 595.
        assertEquals(842, landscape.getPageSizeWithRotation(1).getWidth());
        assertEquals(595, landscape.getPageSizeWithRotation(1).getHeight());

        PdfReader repeated = export(table(context(null, null), columns(), orders(60), null));
        PdfReader once = export(table(context(null, headerOnFirstPageOnly()), columns(), orders(60), null));
        assertTrue(repeated.getNumberOfPages() >= 2);
        for (int page = 1; page <= repeated.getNumberOfPages(); page++) {
            assertTrue(page(repeated, page).contains("Order Qty"), "header on page " + page);
            // With the header-once theme, only page 1 contains the header text.
            assertEquals(page == 1, page(once, page).contains("Order Qty"), "header on page " + page);
        }
    }

    @Test
    void columnThemeOfTheFieldTypeStylesItsCells() throws Exception {
        YaliPDFColumnTheme courier = new YaliPDFColumnTheme() {
            @Override
            public Font getDataCellFont(ColumnTransformerContext context) {
                return new Font(Font.COURIER, 11f);
            }
        };
        List<Column> columns = List.of(new Column("Order", new FieldType(courier), new SimpleColumnPDFWriter()));
        PdfReader reader = export(table(context(null, null), columns, List.of(List.of("ORD-1")), null));
        // Page 1's font resources must include a Courier base font, which can only come from the
        // column theme's data cell font.
        PdfDictionary fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        assertTrue(fonts.getKeys().stream()
                .anyMatch(key -> fonts.getAsDict(key).get(PdfName.BASEFONT).toString().contains("Courier")));
    }

    @Test
    void auditLogsTheViewAndTimeTakenOnce() throws Exception {
        List<LogRecord> audit = logOf(PostExportHandler.class);
        export(table(context(null, null), columns(), orders(1), null));
        // One INFO record per successful export, naming the view from context() and carrying no
        // exception.
        assertEquals(1, audit.size());
        assertEquals(Level.INFO, audit.get(0).getLevel());
        assertTrue(audit.get(0).getMessage().matches("Exported view Orders in \\d+ ms"));
        assertNull(audit.get(0).getThrown());
    }
}
