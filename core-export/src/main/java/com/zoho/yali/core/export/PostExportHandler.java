/*
 * Gives post-export handlers a default audit step that logs the view name and the export duration
 * at INFO level.
 */
package com.zoho.yali.core.export;

import java.util.logging.Logger;

/**
 * Work done once an export has completed.
 */
public interface PostExportHandler {

    /**
     * Records the finished export in the log: the view's name and the time taken.
     */
    default void auditExport(ExportAuditModel auditModel) {
        // Duration is end minus start, so a start of 1000 and an end of 1250 log 250 ms.
        Logger.getLogger(PostExportHandler.class.getName()).info("Exported view %s in %d ms".formatted(
                auditModel.viewContext().name(), auditModel.endTime() - auditModel.startTime()));
    }
}
