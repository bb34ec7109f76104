/*
 * Mutable holder that the export code fills with the Document, its PdfWriter and the theme, so
 * that the writers of all view models share one document.
 */
package com.zoho.yali.core.export.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.zoho.yali.core.view.model.VMWriterContext;

/**
 * Writer context of a PDF export: the document, its writer and its theme.
 */
public class PDFWriterContext extends VMWriterContext {

    /**
     * Null until setPdfDocument is called, so writers that add content depend on it being set
     * first.
     */
    private Document pdfDocument;
    private PdfWriter pdfWriter;
    private PDFTheme theme;

    public Document getPdfDocument() {
        return pdfDocument;
    }

    public void setPdfDocument(Document pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    public void setPdfWriter(PdfWriter pdfWriter) {
        this.pdfWriter = pdfWriter;
    }

    public PDFTheme getTheme() {
        return theme;
    }

    public void setTheme(PDFTheme theme) {
        this.theme = theme;
    }
}
