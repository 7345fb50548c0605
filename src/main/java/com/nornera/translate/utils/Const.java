/*
 * Endpoint and credential constants for the daily sentence and translation requests; the
 * credentials feed the request signature.
 */
package com.nornera.translate.utils;

public interface Const {
    String DAILYSENTENCE = "https://sentence.iciba.com/index.php?c=dailysentence&m=getdetail&title=";
    String BAIDU_URL = "https://fanyi-api.baidu.com/api/trans/vip/translate";
    String BAIDU_APPID = "YOUR_BAIDU_APPID";
    String BAIDUSECURITY_KEY = "YOUR_BAIDU_SECURITY_KEY";
}
