/**
 * Exports the export package, and modules that require it also read the view module.
 */
module com.zoho.yali.core.export {
    requires transitive com.zoho.yali.core.view;
    requires java.logging;

    exports com.zoho.yali.core.export;
}
