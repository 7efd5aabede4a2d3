/*
 * What the start does inside Robolectric: launches MainActivity (through MajordomoApplication)
 * with the stand-in server on the sample data, lets the splash finish, opens the screen it starts,
 * taps what start.tap names, then prints the screen (activity, title, visible texts) and the
 * Mixpanel records the server got, and saves a PNG of the screen. An entry "hint=value" of
 * start.tap types the value into the field with that hint.
 */
package com.quarerex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.core.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Visible views under root showing text, in drawing order. */
    private static void texts(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Types into the first visible field with that hint. */
    private static boolean type(View view, String hint, String value) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof EditText && hint.equalsIgnoreCase(String.valueOf(((EditText) view).getHint()))) {
            ((EditText) view).setText(value);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (type(((ViewGroup) view).getChildAt(i), hint, value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the first visible view showing that text, as a finger would; "hint=value" types. */
    private static boolean tap(View root, String text) {
        if (text.contains("=")) {
            return type(root, text.substring(0, text.indexOf('=')), text.substring(text.indexOf('=') + 1));
        }
        List<TextView> views = new ArrayList<TextView>();
        texts(root, views);
        for (TextView view : views) {
            if (view.getText().toString().trim().equalsIgnoreCase(text)) {
                View target = view;
                while (target != null) {
                    if (target.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) target.getParent();
                        int position = list.getPositionForView(target);
                        return list.performItemClick(target, position, list.getItemIdAtPosition(position));
                    }
                    if (target.isClickable()) {
                        return target.performClick();
                    }
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
            }
        }
        return false;
    }

    @Test
    public void run() throws Exception {
        File data = new File(System.getProperty("start.data", "samples")).getAbsoluteFile();
        String slug = System.getProperty("start.slug", "demo");
        StubServer server = StubServer.start(data, new File("target/stub-server.p12"), "stubpass");
        AppConfig.appSlug = slug;
        AppConfig.API_HOST = "localhost";
        AppConfig.PROPERTY_URL = "https://localhost/v4/app/getV4FullProperty?" + AppConfig.DEVICE_QUERY + "&"
                + AppConfig.API_VERSION_QUERY + "&slugline=" + slug;
        System.out.println("Start: app '" + slug + "' from " + data);

        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 1000; i++) {
            settle(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("Splash opened " + next.getComponent().getShortClassName());
                screen = open(next);
                break;
            }
        }
        settle(1500);
        String taps = System.getProperty("start.tap", "");
        for (String text : taps.split(",")) {
            if (text.trim().isEmpty()) {
                continue;
            }
            System.out.println("Tap '" + text.trim() + "': " + (tap(screen.getWindow().getDecorView(), text.trim()) ? "done" : "nothing shows that text"));
            settle(1500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("Opened " + next.getComponent().getShortClassName());
                screen = open(next);
                settle(1500);
            } else if (next != null) {
                System.out.println("Asked the system to open " + next.getAction() + " " + next.getData());
            }
        }

        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + (message == null ? "" : message.getText()));
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + (screen.getActionBar() != null ? screen.getActionBar().getTitle() : screen.getTitle()));
        List<TextView> views = new ArrayList<TextView>();
        texts(root, views);
        for (TextView view : views) {
            System.out.println("  text: " + view.getText().toString().replace('\n', ' '));
        }
        for (org.json.JSONObject record : server.analytics()) {
            System.out.println("Mixpanel received: " + (record.has("event") ? "event " + record.optString("event") : "people record " + record.optString("$distinct_id")));
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File png = new File(System.getProperty("start.png", "target/start.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + png);
    }
}
