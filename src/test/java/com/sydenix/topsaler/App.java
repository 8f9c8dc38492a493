package com.sydenix.topsaler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Test helper: drives the app as a user does, from SplashScreen, against the backend stand-in. */
public final class App {
    private App() {
    }

    /** Runs the main looper until the condition holds; server replies come back to it from io threads. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; latest alert: " + alertText());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits for the sync chain that this activity runs: each step keeps its subscription in the
     * activity's disposable and starts the next one, so the chain is over once that is disposed.
     */
    public static void waitForSync(BaseActivity activity) {
        waitFor("the sync", () -> activity.disposable != null && activity.disposable.isDisposed());
    }

    /** Rx tasks (server calls and their replies) scheduled and not yet run. */
    private static final AtomicInteger TASKS = new AtomicInteger();

    /** Starts counting the Rx tasks of this test; Backend.reset() calls it before each test. */
    static void countTasks() {
        TASKS.set(0);
        RxJavaPlugins.setScheduleHandler(task -> {
            TASKS.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    TASKS.decrementAndGet();
                }
            };
        });
    }

    /**
     * Lets every server call, sync step and legacy AsyncTask under way finish (for a test's @After), so that
     * none of them lands in the next test: the main looper is shared by every test.
     */
    public static void settle() {
        waitFor("the server calls to finish", () -> TASKS.get() <= 0 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE));
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the activity of the next intent that this one started, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app: the splash, then after its 3 seconds whatever it opens. */
    public static <T extends Activity> T start(Class<T> expected) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idleFor(3);
        return follow(splash, expected);
    }

    public static void typeCredentials(LoginActivity login, String email, String password) {
        ((EditText) ((TextInputLayout) login.findViewById(R.id.TIL_LoginEmail)).getEditText()).setText(email);
        ((EditText) ((TextInputLayout) login.findViewById(R.id.TIL_LoginPass)).getEditText()).setText(password);
    }

    /** Logs the seeded Admin in on a fresh install and runs the first sync that MainActivity asks for. */
    public static MainActivity loginAsAdmin() {
        LoginActivity login = start(LoginActivity.class);
        typeCredentials(login, Backend.ADMIN_EMAIL, Backend.ADMIN_PASSWORD);
        login.findViewById(R.id.btnlogin).performClick();
        MainActivity main = follow(login, MainActivity.class);
        AlertDialog prompt = latestAlert();
        if (prompt != null && "Synchronization".equals(shadowOf(prompt).getTitle().toString())) {
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            waitForSync(main);
        }
        return main;
    }

    /** Presses a button of the latest alert and lets its work run. */
    public static void pressAlert(int button) {
        latestAlert().getButton(button).performClick();
        idleFor(0);
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The latest alert's title and message, as the user reads them. */
    public static String alertText() {
        AlertDialog dialog = latestAlert();
        if (dialog == null) return "";
        TextView message = dialog.findViewById(android.R.id.message);
        return shadowOf(dialog).getTitle() + ": " + (message == null ? "" : message.getText());
    }
}
