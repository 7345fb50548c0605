/*
 * Receives the parsed daily sentence once its request has succeeded.
 */
package com.nornera.translate.iviews;

import com.nornera.translate.bean.DailyBean;

public interface IGetDailyView {
    void onGetDaily(DailyBean dailyBean);
}
