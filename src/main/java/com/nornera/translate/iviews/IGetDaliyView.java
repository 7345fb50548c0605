package com.nornera.translate.iviews;

import com.nornera.translate.bean.DaliyBean;

public interface IGetDaliyView {
    /**
     * Called with the parsed bean only when the request succeeds.
     */
    void onGetDaliy(DaliyBean daliyBean);
}
