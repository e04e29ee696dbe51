package com.selnolia.api.apps.visualModeler;

/**
 * The state a model's compilation to XML carries along.
 */
public interface ICompileContext {
}
