/*
 * Drives the activity as a scripted session whose output is printed, not asserted. Before the
 * launch it signs the app and sets up one quest in Games, and after each call it idles the main
 * looper and reports. Whatever a call throws is printed, so later calls still run.
 */
package com.d3.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The start: plays the game's part, as Unity does. It launches SrMainActivity, then takes each
 * call of the property "calls" (separated by ";"): a public method of the activity with its
 * arguments, or "tap LABEL", which presses that button on the dialog that is showing. After each
 * call it prints what the call returned, started and showed, and what it sent to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Indexes into the toast and log lists, which keep growing for the whole test; report prints
     * only from these indexes on and then moves them to the end.
     */
    private int toastsSeen, messagesSeen;

    @Test
    public void run() {
        // Signed, as every installed app is.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("30820122")};
        // Set up before the activity is built, so the quest exists in Games from the first call
        // on.
        Games.setUpQuest(new Quest("quest1", "Five rounds", "1", 5, "coin bag".getBytes()));
        System.out.println("Play Games console: quest \"quest1\" on event \"1\", goal 5, reward \"coin bag\"");
        SrMainActivity activity = Robolectric.buildActivity(SrMainActivity.class).setup().get();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // A blank entry, such as one after a trailing ";" or when calls is unset, splits to
            // one empty word and is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            try {
                // substring(4) drops "tap ", so a label may hold spaces; a bare "tap" throws
                // StringIndexOutOfBoundsException, which is printed below.
                Object result = words[0].equals("tap") ? tap(call.trim().substring(4)) : invoke(activity, words);
                // Runs work the call posted, such as a click handler's, before the result and
                // report are printed.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("  returned: " + result);
            } catch (InvocationTargetException e) {
                // Prints the activity's own exception, such as NumberFormatException, rather than
                // the reflection wrapper.
                System.out.println("  threw: " + e.getCause());
            } catch (Exception e) {
                System.out.println("  threw: " + e);
            }
            report(activity);
        }
    }

    /**
     * Takes the first public method, inherited ones included, with this name and argument count;
     * an int parameter gets Integer.valueOf of its word and any other gets the word itself.
     * Example: "ShowLeaderboardsRequested 30 2" passes the strings "30" and "2".
     */
    private static Object invoke(SrMainActivity activity, String[] words) throws Exception {
        for (Method m : SrMainActivity.class.getMethods()) {
            if (m.getName().equals(words[0]) && m.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                return m.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static Object tap(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button constants run from BUTTON_NEUTRAL (-3) to BUTTON_POSITIVE (-1); only the
        // latest dialog is searched, and with no dialog the loop is skipped and the method throws.
        for (int which = AlertDialog.BUTTON_NEUTRAL; dialog != null && which <= AlertDialog.BUTTON_POSITIVE; which++) {
            Button button = dialog.getButton(which);
            if (dialog.isShowing() && label.contentEquals(button.getText())) {
                return button.performClick();
            }
        }
        throw new IllegalStateException("no button " + label + " on a showing dialog");
    }

    private void report(SrMainActivity activity) {
        List<String> started = new ArrayList<>();
        // Draining the queue prints each started intent once; adding at the front reverses the
        // order it is drained in.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, "  started: " + describe(i));
        }
        started.forEach(System.out::println);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder buttons = new StringBuilder();
            for (int which = AlertDialog.BUTTON_NEUTRAL; which <= AlertDialog.BUTTON_POSITIVE; which++) {
                CharSequence label = dialog.getButton(which).getText();
                // Buttons with empty text are left out, so only the set ones print, in neutral,
                // negative, positive order.
                buttons.append(label.length() > 0 ? " [" + label + "]" : "");
            }
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " /" + buttons);
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        // Messages to the game are read from log entries under the tag Unity, such as
        // PayManager.OnPaySuccess(30000).
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
        for (; messagesSeen < messages.size(); messagesSeen++) {
            System.out.println("  sent to the game: " + messages.get(messagesSeen).msg);
        }
        System.out.println("  finishing: " + activity.isFinishing());
    }

    /**
     * Prints the action, then data, type and component where set, then the extras in sorted key
     * order so the output is stable; an Intent extra, as a chooser holds, is described in braces
     * and an int[] by its elements.
     */
    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        for (Object part : new Object[] {intent.getData(), intent.getType(), intent.getComponent()}) {
            if (part != null) {
                s.append(' ').append(part);
            }
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            s.append(", ").append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}"
                    : value instanceof int[] ? Arrays.toString((int[]) value) : value);
        }
        return s.toString();
    }
}
