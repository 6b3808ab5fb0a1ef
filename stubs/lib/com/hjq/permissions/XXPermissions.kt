// Stand-in for the XXPermissions library (not served by any registry here): checks runtime
// permissions, asks Android for the missing ones through the activity's ActivityResultRegistry
// (usable at any time, unlike registerForActivityResult) and opens the app's settings page.
package com.hjq.permissions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val activity: FragmentActivity) {

    private val permissions = LinkedHashSet<String>()

    fun permission(vararg permissions: String): XXPermissions {
        this.permissions.addAll(permissions)
        return this
    }

    /**
     * Answers at once when every permission is already granted. Otherwise asks Android for the
     * missing ones and answers when the user has decided: onGranted with the granted ones, then
     * onDenied with the denied ones. Call it on the main thread. Nothing is answered when the
     * activity is finishing or gets destroyed before the user decides.
     */
    fun request(callback: OnPermissionCallback) {
        val asked = permissions.toList()
        val missing = asked.filterNot { isGranted(activity, it) }
        if (missing.isEmpty()) {
            callback.onGranted(asked.toMutableList(), true)
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return

        lateinit var launcher: ActivityResultLauncher<Array<String>>
        val cleanup = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    launcher.unregister()
                    source.lifecycle.removeObserver(this)
                }
            }
        }
        launcher = activity.activityResultRegistry.register(
            KEY_PREFIX + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            activity.lifecycle.removeObserver(cleanup)
            answer(asked, callback)
        }
        activity.lifecycle.addObserver(cleanup)
        launcher.launch(missing.toTypedArray())
    }

    /**
     * Reads the outcome from the system rather than from the dialog's result, so permissions
     * granted meanwhile (or through the settings page) count too.
     */
    private fun answer(asked: List<String>, callback: OnPermissionCallback) {
        val granted = asked.filter { isGranted(activity, it) }
        val denied = asked.filterNot { it in granted }
        if (granted.isNotEmpty()) {
            callback.onGranted(granted.toMutableList(), denied.isEmpty())
        }
        if (denied.isNotEmpty()) {
            val never = denied.any {
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
            callback.onDenied(denied.toMutableList(), never)
        }
    }

    companion object {
        private const val KEY_PREFIX = "com.hjq.permissions.XXPermissions#"
        private val nextKey = AtomicInteger()

        @JvmStatic
        fun with(activity: FragmentActivity): XXPermissions = XXPermissions(activity)

        @JvmStatic
        fun isGranted(context: Context, vararg permissions: String): Boolean =
            permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }

        /**
         * Opens this app's page in the system settings, where the user can grant the
         * permissions. The page is per app, so the list only names what the user should look for.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun startPermissionActivity(context: Context, permissions: List<String>) {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)
            )
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val fallback = Intent(Settings.ACTION_SETTINGS)
                if (context !is Activity) fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(fallback)
            }
        }
    }
}
