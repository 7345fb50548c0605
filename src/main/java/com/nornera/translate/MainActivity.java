/*
 * The activity acts as the presenter's view. getDaily is fired last in onCreate, and the reply
 * arrives later in onGetDaily, which fills the two text views; when the request fails, nothing is
 * shown. The show time is stored as the raw typed string under "showtime", with no check that it
 * is a number, in the preference file that Tools.getSpu opens.
 */
package com.nornera.translate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nornera.translate.bean.DailyBean;
import com.nornera.translate.iviews.IGetDailyView;
import com.nornera.translate.presenter.GetDailyPresenter;
import com.nornera.translate.service.ClipBoardListenerService;
import com.nornera.translate.utils.Tools;

/**
 * The launcher: starts the clipboard service, asks for the overlay permission, shows the daily
 * sentence and stores the overlay's show time in seconds.
 */
public class MainActivity extends Activity implements IGetDailyView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The service starts before the permission check, so it and the overlay service it starts
        // run even while drawing over other apps is still not allowed.
        startService(new Intent(this, ClipBoardListenerService.class));
        if (!Settings.canDrawOverlays(this)) {
            // The settings screen opens on top without waiting for a result, and onCreate carries
            // on, so the page is set up whether or not the user grants the permission.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        final EditText etShowtime = findViewById(R.id.et_showtime);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.getSpu(getApplicationContext()).setValue("showtime", etShowtime.getText().toString());
            }
        });
        new GetDailyPresenter(this).getDaily();
    }

    @Override
    public void onGetDaily(DailyBean dailyBean) {
        // Gson leaves a field null when the reply lacks that key, and TextView shows a null text
        // as empty.
        this.<TextView>findViewById(R.id.tv_content).setText(dailyBean.getContent());
        this.<TextView>findViewById(R.id.tv_note).setText(dailyBean.getNote());
    }
}
