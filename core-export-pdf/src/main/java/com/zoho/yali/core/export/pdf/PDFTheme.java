/*
 * Implementations give the page rectangle and act directly on the OpenPDF Document passed in; the
 * view context lets the header and footer depend on the view.
 */
package com.zoho.yali.core.export.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.zoho.yali.core.view.Theme;
import com.zoho.yali.core.view.ViewContext;

/**
 * Page size, page header and footer, and metadata of an exported PDF.
 */
public interface PDFTheme extends Theme {

    Rectangle getPageSize();

    void setHeader(ViewContext viewContext, Document pdfDocument);

    void setFooter(ViewContext viewContext, Document pdfDocument);

    void setMeta(Document pdfDocument);
}
