package com.popew.smnfsms;

import java.io.Serializable;

// Restored image, Base64 encoded.
public class StretchResponse implements Serializable {
    public String image;
}
