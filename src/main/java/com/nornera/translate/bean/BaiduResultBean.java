/*
 * Gson fills these fields by name from the JSON reply, so trans_result, src and dst must keep the
 * API's key names; callers read only dst.
 */
package com.nornera.translate.bean;

import java.util.List;

/**
 * The translation API's reply: {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]}.
 */
public class BaiduResultBean {
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src;
        private String dst;

        public String getDst() {
            return dst;
        }
    }
}
