/*
 * Shared helpers for the Robolectric tests: poll the main looper until a condition holds, fetch
 * the newest dialog, and press a dialog button.
 */
package com.tellavo.mediaplayer;

import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

class TestUtil {
    /** Runs the main looper until the condition holds, while worker threads do their part. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so a condition that is already true returns
        // at once. Otherwise the loop tries up to 500 rounds of 10 ms, about five seconds in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout this assertion fails the test.
        assertTrue(condition.getAsBoolean());
    }

    static AlertDialog latestDialog() {
        // If the newest dialog is not a support AlertDialog, the cast throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper lets whatever the button posted, such as a new dialog or a started
        // activity, appear before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
