package com.fenrenix.m6go;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrenix.m6go.ui.activity.LoginActivity;
import com.fenrenix.m6go.ui.activity.guides.GuideActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part for tests and the run command: the backend stand-in (once per JVM, the app's roots
 * pointed at it) and the app started from its launcher Intent, each activity it starts being started in
 * turn, as the system would, while the main looper runs.
 */
public final class AppHost {
    private static StubServer server;
    /** Every activity started so far, the top one last. */
    public static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.startLegacy();
            } catch (Exception e) {
                server = StubServer.start();
            }
        }
        String url = server.url();
        M6go.serviceApiHost = url;
        M6go.apiRootUrl = url + "/AndroidApi";
        M6go.communityHost = url;
        M6go.communityApiRootUrl = url + "/api/android";
        M6go.webHost = url;
        return server;
    }

    /** Starts the manifest's launcher activity and follows the start chain until it settles. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        started.clear();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 3000);
    }

    /** Starts the activity of the Intent, then runs the looper and starts what it starts, until nothing new starts for quietMs. */
    public static Activity start(Intent intent, long quietMs) throws Exception {
        open(intent);
        return follow(quietMs);
    }

    /** Runs the looper and starts what the app starts, until nothing new starts for quietMs. */
    public static Activity follow(long quietMs) throws Exception {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top() instanceof GuideActivity) {
                next = passGuide((GuideActivity) top());
            }
            if (next != null) {
                // what one step started comes newest first: the system stacks it in the order it was started
                List<Intent> batch = new ArrayList<>();
                for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                    batch.add(0, next);
                }
                for (Intent intent : batch) {
                    open(intent);
                }
                quietSince = System.currentTimeMillis();
            } else if (started.size() > 1 && top().isFinishing()) {
                back();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        return top();
    }

    /** Runs the looper and follows what the app starts until the screen on top shows the text, or timeoutMs passes. */
    public static Activity waitFor(String text, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!texts(top().getWindow().getDecorView(), new ArrayList<String>()).toString().contains(text)
                && System.currentTimeMillis() < end) {
            follow(100);
        }
        return top();
    }

    /** Types text into the EditText of that id on the screen on top (focused first, as a tap on it does). */
    public static void type(int id, String text) {
        EditText field = (EditText) view(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Taps the view of that id on the screen on top and follows what it starts. */
    public static Activity click(int id, long quietMs) throws Exception {
        return click(view(id), quietMs);
    }

    /** Taps the view as a touch does: only a view shown on screen with a size takes it; follows what it starts. */
    public static Activity click(View v, long quietMs) throws Exception {
        shown(v).performClick();
        return follow(quietMs);
    }

    /** Scrolls the view into sight as a swipe does (the lists and scroll views around it move); returns it. */
    public static View scrolled(View v) throws Exception {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        follow(100);
        return v;
    }

    /** Scrolls the text on the screen on top into sight, as a swipe does. */
    public static void scrollTo(String text) throws Exception {
        View v = byText(top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text " + text + " on " + top());
        scrolled(v);
    }

    /** The view, when it is shown on screen with a non-zero size, as a touch needs; else says which view is not. */
    public static View shown(View v) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(onScreen)) {
            String name = v.getId() == View.NO_ID ? "" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId());
            throw new AssertionError("not shown with a size, no touch reaches it: " + v.getClass().getSimpleName() + " " + name
                    + " " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : " hidden") + " on " + top());
        }
        return v;
    }

    /** Draws the screen for ms of frames, as the display does: animations that advance on drawing (a drawer sliding open) run. */
    public static void frames(long ms) {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 16) {
            root.draw(new Canvas(bmp));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the shown text (on the screen, else in its popup) as a user does: the nearest view around it that takes a tap, or its row in a list; follows what it starts. */
    public static Activity tapText(String text, long quietMs) throws Exception {
        View v = byText(top().getWindow().getDecorView(), text);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && popup != null && popup.isShowing()) v = byText(popup.getContentView(), text);
        if (v == null) throw new AssertionError("no text " + text + " on " + top());
        shown(v);
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                shown(v).performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        return follow(quietMs);
    }

    private static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static View byId(View root, int id) {
        if (root.getId() == id) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byId(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    public static View view(int id) {
        View v = top().getWindow().getDecorView().findViewById(id);
        if (v == null && top() instanceof ActivityGroup) {
            // a tab child's window is its own id namespace, which findViewById doesn't enter
            v = byId(top().getWindow().getDecorView(), id);
        }
        if (v == null) throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id) + " on " + top());
        return v;
    }

    /**
     * Signs in as a user does: in the running app (started from the launcher first when this test has not
     * started it), the login screen, mobile and password typed, the login button tapped; returns the screen it ends on.
     */
    public static Activity login(String mobile, String password) throws Exception {
        if (started.isEmpty() || top().getApplication() != RuntimeEnvironment.getApplication()) {
            launch();
        }
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), 200);
        type(R.id.et_user_name_login, mobile);
        type(R.id.et_password_login, password);
        return click(R.id.btn_login, 2000);
    }

    public static Activity top() {
        return started.get(started.size() - 1).get();
    }

    private static void open(Intent intent) throws Exception {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(intent)) {
            return;
        }
        if (!started.isEmpty()) {
            ActivityController<? extends Activity> prev = started.get(started.size() - 1);
            if (prev.get().isFinishing()) {
                prev.pause().stop().destroy();
                started.remove(prev);
            } else {
                prev.pause().stop();
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // the user gets here by touch, so the screen is in touch mode (lists show no selection)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        started.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP as the system treats it: when the activity runs already, those above it finish; a
     * single-top one (flag or launch mode) gets onNewIntent, a standard one finishes too and starts anew.
     * Returns true when the Intent was delivered.
     */
    private static boolean clearTop(Intent intent) throws Exception {
        int i = started.size() - 1;
        while (i >= 0 && (started.get(i).get().isFinishing() || !started.get(i).get().getClass().getName().equals(intent.getComponent().getClassName()))) {
            i--;
        }
        if (i < 0) return false;
        boolean targetOnTop = i == started.size() - 1;
        for (boolean resumed = true; started.size() > i + 1; resumed = false) {
            ActivityController<? extends Activity> above = started.remove(started.size() - 1);
            if (resumed) above.pause().stop();
            above.destroy();
        }
        ActivityController<? extends Activity> target = started.get(i);
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE) {
            if (!targetOnTop) target.restart();
            target.newIntent(intent);
            if (!targetOnTop) target.resume();
        } else {
            if (targetOnTop) target.pause().stop();
            target.destroy();
            started.remove(i);
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        }
        return true;
    }

    /** The top activity has finished: it goes, and the one below comes back with its result, as the system does. */
    private static void back() {
        ActivityController<? extends Activity> done = started.remove(started.size() - 1);
        Activity a = done.get();
        done.pause().stop().destroy();
        ActivityController<? extends Activity> prev = started.get(started.size() - 1);
        prev.restart();
        try {
            shadowOf(prev.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } catch (NullPointerException notForResult) {
            // started without startActivityForResult: there is no result to deliver
        }
        prev.resume();
    }

    /** What a user does on the guide: pages to the last guide page and taps it. */
    private static Intent passGuide(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the views under root that take a tap. */
    private static void tap(View root) {
        if (root.hasOnClickListeners()) {
            root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** The texts shown on screen, in layout order. */
    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
