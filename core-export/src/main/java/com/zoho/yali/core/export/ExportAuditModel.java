package com.zoho.yali.core.export;

import com.zoho.yali.core.view.ViewContext;

/**
 * A finished export: when it started and ended, in epoch milliseconds, and the view exported.
 */
public record ExportAuditModel(long startTime, long endTime, ViewContext viewContext) {
}
