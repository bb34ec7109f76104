/*
 * One output format's writer, registered in VMWriterContext per model class; getTheme gives
 * implementations the view's theme, empty when the view context has none.
 */
package com.zoho.yali.core.view.model;

import com.zoho.yali.core.view.Theme;
import com.zoho.yali.core.view.ViewModel;

import java.io.OutputStream;
import java.util.Optional;

/**
 * Writes a view model to a stream in one format.
 */
public interface ViewModelWriter {

    void write(ViewModel viewModel, VMWriterContext context, OutputStream outputStream) throws VMStreamingException;

    /**
     * The theme configured on the model's view context.
     */
    default Optional<Theme> getTheme(ViewModel viewModel) {
        return Optional.ofNullable(viewModel.viewContext().theme());
    }
}
