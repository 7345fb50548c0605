package com.nornera.translate.bean;

/**
 * The daily sentence API's reply: content is the English sentence, note its translation.
 */
public class DailyBean {
    private String content;
    private String note;

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }
}
