package com.popew.smnfsms;

import java.io.Serializable;
import java.util.ArrayList;

// Recognition answer whose words_result lists the recognised text lines.
public class WordsResponse implements Serializable {
    private ArrayList<WordsResultBean> words_result;

    public ArrayList<WordsResultBean> getWords_result() {
        return words_result;
    }
}
