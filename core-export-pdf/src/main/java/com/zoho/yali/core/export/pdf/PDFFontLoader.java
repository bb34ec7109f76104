/*
 * Loads one bundled TrueType font from the class path on first use and caches it in a static
 * field. It then builds FontSelectors that fall back to that font character by character.
 */
package com.zoho.yali.core.export.pdf;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Fonts of PDF exports: the primary font, DejaVu Sans, covers most scripts.
 */
public final class PDFFontLoader {

    private static final String PRIMARY_FONT = "net/sf/jasperreports/fonts/dejavu/DejaVuSans.ttf";
    /**
     * Guarded by the lock of the synchronized getPrimaryFont. It stays null after a failed load,
     * so the next call tries again.
     */
    private static BaseFont primaryFont;

    private PDFFontLoader() {
    }

    /**
     * DejaVu Sans from the fonts jar, loaded once, Identity-H and embedded.
     */
    public static synchronized BaseFont getPrimaryFont() {
        if (primaryFont == null) {
            try (InputStream in = PDFFontLoader.class.getClassLoader().getResourceAsStream(PRIMARY_FONT)) {
                if (in == null) {
                    // A missing resource becomes an IOException, so it leaves through the same
                    // UncheckedIOException path as a read failure.
                    throw new IOException(PRIMARY_FONT + " is not on the module path");
                }
                primaryFont = BaseFont.createFont("DejaVuSans.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED,
                        true, in.readAllBytes(), null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return primaryFont;
    }

    /**
     * Selects the given font, and the primary font in its size, style and colour for the
     * characters that it lacks.
     */
    public static FontSelector getFontSelector(Font font) {
        FontSelector selector = new FontSelector();
        // FontSelector uses, for each character, the first added font that has a glyph for it, so
        // the given font wins wherever it can.
        selector.addFont(font);
        selector.addFont(new Font(getPrimaryFont(), font.getSize(), font.getStyle(), font.getColor()));
        return selector;
    }

    public static FontSelector getFontSelector() {
        return getFontSelector(new Font(getPrimaryFont()));
    }
}
