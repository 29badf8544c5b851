package com.solvemex.erepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.Predicate;

/** A user's hands on the screens: taps, typing, and what opens next. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen of this app that the app starts next, which must be of that class; what it
     * hands to other apps (gallery, camera, cropper, dialer) is passed over.
     */
    public static <T extends Activity> T follow(Class<T> screen) {
        Intent[] started = new Intent[1];
        TestApp.await(() -> (started[0] = next()) != null && started[0].getComponent() != null);
        Intent next = started[0];
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** The next screen that the app started, after what it had queued has run. */
    public static Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands the result that the child screen set back to the screen that started it. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view that carries this tag: the app's form rows are tagged with their title. */
    public static View tagged(Activity screen, Object tag) {
        View view = find(screen.getWindow().getDecorView(), v -> tag.equals(v.getTag()));
        assertNotNull("no row " + tag, view);
        return view;
    }

    /** The first view of the tree, depth first, that matches. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the container that shows this text. */
    public static View rowWithText(ViewGroup container, String text) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (hasText(container.getChildAt(i), text)) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    /** The rows of the list, without its header and footer views. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The alert that the app shows with this message, once it shows it. */
    public static AlertDialog awaitDialog(String message) {
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The content of the popup window that the app shows, once it shows one. */
    public static View popup() {
        TestApp.await(() -> {
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return window != null && window.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks a photo from the gallery in the app's photo menu, and crops it as the crop screen would. */
    public static void pickPhoto(Activity screen) throws IOException {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(TestApp.photo()))));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get(TestApp.photo()), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final int[] KEYS = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four,
            R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine};

    /** Types the digits on the screen's number keyboard. */
    public static void keys(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            tap(screen, KEYS[digit - '0']);
        }
    }

    /**
     * Fills a form row through CommonModifyTextActivity, as the user types and saves it, and gives
     * the message that the edit screen shows, if any.
     */
    public static String edit(Activity form, int row, String text) {
        tagged(form, row).performClick();
        Activity modify = follow(com.solvemex.erepair.activity.CommonModifyTextActivity.class);
        type(modify, R.id.text_edit, text);
        tap(modify, R.id.title_right);
        if (modify.isFinishing()) {
            back(form, modify);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses a button of the dialog; the dialog hands the press to its listener on the main looper. */
    public static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app draw a frame: lists lay out their rows. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view to tap", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the app shows this message. */
    public static void awaitToast(String message) {
        TestApp.await(() -> ShadowToast.showedToast(message));
        ShadowToast.reset();
    }
}
