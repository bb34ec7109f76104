/*
 * Static helpers for PDF export: detecting right-to-left languages from a language code, and
 * encrypting the writer.
 */
package com.zoho.yali.core.export.pdf;

import com.lowagie.text.pdf.PdfWriter;
import com.zoho.yali.core.view.ViewContext;

import java.awt.ComponentOrientation;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class PDFUtil {

    private PDFUtil() {
    }

    /**
     * True for a language written right to left, such as Arabic, Hebrew, Persian, Urdu or Yiddish.
     */
    public static boolean isThisLanguageRTL(String language) {
        // Decided through AWT ComponentOrientation: for "ar" the text is right to left, so true,
        // and for "en" false.
        return !ComponentOrientation.getOrientation(new Locale(language)).isLeftToRight();
    }

    /**
     * Encrypts the PDF with the password as its user password and the given algorithm, allowing
     * printing. Call it before the document is opened.
     */
    public static void encryptExportData(PdfWriter writer, String password, ViewContext viewContext,
            int algorithm) {
        // The password is encoded as UTF-8 and must be non-null, which
        // ExportUtils.isExportPasswordProtected checks.
        writer.setEncryption(password.getBytes(StandardCharsets.UTF_8), null, PdfWriter.ALLOW_PRINTING, algorithm);
    }
}
