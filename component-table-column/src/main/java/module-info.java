/**
 * Exports Column and the table cell types, and passes on the view module.
 */
module com.zoho.yali.component.table.column {
    requires transitive com.zoho.yali.core.view;

    exports com.zoho.yali.component.table.column;
    exports com.zoho.yali.component.table.types;
}
