package com.popew.smnfsms;

import java.io.Serializable;

public class RedWineResponse implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    // hasdetail 0 means no wine was recognised; the others are what the result screen shows.
    public static class Result implements Serializable {
        public int hasdetail;
        public String wineNameCn;
        public String wineNameEn;
        public String countryCn;
        public String regionCn;
        public String wineryCn;
        public String color;
        public String grapeCn;
        public String description;
    }
}
