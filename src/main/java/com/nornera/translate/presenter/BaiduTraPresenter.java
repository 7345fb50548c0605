/*
 * Sends the view's word to a remote translation endpoint and passes the first translated string
 * back to the view. The source language is auto-detected and the target is Chinese. The request is
 * signed with an MD5 hash of app id, word, salt and secret key, and Gson parses the reply in the
 * success callback.
 */
package com.nornera.translate.presenter;

import com.nornera.translate.bean.BaiduResultBean;
import com.nornera.translate.iviews.IBaiduTraView;
import com.nornera.translate.utils.GsonUtils;
import com.nornera.translate.utils.MD5;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import static com.nornera.translate.utils.Const.BAIDUSECURITY_KEY;
import static com.nornera.translate.utils.Const.BAIDU_APPID;
import static com.nornera.translate.utils.Const.BAIDU_URL;

public class BaiduTraPresenter {
    private IBaiduTraView iview;

    public BaiduTraPresenter(IBaiduTraView iview) {
        this.iview = iview;
    }

    public void getBaiduResult() {
        // One millisecond timestamp feeds both the hash and the salt parameter; the signature only
        // holds if both carry the same value.
        String salt = String.valueOf(System.currentTimeMillis());
        String source = BAIDU_APPID+iview.getWord()+salt+BAIDUSECURITY_KEY;
        String sign = MD5.md5(source);
        // Captured so the reply can be matched against whatever word the view holds when it
        // arrives.
        final String word = iview.getWord();
        OkGo.<String>post(BAIDU_URL)
                .params("q",iview.getWord())
                .params("from","auto")
                .params("to","zh")
                .params("appid",BAIDU_APPID)
                .params("salt",salt)
                .params("sign",sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaiduResultBean bean = GsonUtils.getGsonInstance().fromJson(response.body(),BaiduResultBean.class);
                        // An error reply (bad key, rate limit) has no trans_result; a reply to a
                        // word sent before the last one is not shown.
                        if (bean.getTrans_result() == null || !word.equals(iview.getWord())) {
                            return;
                        }
                        // Only the dst of the first trans_result entry is shown.
                        iview.onGetBaidu(bean.getTrans_result().get(0).getDst());
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }
}
