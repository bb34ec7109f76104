/**
 * Transitive requires pass the view and JSON modules on to users of this module.
 */
module com.zoho.yali.component.table.aggregation {
    requires transitive com.zoho.yali.core.view;
    requires transitive org.json;

    exports com.zoho.yali.component.table.aggregation;
}
