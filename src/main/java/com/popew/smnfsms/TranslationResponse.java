package com.popew.smnfsms;

import java.io.Serializable;

// Translated picture, Base64 encoded.
public class TranslationResponse implements Serializable {
    public String pasteImg;
}
