/*
 * Fetches the daily sentence for today's date and hands the Gson-parsed DailyBean to the view. The
 * date is formatted as year-month-day in the device's default time zone and appended to
 * DAILYSENTENCE as its title value. The request is then posted with no body parameters.
 */
package com.nornera.translate.presenter;

import android.util.Log;

import com.nornera.translate.bean.DailyBean;
import com.nornera.translate.iviews.IGetDailyView;
import com.nornera.translate.utils.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.nornera.translate.utils.Const.DAILYSENTENCE;

public class GetDailyPresenter {
    private IGetDailyView iview;

    public GetDailyPresenter(IGetDailyView iview) {
        this.iview = iview;
    }

    public void getDaily(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String now = sdf.format(date);
        String url = DAILYSENTENCE+now;
        Log.e("zk", "getDaily: "+now );
        OkGo.<String>post(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DailyBean bean = GsonUtils.getGsonInstance().fromJson(response.body(),DailyBean.class);
                        // The bean goes to the view as parsed; no field is checked here.
                        iview.onGetDaily(bean);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

}
