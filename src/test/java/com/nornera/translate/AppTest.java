/*
 * Robolectric tests drive the whole app against StubServer. RunApp.start launches MainActivity and
 * creates the services it starts, and RunApp.copy puts text on the clipboard and waits for the
 * overlay. The @After stop destroys those services, so each test starts with none running. Overlay
 * lifetimes are checked by moving the main looper clock with ShadowLooper, and a 150 ms sleep
 * between copies puts the next copy past the service's 100 ms window.
 */
package com.nornera.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.RunApp.await;
import static stubs.RunApp.copy;
import static stubs.RunApp.overlays;
import static stubs.RunApp.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.nornera.translate.service.ClipBoardListenerService;
import com.nornera.translate.service.FloatWindowService;
import com.nornera.translate.utils.Const;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.RunApp;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void stop() {
        RunApp.stop();
    }

    @Test
    public void launcherStartsClipboardServiceWhichStartsOverlayService() throws Exception {
        // The server is started directly rather than through RunApp.start, so that the services
        // asked for stay queued and can be checked one by one.
        StubServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // This expects canDrawOverlays to be false, so the permission screen is the first activity
        // started.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, app.getNextStartedActivity().getAction());
        Intent intent = app.getNextStartedService();
        assertEquals(ClipBoardListenerService.class.getName(), intent.getComponent().getClassName());
        // Creating the service is what starts FloatWindowService. Adding the controller to
        // RunApp.services lets the @After stop destroy it.
        RunApp.services.add(Robolectric.buildService(ClipBoardListenerService.class, intent).create());
        assertEquals(FloatWindowService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void copiedWordsShowWithTranslationAndOtherTextIsIgnored() throws Exception {
        RunApp.start();
        int sent = StubServer.queries.size();
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Each copy comes while the reply to the one before is pending.
        cm.setPrimaryClip(ClipData.newPlainText(null, "Hello world"));
        Thread.sleep(150);
        // The comma and "!" fail the service's pattern, so no request goes out and copy waits its
        // full 3 s; meanwhile the Hello world reply arrives and fills the overlay.
        assertNull(copy("hello, world!"));
        View overlay = overlays().get(0);
        assertEquals("Hello world", text(overlay, R.id.tv_word));
        assertEquals("你好 世界", text(overlay, R.id.tv_tra));
        // Since the count taken at 383, queries grew by exactly one. The daily request goes to the
        // other path and never adds to it.
        assertEquals(List.of("Hello world"), StubServer.queries.subList(sent, StubServer.queries.size()));
        cm.setPrimaryClip(ClipData.newPlainText(null, "good"));
        // The pause puts the apple copy past the 100 ms window, so if nothing shows, it must be
        // because the sign was rejected.
        Thread.sleep(150);
        // With a key other than the app's, the stub answers the apple request with the sign error,
        // so no overlay for apple appears.
        StubServer.key = "";
        assertNull(copy("apple"));
        // key is static and shared by later tests, so it is set back here.
        StubServer.key = Const.BAIDUSECURITY_KEY;
    }

    @Test
    public void overlayCloses3sAfterTheLastOneShows() throws Exception {
        RunApp.start();
        assertNotNull(copy("hello"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Without this pause, the world copy would fall inside the service's 100 ms window and be
        // dropped.
        Thread.sleep(150);
        assertNotNull(copy("world"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // hello shows at t=0 and world at t=2 s on the looper clock. At t=4 s one overlay remains
        // because world's 3 s run until t=5 s, and at t=5 s none are left.
        assertEquals(1, overlays().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, overlays().size());
    }

    @Test
    public void copyPutsTranslationOnClipboardAndSendsNothing() throws Exception {
        RunApp.start();
        View overlay = copy("good morning");
        int sent = StubServer.queries.size();
        Thread.sleep(150);
        // The click puts the translation on the clipboard, which fires the service's listener
        // again. The earlier sleep puts that change past the 100 ms window.
        overlay.findViewById(R.id.tv_setcopy).performClick();
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The stub translates word by word, so good morning comes back as 好 早上.
        assertEquals("好 早上", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // 好 早上 has no Latin letters, so the pattern rejects it and no query is added after the
        // wait.
        assertEquals(sent, StubServer.queries.size());
    }

    @Test
    public void mainScreenShowsTodaysSentence() throws Exception {
        MainActivity activity = RunApp.start();
        // The stub picks the sentence from the date alone, so the expected pair is computed from
        // today's date in the same format the presenter sends.
        String[] sentence = StubServer.sentence(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        View main = activity.getWindow().getDecorView();
        // await yields "" once the content is filled and null on timeout, so this fails only when
        // nothing arrives within 5 s.
        assertNotNull(await(() -> text(main, R.id.tv_content).isEmpty() ? null : "", 5000));
        assertEquals(sentence[0], text(main, R.id.tv_content));
        assertEquals(sentence[1], text(main, R.id.tv_note));
    }

    @Test
    public void savedShowTimeKeepsTheNextOverlay5s() throws Exception {
        MainActivity activity = RunApp.start();
        activity.<EditText>findViewById(R.id.et_showtime).setText("5");
        activity.findViewById(R.id.btn_save).performClick();
        assertNotNull(copy("apple"));
        // The saved "5" keeps the overlay up at 4 s on the looper clock and gone at 5 s, where the
        // 3 s default would already have closed it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, overlays().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, overlays().size());
    }
}
