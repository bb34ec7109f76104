/*
 * Builds a twelve-row order table with a quantity sum in memory, then streams it as PDF to the
 * path given as the first argument. A TablePDFWriter must be registered for TableViewModel before
 * model.write, which looks the writer up by the model's class and throws otherwise.
 */
package com.zoho.yali.example;

import com.zoho.yali.component.table.TableViewModel;
import com.zoho.yali.component.table.aggregation.AggregationViewModel;
import com.zoho.yali.component.table.column.Column;
import com.zoho.yali.component.table.export.pdf.TablePDFWriter;
import com.zoho.yali.component.table.export.pdf.column.SimpleColumnPDFWriter;
import com.zoho.yali.component.table.export.pdf.column.StringColumnPDFWriter;
import com.zoho.yali.core.export.pdf.PDFWriterContext;
import com.zoho.yali.core.types.uicontrol.FieldType;
import com.zoho.yali.core.view.ViewContext;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exports a table of orders, with its quantity summary, to the PDF file given as the argument.
 */
public class TableExportExample {

    public static void main(String[] args) throws Exception {
        // Folder "." resolves icons against the working directory; the null password and theme
        // leave both unset.
        ViewContext viewContext = new ViewContext("Orders", ".", null, null);
        List<Column> columns = List.of(
                new Column("Order", new FieldType(null), new SimpleColumnPDFWriter()),
                new Column("Customer", new FieldType(null), new SimpleColumnPDFWriter()),
                new Column("Status", new FieldType(null), new StringColumnPDFWriter()),
                new Column("Qty", new FieldType(null), new SimpleColumnPDFWriter()));
        List<List<Object>> rows = new ArrayList<>();
        int total = 0;
        for (int i = 1; i <= 12; i++) {
            // Every third order (3, 6, 9, 12) is open with a late suffix; the others are shipped
            // with a prefix.
            Map<String, Object> status = i % 3 == 0
                    ? Map.of("VALUE", "open", "SUFFIX_TEXT", " (late)")
                    : Map.of("PREFIX_TEXT", "✓ ", "VALUE", "shipped");
            // Values follow column order; for example, i = 5 gives ORD-1005, Customer 5 and
            // quantity 10.
            rows.add(List.of("ORD-" + (1000 + i), "Customer " + i, status, i * 2));
            total += i * 2;
        }
        // The total is 2 + 4 + ... + 24 = 156, keyed by the column name Qty and then Sum.
        JSONObject aggregation = new JSONObject().put("Qty", new JSONObject().put("Sum", total));
        TableViewModel model = new TableViewModel(viewContext, "Orders of December", columns, rows, null,
                List.of(new AggregationViewModel(viewContext, aggregation)));

        PDFWriterContext context = new PDFWriterContext();
        context.addWriter(TableViewModel.class, new TablePDFWriter());
        // Without an argument, args[0] throws ArrayIndexOutOfBoundsException; try-with-resources
        // closes the file even when writing fails.
        try (OutputStream out = Files.newOutputStream(Path.of(args[0]))) {
            model.write(context, out);
        }
    }
}
