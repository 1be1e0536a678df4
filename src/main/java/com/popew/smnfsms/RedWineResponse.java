package com.popew.smnfsms;

import java.io.Serializable;

public class RedWineResponse implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    // hasdetail 0 means no wine was recognised.
    public static class Result implements Serializable {
        public int hasdetail;
    }
}
