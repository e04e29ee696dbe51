package com.selnolia.apps.configurator.util;

/**
 * One token of a tokenizer: its type (TEXT, PUNCTUATION such as the comma, END_OF_ROW) and its text.
 */
public class Token {

    public static final int TEXT = 1;
    public static final int PUNCTUATION = 5;
    public static final int END_OF_ROW = 6;

    private final int type;
    private final String value;

    public Token(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int GetTokenType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
