/*
 * Shows short or long toasts through one shared Toast that each show method reuses, setting its
 * duration and text before calling show(). init(Context) must run before any show method and again
 * after cancel(), because the show methods use sToast without checking it.
 */
package com.zaltafen.smoke.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 弹框 Toast工具类
 */
public final class ToastUtils {

    private static Toast sToast;
    private static final int DEFAULT_COLOR = 0x12000000;
    private static WeakReference<View> sViewWeakReference;
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        // The toast starts with empty text, since every show call overwrites both text and
        // duration before displaying it.
        sToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示 Toast
     *
     * @param text 显示文本
     */
    public static void showShort(final String text) {
        sToast.setDuration(Toast.LENGTH_SHORT);
        // Because the same Toast object is reused, a new message replaces the previous text
        // instead of creating a second toast.
        sToast.setText(text);
        sToast.show();
    }

    /**
     * 短时间显示 Toast
     *
     * @param resId 资源Id
     */
    public static void showShort(final int resId) {
        sToast.setDuration(Toast.LENGTH_SHORT);
        // This overload treats the int as a string resource id, so passing a plain number looks up
        // a resource rather than showing its digits.
        sToast.setText(resId);
        sToast.show();
    }

    /**
     * 长时间显示 Toast
     *
     * @param text 显示文本
     */
    public static void showLong(final String text) {
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(text);
        sToast.show();
    }

    /**
     * 长时间显示 Toast
     *
     * @param resId 资源Id
     */
    public static void showLong(final int resId) {
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(resId);
        sToast.show();
    }

    /**
     * 取消吐司显示
     */
    public static void cancel() {
        // The null check makes cancel() harmless when called twice or before init; clearing the
        // field means init must run again before the next show call.
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
