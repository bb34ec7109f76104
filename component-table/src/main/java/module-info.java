/**
 * Exports the table model and passes on the column and config modules.
 */
module com.zoho.yali.component.table {
    requires transitive com.zoho.yali.component.table.column;
    requires transitive com.zoho.yali.config;

    exports com.zoho.yali.component.table;
}
