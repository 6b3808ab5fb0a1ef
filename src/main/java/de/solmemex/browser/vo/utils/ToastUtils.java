/*
 * Shows short or long toast messages through static calls that reuse one Toast object created by
 * init. Each show method sets the duration, then the text from a string or string resource id,
 * then shows it, so a new message replaces the content of the shared toast. The show methods use
 * sToast without a null check, so init must run first; cancel hides and clears the toast, so init
 * must run again before the next message.
 */
package de.solmemex.browser.vo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

public final class ToastUtils {

    private static final int DEFAULT_COLOR = 0x12000000;

    private static WeakReference<View> sViewWeakReference;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // The empty text and short duration are placeholders that every show call overwrites.
        sToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showShort(final String text) {
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setText(text);
        sToast.show();
    }

    public static void showShort(@StringRes final int resId) {
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setText(resId);
        sToast.show();
    }

    public static void showLong(final String text) {
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(text);
        sToast.show();
    }

    public static void showLong(@StringRes final int resId) {
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(resId);
        sToast.show();
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
