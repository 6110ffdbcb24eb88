/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a tokenizer handing on to
 * another, which can give out a token and content already read from it.
 */
package org.idoox.xml;

import java.io.IOException;

public class TokenizerWrapper implements Tokenizer {

    private final Tokenizer tokenizer;
    private Token currentToken;
    private String currentContent;

    public TokenizerWrapper(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public byte next() throws TokenizerException, IOException {
        currentToken = null;
        currentContent = null;
        return tokenizer.next();
    }

    public String readContent() throws TokenizerException, IOException {
        return currentContent != null ? currentContent : tokenizer.readContent();
    }

    public Token getCurrentToken() {
        return currentToken != null ? currentToken : tokenizer.getCurrentToken();
    }

    public void setCurrentToken(Token token) {
        currentToken = token;
    }

    public void setCurrentContent(String content) {
        currentContent = content;
    }
}
