package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornera.translate.MainActivity;
import com.nornera.translate.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Stand-in for the device, against StubServer: copies each of -Dwords in turn and prints what the
 * overlay shows, then the daily sentence. mvn -q test -Dtest=RunApp -Dwords="hello world,good morning"
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    public static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        for (String words : System.getProperty("words", "hello world").split(",")) {
            View overlay = copy(words);
            System.out.println(words + " -> " + (overlay == null ? "nothing" : text(overlay, R.id.tv_word) + " | " + text(overlay, R.id.tv_tra)));
            Thread.sleep(200);
        }
        View main = activity.getWindow().getDecorView();
        await(() -> text(main, R.id.tv_content).isEmpty() ? null : "", 5000);
        System.out.println("daily sentence: " + text(main, R.id.tv_content) + " | " + text(main, R.id.tv_note));
        stop();
    }

    /** Starts StubServer, launches MainActivity and creates each service asked for, as Android would. */
    public static MainActivity start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Unlike Android, which gives each start a new startId, every service here gets
            // onStartCommand once with flags 0 and startId 1, and a service started after this
            // loop ends is never created.
            services.add(Robolectric.buildService(service, intent).create().startCommand(0, 1));
        }
        return activity;
    }

    public static void stop() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }

    /** Puts text on the clipboard; the overlay that then shows it, or null within 3 s. */
    public static View copy(String text) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, text));
        return await(() -> {
            List<View> views = overlays();
            return views.size() == 1 && text(views.get(0), R.id.tv_word).equals(text) ? views.get(0) : null;
        }, 3000);
    }

    /** The overlays shown, beside the activity's own window. */
    public static List<View> overlays() {
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
            if (view.findViewById(R.id.tv_word) != null) {
                views.add(view);
            }
        }
        return views;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until result gives non-null, or null after millis. */
    public static <T> T await(Supplier<T> result, long millis) throws InterruptedException {
        for (long end = System.nanoTime() + millis * 1000000; System.nanoTime() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = result.get();
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
