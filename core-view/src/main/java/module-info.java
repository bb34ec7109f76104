/**
 * Publishes the view, model, field-type and i18n packages to the modules that require this one.
 */
module com.zoho.yali.core.view {
    exports com.zoho.yali.core.view;
    exports com.zoho.yali.core.view.model;
    exports com.zoho.yali.core.types.uicontrol;
    exports com.zoho.yali.core.i18n;
}
