/**
 * Declares the module that exports table views to PDF through OpenPDF, depending on the core
 * export, view, config, table and aggregation modules.
 */
module com.zoho.yali.component.table.export.pdf {
    requires com.github.librepdf.openpdf;
    requires com.zoho.yali.core.export.pdf;
    requires com.zoho.yali.core.export;
    requires com.zoho.yali.component.table;
    requires com.zoho.yali.component.table.column;
    requires com.zoho.yali.core.view;
    requires com.zoho.yali.config;
    // Needed for java.awt.Color, used when styling cell borders.
    requires java.desktop;
    requires java.logging;
    requires org.json;
    requires AdvPersWithRecords;
    requires com.zoho.yali.component.table.aggregation;

    exports com.zoho.yali.component.table.export.pdf;
    exports com.zoho.yali.component.table.export.pdf.column;
}
