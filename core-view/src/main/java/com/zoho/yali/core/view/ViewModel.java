/*
 * Models write themselves by fetching the writer registered for their runtime class from the
 * shared writer context.
 */
package com.zoho.yali.core.view;

import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.OutputStream;

/**
 * The data of one view, written by the writer its context has for the model's class.
 */
public interface ViewModel {

    ViewContext viewContext();

    /**
     * Writes this model with the writer the context has for its class.
     *
     * @throws IllegalArgumentException when the context has no writer for it
     */
    default void write(VMWriterContext context, OutputStream outputStream) throws VMStreamingException {
        // The lookup uses the exact concrete class, so a writer registered only for a supertype is
        // not found.
        context.getWriter(getClass()).write(this, context, outputStream);
    }
}
