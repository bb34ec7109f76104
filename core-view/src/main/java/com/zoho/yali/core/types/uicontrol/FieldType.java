/*
 * Holds a field's theme, fixed at construction; theme() wraps it so that a null theme reaches
 * callers as an empty Optional.
 */
package com.zoho.yali.core.types.uicontrol;

import com.zoho.yali.core.view.Theme;

import java.util.Optional;

/**
 * The type of a field, with the theme its writers use.
 */
public class FieldType {

    private final Theme theme;

    /**
     * @param theme the field's own theme; null for the writer's default
     */
    public FieldType(Theme theme) {
        this.theme = theme;
    }

    public Optional<Theme> theme() {
        return Optional.ofNullable(theme);
    }
}
