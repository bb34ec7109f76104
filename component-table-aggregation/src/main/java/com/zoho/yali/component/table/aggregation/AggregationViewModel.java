/*
 * Carries a table's aggregate values for a writer, as parsed JSON keyed first by column and then
 * by aggregate name, together with the view context.
 */
package com.zoho.yali.component.table.aggregation;

import com.zoho.yali.core.view.ViewContext;
import com.zoho.yali.core.view.ViewModel;

import org.json.JSONObject;

/**
 * The aggregates of a table's columns.
 */
public class AggregationViewModel implements ViewModel {

    private final ViewContext viewContext;
    private final JSONObject json;

    /**
     * @param json {column name: {aggregate's display name: value}}
     */
    public AggregationViewModel(ViewContext viewContext, JSONObject json) {
        this.viewContext = viewContext;
        // Stored as passed, not copied, so later changes to the object show through getJson.
        this.json = json;
    }

    @Override
    public ViewContext viewContext() {
        return viewContext;
    }

    public JSONObject getJson() {
        return json;
    }
}
