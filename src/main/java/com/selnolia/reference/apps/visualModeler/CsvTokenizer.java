package com.selnolia.reference.apps.visualModeler;

import com.selnolia.apps.configurator.util.Token;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits comma-separated text into tokens: the text of a cell, each comma, and each end of a row
 * (\n, \r\n or \r). A quoted cell keeps its commas and line breaks, and "" in it stands for ".
 */
public class CsvTokenizer {

    private final Reader reader;
    private final List<Token> tokens = new ArrayList<Token>();
    private Iterator<Token> next;

    public CsvTokenizer(Reader reader) {
        this.reader = reader;
    }

    public void tokenize() throws IOException {
        StringBuilder text = new StringBuilder();
        boolean quoted = false;
        boolean inText = false;
        int c = reader.read();
        while (c != -1) {
            int following = reader.read();
            if (quoted) {
                if (c != '"') {
                    text.append((char) c);
                } else if (following == '"') {
                    text.append('"');
                    following = reader.read();
                } else {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
                inText = true;
            } else if (c == ',' || c == '\n' || c == '\r') {
                if (inText) {
                    tokens.add(new Token(Token.TEXT, text.toString()));
                }
                text.setLength(0);
                inText = false;
                if (c == ',') {
                    tokens.add(new Token(Token.PUNCTUATION, ","));
                } else {
                    tokens.add(new Token(Token.END_OF_ROW, "\n"));
                    if (c == '\r' && following == '\n') {
                        following = reader.read();
                    }
                }
            } else {
                text.append((char) c);
                inText = true;
            }
            c = following;
        }
        if (inText) {
            tokens.add(new Token(Token.TEXT, text.toString()));
        }
        next = tokens.iterator();
    }

    /** The next token, or null after the last. */
    public Token nextToken() {
        return next != null && next.hasNext() ? next.next() : null;
    }
}
