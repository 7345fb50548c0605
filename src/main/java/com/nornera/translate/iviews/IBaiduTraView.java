/*
 * Callbacks for a translation request, added to the base word lookup.
 */
package com.nornera.translate.iviews;

public interface IBaiduTraView extends BaseView {
    void onGetBaidu(String result);
    void onError();
    void onTranslating();
}
