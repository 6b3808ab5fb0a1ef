/*
 * Gives every Context one-line extension properties that fetch a platform system service by its
 * Context constant and cast it to the matching manager type. Each getter is inline, so it is
 * copied into the caller and calls getSystemService again on every access; nothing is cached or
 * shared between properties. Some getters also write a log entry each time they are read, and the
 * manager is returned unchanged. Managers added in later API levels are typed as nullable, and
 * their getters return null on older releases.
 */
package io.github.zenroria.zpack.extension

import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.WallpaperManager
import android.app.admin.DevicePolicyManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.companion.CompanionDeviceManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.CrossProfileApps
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.hardware.ConsumerIrManager
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.hardware.input.InputManager
import android.hardware.usb.UsbManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.media.midi.MidiManager
import android.media.projection.MediaProjectionManager
import android.media.session.MediaSessionManager
import android.media.tv.TvInputManager
import android.net.ConnectivityManager
import android.net.IpSecManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.net.wifi.aware.WifiAwareManager
import android.net.wifi.p2p.WifiP2pManager
import android.net.wifi.rtt.WifiRttManager
import android.nfc.NfcManager
import android.os.Build
import android.os.DropBoxManager
import android.os.HardwarePropertiesManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.os.health.SystemHealthManager
import android.os.storage.StorageManager
import android.print.PrintManager
import android.telecom.TelecomManager
import android.telephony.CarrierConfigManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import android.view.inputmethod.InputMethodManager
import android.view.textclassifier.TextClassificationManager
import android.view.textservice.TextServicesManager

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

/**
 * The cast is a non-null `as`, so if getSystemService returns null on a device that lacks the
 * service, the read throws instead of returning null. The same holds for every non-nullable
 * property below.
 */
inline val Context.accessibilityManager: AccessibilityManager get() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

inline val Context.accountManager: AccountManager get() = getSystemService(Context.ACCOUNT_SERVICE) as AccountManager

inline val Context.activityManager: ActivityManager get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

inline val Context.alarmManager: AlarmManager get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * apply runs the Log.w call and then returns the manager itself, so the warning is only a side
 * effect. It is written with the tag "Context" on every read, which can flood logcat if this is
 * read in a loop.
 */
inline val Context.appOpsManager: AppOpsManager
    get() = (getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `AppOpsManagerCompat` instead")
    }

inline val Context.appWidgetManager: AppWidgetManager get() = getSystemService(Context.APPWIDGET_SERVICE) as AppWidgetManager

inline val Context.audioManager: AudioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

inline val Context.bluetoothManager: BluetoothManager get() = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

inline val Context.cameraManager: CameraManager get() = getSystemService(Context.CAMERA_SERVICE) as CameraManager

inline val Context.captioningManager: CaptioningManager get() = getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager

inline val Context.clipboardManager: ClipboardManager get() = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

/**
 * This follows the same pattern as appOpsManager: the real ConnectivityManager is returned, and a
 * warning pointing to the compat helper is logged on every access.
 */
inline val Context.connectivityManager: ConnectivityManager
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `ConnectivityManagerCompat` instead")
    }

inline val Context.consumerIrManager: ConsumerIrManager get() = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

inline val Context.devicePolicyManager: DevicePolicyManager get() = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

/**
 * Every read logs a warning as well as returning the manager.
 */
inline val Context.displayManager: DisplayManager
    get() = (getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `DisplayManagerCompatCompat` instead")
    }

inline val Context.downloadManager: DownloadManager get() = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

inline val Context.dropBoxManager: DropBoxManager get() = getSystemService(Context.DROPBOX_SERVICE) as DropBoxManager

/**
 * This is the hardware InputManager from INPUT_SERVICE. It is a different type from the
 * InputMethodManager in the next property, which handles soft keyboards.
 */
inline val Context.inputManager: InputManager get() = getSystemService(Context.INPUT_SERVICE) as InputManager

inline val Context.inputMethodManager: InputMethodManager get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

inline val Context.jobScheduler: JobScheduler get() = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

inline val Context.keyGuardManager: KeyguardManager get() = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

inline val Context.launcherApps: LauncherApps get() = getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps

/**
 * The property is named layoutInflate, without the trailing "r". It returns the system
 * LayoutInflater for this Context and logs a warning each time it is read.
 */
inline val Context.layoutInflate: LayoutInflater
    get() = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).apply {
        Log.w(Context::class.java.simpleName, "Please use `LayoutInflaterCompat` instead")
    }

/**
 * The tag is the same "Context" used by the other warnings, so these messages cannot be told apart
 * by tag and only differ in their text.
 */
inline val Context.locationManager: LocationManager
    get() = (getSystemService(Context.LOCATION_SERVICE) as LocationManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `locationManagerCompat` instead")
    }

inline val Context.mediaProjectionManager: MediaProjectionManager get() = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

inline val Context.mediaRouter: MediaRouter get() = getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter

inline val Context.mediaSessionManager: MediaSessionManager get() = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

inline val Context.nfcManager: NfcManager get() = getSystemService(Context.NFC_SERVICE) as NfcManager

/**
 * Reading this property logs a warning that steers callers to the notificationManagerCompat
 * property declared just after it.
 */
inline val Context.notificationManager: NotificationManager
    get() = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `notificationManagerCompat` instead")
    }

/**
 * Unlike the other properties, this one does not call getSystemService directly. It builds a
 * NotificationManagerCompat through the androidx factory for this Context, and it logs nothing.
 */
inline val Context.notificationManagerCompat: NotificationManagerCompat get() = NotificationManagerCompat.from(this)

inline val Context.nsdManager: NsdManager get() = getSystemService(Context.NSD_SERVICE) as NsdManager

inline val Context.powerManager: PowerManager get() = getSystemService(Context.POWER_SERVICE) as PowerManager

inline val Context.printManager: PrintManager get() = getSystemService(Context.PRINT_SERVICE) as PrintManager

inline val Context.restrictionsManager: RestrictionsManager get() = getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager

inline val Context.searchManager: SearchManager get() = getSystemService(Context.SEARCH_SERVICE) as SearchManager

inline val Context.sensorManager: SensorManager get() = getSystemService(Context.SENSOR_SERVICE) as SensorManager

inline val Context.storageManager: StorageManager get() = getSystemService(Context.STORAGE_SERVICE) as StorageManager

inline val Context.telecomManager: TelecomManager get() = getSystemService(Context.TELECOM_SERVICE) as TelecomManager

/**
 * The non-null cast means a device that reports no telephony service makes this read throw.
 */
inline val Context.telephonyManager: TelephonyManager get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

inline val Context.textServicesManager: TextServicesManager get() = getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager

inline val Context.tvInputManager: TvInputManager get() = getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager

inline val Context.uiModeManager: UiModeManager get() = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

inline val Context.usageStatsManager: UsageStatsManager get() = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

inline val Context.usbManager: UsbManager get() = getSystemService(Context.USB_SERVICE) as UsbManager

inline val Context.userManager: UserManager
    get() = (getSystemService(Context.USER_SERVICE) as UserManager).apply {
        Log.w(Context::class.java.simpleName, "Please use `UserManagerCompat` instead")
    }

/**
 * The result is typed as the Vibrator base class. No API-level check is done here.
 */
inline val Context.vibrator: Vibrator get() = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

inline val Context.wallpaperManager: WallpaperManager get() = getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager

/**
 * This property is the only one that asks applicationContext, not the receiver, for the service.
 * As a result, the WifiManager it returns is tied to the application-wide context even when it is
 * read from an Activity or another short-lived Context.
 */
@Suppress("DEPRECATION")
inline val Context.wifiManager: WifiManager get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

inline val Context.wifiP2pManager: WifiP2pManager get() = getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager

inline val Context.windowManager: WindowManager get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

inline val Context.subscriptionManager: SubscriptionManager?
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    get() = if (atLeastLollipopMR1()) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager else null

/**
 * Null is returned when atLeastMarshmallow() is false, and the CARRIER_CONFIG_SERVICE lookup
 * happens only when it is true.
 */
inline val Context.carrierConfigManager: CarrierConfigManager?
    @RequiresApi(Build.VERSION_CODES.M)
    get() = if (atLeastMarshmallow()) getSystemService(Context.CARRIER_CONFIG_SERVICE) as CarrierConfigManager else null

inline val Context.midiManager: MidiManager?
    @RequiresApi(Build.VERSION_CODES.M)
    get() = if (atLeastMarshmallow()) getSystemService(Context.MIDI_SERVICE) as MidiManager else null

inline val Context.networkStatsManager: NetworkStatsManager?
    @RequiresApi(Build.VERSION_CODES.M)
    get() = if (atLeastMarshmallow()) getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager else null

inline val Context.hardwarePropertiesManager: HardwarePropertiesManager?
    @RequiresApi(Build.VERSION_CODES.N)
    get() = if (atLeastNougat()) getSystemService(Context.HARDWARE_PROPERTIES_SERVICE) as HardwarePropertiesManager else null

inline val Context.systemHealthManager: SystemHealthManager?
    @RequiresApi(Build.VERSION_CODES.N)
    get() = if (atLeastNougat()) getSystemService(Context.SYSTEM_HEALTH_SERVICE) as SystemHealthManager else null

/**
 * The whole if expression is wrapped in parentheses, so apply runs on the nullable result. The
 * message is therefore logged on every read, even when the version check fails and null is
 * returned.
 */
inline val Context.shortcutManager: ShortcutManager?
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    get() =
        (if (atLeastNougatMR1()) getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager else null).apply {
            // This message uses Log.d, not the Log.w used by the other getters, so it only shows
            // at debug verbosity. The value passed through is the same ShortcutManager or null.
            Log.d(Context::class.java.simpleName, "Please use `ShortcutManagerCompat instead`")
        }

/**
 * This property and the three after it share the same Oreo check. Each makes one lookup with its
 * own service constant and returns null below that level.
 */
inline val Context.companionDeviceManager: CompanionDeviceManager?
    @RequiresApi(Build.VERSION_CODES.O)
    get() = if (atLeastOreo()) getSystemService(Context.COMPANION_DEVICE_SERVICE) as CompanionDeviceManager else null

inline val Context.storageStatsManager: StorageStatsManager?
    @RequiresApi(Build.VERSION_CODES.O)
    get() = if (atLeastOreo()) getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager else null

inline val Context.textClassificationManager: TextClassificationManager?
    @RequiresApi(Build.VERSION_CODES.O)
    get() = if (atLeastOreo()) getSystemService(Context.TEXT_CLASSIFICATION_SERVICE) as TextClassificationManager else null

inline val Context.wifiAwareManager: WifiAwareManager?
    @RequiresApi(Build.VERSION_CODES.O)
    get() = if (atLeastOreo()) getSystemService(Context.WIFI_AWARE_SERVICE) as WifiAwareManager else null

/**
 * CrossProfileApps is returned only when atLeastPie() holds, and otherwise null.
 */
inline val Context.crossProfileApps: CrossProfileApps?
    @RequiresApi(Build.VERSION_CODES.P)
    get() = if (atLeastPie()) getSystemService(Context.CROSS_PROFILE_APPS_SERVICE) as CrossProfileApps else null

inline val Context.ipSecManager: IpSecManager?
    @RequiresApi(Build.VERSION_CODES.P)
    get() = if (atLeastPie()) getSystemService(Context.IPSEC_SERVICE) as IpSecManager else null

/**
 * This is the last Pie-gated property. It uses WIFI_RTT_RANGING_SERVICE and follows the same
 * rules: null below the level, and a throw if the service is missing once the check passes.
 */
inline val Context.wifiRttManager: WifiRttManager?
    @RequiresApi(Build.VERSION_CODES.P)
    get() = if (atLeastPie()) getSystemService(Context.WIFI_RTT_RANGING_SERVICE) as WifiRttManager else null
