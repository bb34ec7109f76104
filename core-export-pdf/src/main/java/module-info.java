/**
 * Needs OpenPDF to write documents and java.desktop for the ComponentOrientation that PDFUtil
 * uses.
 */
module com.zoho.yali.core.export.pdf {
    requires transitive com.zoho.yali.core.view;
    requires com.github.librepdf.openpdf;
    requires java.desktop;
    // OpenPDF's encryption loads Bouncy Castle at run time; requiring it resolves it on the module path.
    requires org.bouncycastle.provider;

    exports com.zoho.yali.core.export.pdf;
}
