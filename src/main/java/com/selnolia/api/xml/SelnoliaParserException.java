package com.selnolia.api.xml;

/**
 * A document could not be parsed.
 */
public class SelnoliaParserException extends Exception {

    public SelnoliaParserException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
