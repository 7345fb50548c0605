/*
 * Wraps one named, app-private SharedPreferences file for string values, reusing a single editor
 * and committing each write synchronously.
 */
package com.nornera.translate.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context,String name){
        sp = context.getApplicationContext().getSharedPreferences(name,Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void setValue(String key,String value){
        editor.putString(key,value);
        editor.commit();
    }
    public String getValue(String key){
        // Missing keys return "", which callers treat as unset.
        return sp.getString(key,"");
    }
}
