/*
 * Carries a copied word and its translation as one event, posted by the clipboard service and
 * consumed by the floating window service.
 */
package com.nornera.translate.event;

public class CopyEvent {
    private String word;
    private String tra;

    public CopyEvent(String word,String tra){
        this.word = word;
        this.tra = tra;
    }

    public String getTra() {
        return tra;
    }

    public void setTra(String tra) {
        this.tra = tra;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
