/**
 * Exports only the table view configuration, such as the empty-table message.
 */
module com.zoho.yali.config {
    exports com.zoho.yali.config.view.table;
}
