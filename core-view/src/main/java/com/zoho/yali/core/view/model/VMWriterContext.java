/*
 * Mutable per-export state shared by all writers: free-form attributes by name, and one writer per
 * view model class that ViewModel.write looks up, so writers must be added before writing.
 */
package com.zoho.yali.core.view.model;

import com.zoho.yali.core.view.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the writers of one export: named attributes and a writer per view model class.
 */
public class VMWriterContext {

    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<Class<?>, ViewModelWriter> writers = new HashMap<>();

    public void addToAttributes(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Returns null both for an unknown name and for a name stored with a null value.
     */
    public Object get(String name) {
        return attributes.get(name);
    }

    public void addWriter(Class<? extends ViewModel> viewModelClass, ViewModelWriter writer) {
        // Keyed by exact class; adding again for the same class replaces the earlier writer.
        writers.put(viewModelClass, writer);
    }

    /**
     * @throws IllegalArgumentException when no writer was added for the class
     */
    public ViewModelWriter getWriter(Class<? extends ViewModel> viewModelClass) {
        ViewModelWriter writer = writers.get(viewModelClass);
        if (writer == null) {
            throw new IllegalArgumentException("No writer for " + viewModelClass.getName());
        }
        return writer;
    }
}
