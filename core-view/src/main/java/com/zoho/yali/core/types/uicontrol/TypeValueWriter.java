/*
 * Contract for writing one transformed field value to a stream, using the export's shared writer
 * context; failures surface as VMStreamingException.
 */
package com.zoho.yali.core.types.uicontrol;

import com.zoho.yali.core.view.model.VMStreamingException;
import com.zoho.yali.core.view.model.VMWriterContext;

import java.io.OutputStream;

/**
 * Writes one field's transformed value in one format.
 */
public interface TypeValueWriter {

    void write(FieldTransformerContext transformerContext, VMWriterContext context, OutputStream outputStream)
            throws VMStreamingException;
}
