/*
 * Watches the system clipboard, sends each copied run of plain words for translation, and posts
 * the result as a CopyEvent. Creating it also starts FloatWindowService, which displays those
 * events. Destroying it stops that service and removes the clipboard listener. It acts as its own
 * translation view: the presenter pulls the word through getWord and pushes the translation back
 * through onGetBaidu.
 */
package com.nornera.translate.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nornera.translate.event.CopyEvent;
import com.nornera.translate.iviews.IBaiduTraView;
import com.nornera.translate.presenter.BaiduTraPresenter;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ClipBoardListenerService extends Service implements ClipboardManager.OnPrimaryClipChangedListener ,IBaiduTraView{
    private ClipboardManager manager;
    private CharSequence addedText;
    /**
     * Zero at start, so the first copy clears the 100 ms check.
     */
    private long copytime = 0;
    private BaiduTraPresenter baiduTraPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        Intent intent = new Intent(this, FloatWindowService.class);
        startService(intent);
        manager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        registerClipEvents();
        baiduTraPresenter = new BaiduTraPresenter(this);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand invoke"); //打印
        // Asks the system to recreate the service after it is killed, so clipboard watching
        // resumes.
        return START_STICKY;
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, FloatWindowService.class);
        stopService(intent);
        manager.removePrimaryClipChangedListener (this);
    }

    private void registerClipEvents() {
        manager.addPrimaryClipChangedListener (this);
    }




    @Override
    public void onPrimaryClipChanged() {
        // Changes within 100 ms of the last accepted copy are dropped: accepted at t, a change at
        // t+40 gives 40 < 100 and is ignored. Rejected text does not reset the timer.
        if(System.currentTimeMillis()-copytime<100){
            Log.d("zk","xiaoyu 100000");
            return;
        }
        if (manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {
            CharSequence text = manager.getPrimaryClip().getItemAt(0).getText();
            if(text!=null)
            {
                // The whole text must be ASCII letters, digits 1 to 9 and spaces. "hello world"
                // passes, "hello, world" fails on the comma, and "10" fails because 0 is outside
                // the range.
                String match = "[a-zA-Z1-9 ]{1,}";
                if(Pattern.compile(match).matcher(text).matches()){
                    addedText = text;
                    copytime = System.currentTimeMillis();
                    Log.d("zk", "copied text: " + addedText);
                    baiduTraPresenter.getBaiduResult();
                }else {
                    Log.d("zk", "not words" + text);
                }
            }
        }
    }

    @Override
    public String getWord() {
        return addedText.toString();
    }

    @Override
    public void onGetBaidu(String result) {
        // addedText is the last word sent; the presenter drops replies to earlier ones.
        EventBus.getDefault().post(new CopyEvent(addedText.toString(),result));
    }

    @Override
    public void onError() {

    }

    @Override
    public void onTranslating() {

    }
}
