/*
 * Shows each CopyEvent as a full-width overlay at the top of the screen and removes it after a
 * configurable delay. It is subscribed to EventBus from onCreate to onDestroy and receives events
 * on the main thread. At most one overlay exists: a new event removes the current one and cancels
 * its pending removal before adding the next. The overlay's button copies the translation back to
 * the clipboard.
 */
package com.nornera.translate.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornera.translate.R;
import com.nornera.translate.event.CopyEvent;
import com.nornera.translate.utils.SharePreferenceUtil;
import com.nornera.translate.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowService extends Service{
    private Handler mHandler;
    private Runnable runnable;
    private ClipboardManager cm;
    /**
     * 是否在显示
     */
    private boolean isAdded = false;// 是否已增加悬浮球
    private static WindowManager.LayoutParams params; // 悬浮球所在窗体的布局设置
    private WindowManager wm; // 悬浮窗管理

    /** 浮动窗View */
    private View floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        mHandler = new Handler();
        // Delayed removal of the current overlay; clearing isAdded stops the next event from
        // removing the view a second time.
        runnable = new Runnable() {
            @Override
            public void run() {
                if(floatView!=null){
                    wm.removeView(floatView);
                    isAdded = false;
                }
            }
        };
        cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is started with startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * 设置布局参数
     */
    private void initParams() {
        params = new WindowManager.LayoutParams();
        // 2003 表示系统级窗口
        params.type =WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置背景图片格式
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app underneath while the overlay is
        // shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // 以屏幕左上角为原点，设置x、y初始值
        params.x = 0;
        params.y = 0;
    }

    private void createFloatView(String word, String tra) {
        // Removes the shown overlay and cancels its timer first; otherwise the old timer could
        // fire early and remove the new view.
        if(isAdded){
            isAdded = false;
            wm.removeView(floatView);
            mHandler.removeCallbacks(runnable);
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatView = inflater.inflate(R.layout.float_win, null);
        initParams();
        TextView tvWord = floatView.findViewById(R.id.tv_word);
        tvWord.setText(word);
        final TextView tvTra = floatView.findViewById(R.id.tv_tra);
        tvTra.setText(tra);
        wm.addView(floatView, params);
        isAdded = true;

        SharePreferenceUtil spu = Tools.getSpu(getApplicationContext());
        // Display time in ms. The showtime preference holds whole seconds as digits, so "5" gives
        // 5 * 1000 = 5000, and the empty default keeps 3000.
        int showtime = 3000;
        if(!spu.getValue("showtime").equals("")){
            showtime = Integer.valueOf(spu.getValue("showtime"))*1000;
        }
        mHandler.postDelayed(runnable,showtime);
        floatView.findViewById(R.id.tv_setcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the clipboard fires ClipBoardListenerService's listener again while it
                // is listening, where the pattern check decides whether the translation is itself
                // translated.
                cm.setText(tvTra.getText().toString());
                Tools.toastInBottom(getApplicationContext(),"复制成功");
            }
        });

    }
    /**
     * MAIN thread mode is needed because this handler adds and removes views through
     * WindowManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CopyEvent event) {
        createFloatView(event.getWord(),event.getTra());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }


}
