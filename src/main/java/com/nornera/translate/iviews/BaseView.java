/*
 * Lets a presenter read the word it should send for translation.
 */
package com.nornera.translate.iviews;

public interface BaseView {
    String getWord();
}
