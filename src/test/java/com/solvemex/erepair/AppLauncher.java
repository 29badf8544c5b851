package com.solvemex.erepair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host's part of a start, under Robolectric: the application comes from the manifest, the
 * manifest's launcher activity is started (after the API server stand-in, on this machine, with
 * the app's erepair.base_url pointing at it), and each screen that the app opens is followed and
 * printed (its title and visible texts). The system property "launcher.steps" lists what a user
 * does, comma-separated: "page:N" turns the screen's pager to page N, "tap:id" taps the view with
 * that id, "type:id=text" types into it. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private Activity current;

    @Test
    public void start() {
        TestApp.reset();
        System.out.println("API server stand-in at " + System.getProperty("erepair.base_url"));
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("launcher.steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("-- " + step);
            String[] parts = step.split(":", 2);
            if (parts[0].equals("page")) {
                ((ViewPager) Screens.find(current.getWindow().getDecorView(), ViewPager.class::isInstance)).setCurrentItem(Integer.parseInt(parts[1]));
            } else if (parts[0].equals("tap")) {
                byName(parts[1]).performClick();
            } else if (parts[0].equals("type")) {
                String[] target = parts[1].split("=", 2);
                ((EditText) byName(target[0])).setText(target[1]);
            }
            if (!settle()) {
                print(current);
            }
        }
    }

    private void open(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        current = Robolectric.buildActivity(screen, intent).setup().get();
        print(current);
        settle();
    }

    /** Runs what the app has queued and lets the server answer, then follows the screen it opened, if any. */
    private boolean settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
            return true;
        }
        return false;
    }

    /** The shown view with that id name: a pager's other pages may hold a hidden one. */
    private View byName(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View view = shown(current.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return view;
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int toasts;

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  (提示) " + ShadowToast.getTextOfLatestToast());
        }
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText()
                    : textView.getHint() != null ? "[" + textView.getHint() + "]" : "";
            if (text.length() > 0) {
                out.append("  ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
