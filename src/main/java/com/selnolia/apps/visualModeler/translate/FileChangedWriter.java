package com.selnolia.apps.visualModeler.translate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes text to a file in the given encoding.
 */
public class FileChangedWriter extends OutputStreamWriter {

    public FileChangedWriter(String fileName, String encoding) throws IOException {
        super(new FileOutputStream(fileName), encoding);
    }
}
