package com.popew.smnfsms;

import java.io.Serializable;

public class LocationIdentyResponse implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String landmark;

        public String getLandmark() {
            return landmark;
        }
    }
}
