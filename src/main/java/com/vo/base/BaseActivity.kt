/*
 * Gives every screen a data-binding layout tied to a view model, and runs the Bluetooth, camera
 * and location permission requests those screens need. onCreate fixes the setup order: initParam,
 * then the binding and view model, then initData, then initViewObservable; subclasses supply the
 * layout id and the binding variable id. For Bluetooth, three result launchers each pass their
 * answer to a callback field, and promptEnableBluetooth sets that field just before launching, so
 * the coroutine suspends until the system dialog answers. Location is requested again on create,
 * restart and returned results until it is granted or permanently denied, and a permanent denial
 * shows an alert that opens the settings.
 */
package com.vo.base

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import de.solmemex.browser.R
import de.solmemex.browser.vo.base.IBaseActivity
import de.solmemex.browser.vo.utils.ToastUtils
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.jetbrains.anko.alert

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(),
    IBaseActivity {
    /**
     * Both are assigned in initViewDataBinding during onCreate; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM
    lateinit var binding: V
    /**
     * Binding variable id from initVariableId; the view model is set on the binding under this id.
     */
    var viewModelId: Int = 0
    /**
     * Each callback field is overwritten by the code that launches the matching request; only the
     * latest assignment receives the result, and a null field drops it.
     */
    var enableBluetoothCallback: ((Boolean) -> Unit)? = null
    var bluetoothCallback: ((Boolean) -> Unit)? = null
    var bluetoothScanCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered as property initializers, so registration happens at construction, before the
     * activity is started, as registerForActivityResult requires; RESULT_OK maps to true and any
     * other code, such as a cancel, maps to false.
     */
    val enableBluetooth =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            enableBluetoothCallback?.invoke(result.resultCode == Activity.RESULT_OK)
        }
    /**
     * The boolean is true only when the permission was granted.
     */
    val bluetoothPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            bluetoothCallback?.invoke(it)
        }
    val bluetoothScanPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        bluetoothScanCallback?.invoke(it)
    }
    /**
     * Lazy, so the system service is looked up on first use, after the activity has a context, not
     * during construction.
     */
    val bluetoothManager: BluetoothManager by lazy { getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    open fun initViewDataBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState))
        viewModelId = initVariableId()
        // For a subclass declared as BaseActivity<ActivityMainBinding, MainViewModel>, the type
        // arguments are [ActivityMainBinding, MainViewModel], so index 1 yields the MainViewModel
        // class.
        val type = javaClass.genericSuperclass
        viewModel = if (type is ParameterizedType) {
            (type.actualTypeArguments[1] as Class<VM>).let {
                // ViewModelProvider(this) keys the instance to this activity's store, so the same
                // view model comes back after a configuration change.
                ViewModelProvider(this).get(
                    it
                )
            }
        } else {
            // Used when the direct superclass carries no type arguments; the cast to VM is
            // unchecked because of erasure.
            ViewModelProvider(this).get(BaseViewModel::class.java) as VM
        }
        binding.setVariable(viewModelId, viewModel)
        // addObserver accepts the view model, so it receives this activity's lifecycle events.
        viewModel.let { lifecycle.addObserver(it) }
        // Lets LiveData used in layout expressions update the views while the activity is active.
        binding.lifecycleOwner = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initParam runs before the binding exists, and initData only after binding and viewModel
        // are set.
        initParam()
        initViewDataBinding(savedInstanceState)
        initData(savedInstanceState)
        initViewObservable()
    }

    override fun initParam() {}

    abstract fun initVariableId(): Int

    override fun initData(savedInstanceState: Bundle?) {
        // Runtime permissions start at API 23 (M), so below that nothing is requested; a subclass
        // that overrides initData without calling super skips this request.
        lifecycleScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission()
            }
        }
    }

    abstract fun initContentView(savedInstanceState: Bundle?): Int
    open fun initViewModel(): VM? {
        return null
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns: Return true if Bluetooth is enabled
     */
    fun enableBluetooth(): Boolean {
        // Holds the state before any request, so the method returns false whenever a dialog was
        // launched; the final answer then arrives through enableBluetoothCallback.
        val isEnableBluetooth = bluetoothManager.adapter.isEnabled
        if (!isEnableBluetooth) {
            val serverIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (XXPermissions.isGranted(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    enableBluetooth.launch(serverIntent)
                } else {
                    // From API 31 the enable request needs BLUETOOTH_CONNECT, so it is asked first.
                    bluetoothCallback = { isGrant ->
                        if (isGrant) enableBluetooth.launch(serverIntent) else enableBluetoothCallback?.invoke(false)
                    }
                    bluetoothPermission.launch(Manifest.permission.BLUETOOTH_CONNECT)
                }
            } else {
                enableBluetooth.launch(serverIntent)
            }
            return isEnableBluetooth
        }

        // Already on: the callback fires synchronously with true, so a suspended
        // promptEnableBluetooth resumes at once.
        enableBluetoothCallback?.invoke(true)
        return isEnableBluetooth
    }

    /**
     * Turn on Bluetooth and check permissions
     */
    suspend fun promptEnableBluetooth() {
        // The callback is set before enableBluetooth() runs, because on the already-enabled path
        // it is invoked synchronously inside that call.
        val isEnableBluetooth = suspendCancellableCoroutine<Boolean> { continuation ->
            enableBluetoothCallback = { isEnableBluetooth ->
                continuation.resume(isEnableBluetooth)
            }

            enableBluetooth()
        }

        if (!isEnableBluetooth) {
            ToastUtils.showShort("Please turn on bluetooth")
            return
        }

        // From API 31 (S), BLUETOOTH_SCAN is asked first and BLUETOOTH_CONNECT second, each only
        // if missing; the first refusal shows a toast and ends the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Same pattern as the enable step: install the callback, then launch, and suspend
                // until the launcher reports.
                val isGrantBluetoothScan = suspendCancellableCoroutine<Boolean> { continuation ->
                    bluetoothScanCallback = { isGrant ->
                        continuation.resume(isGrant)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bluetoothScanPermission.launch(Manifest.permission.BLUETOOTH_SCAN)
                    }
                }

                if (!isGrantBluetoothScan) {
                    ToastUtils.showShort("Please grant bluetooth scan permission")
                    return
                }
            }

            // Checked again here because the already-enabled path in enableBluetooth never asks
            // for BLUETOOTH_CONNECT.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val isGrantBluetoothConnect = suspendCancellableCoroutine<Boolean> { continuation ->
                    bluetoothCallback = { isGrant ->
                        continuation.resume(isGrant)
                    }


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bluetoothPermission.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    }
                }

                if (!isGrantBluetoothConnect) {
                    ToastUtils.showShort("Please grant bluetooth connect permission")
                    return
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a result with request code 1025 comes back and fine location is still not granted,
        // the request starts again.
        if (requestCode == 1025) {
            if (!XXPermissions.isGranted(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                requestLocationPermission()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Same recheck as in onActivityResult, for results delivered as permission results.
        if (requestCode == 1025) {
            if (!XXPermissions.isGranted(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                requestLocationPermission()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs each time the activity returns from being stopped; requestLocationPermission does
        // nothing when fine location is already granted.
        requestLocationPermission()
    }

    override fun initViewObservable() {}

    suspend fun requestCameraPermission(callback: (Boolean) -> Unit) {
        // Already granted: reports true without suspending; otherwise suspends for the request,
        // passes the outcome on and then shows the hint toast.
        if (XXPermissions.isGranted(this.applicationContext, Manifest.permission.CAMERA)) {
            // Permission success
            callback(true)
        } else {
            val isGrantCameraPermission = requestCameraPermission(Manifest.permission.CAMERA)
            callback(isGrantCameraPermission)
            ToastUtils.showShort(R.string.camera_permission_required_hint)
        }
    }


    /**
     * onGranted resumes with the current CAMERA grant state, read again through isGranted rather
     * than taken from permissionList.
     */
    suspend fun requestCameraPermission(permission: String): Boolean {
        return suspendCancellableCoroutine {
            XXPermissions.with(this)
                .permission(permission)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissionList: MutableList<String>, all: Boolean) {
                        if (XXPermissions.isGranted(
                                this@BaseActivity.applicationContext,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            it.resume(true)
                        } else {
                            it.resume(false)
                        }
                    }

                    override fun onDenied(deniedList: MutableList<String>, never: Boolean) {
                        // Any denial reports false. Only one the user chose never to be asked again
                        // also shows the dialog to the settings.
                        it.resume(false)
                        // The alert is built on the UI thread and cannot be cancelled, so it
                        // closes only through OK, which opens the settings for the denied
                        // permissions.
                        if (never) {
                            this@BaseActivity.runOnUiThread {
                                this@BaseActivity.alert {
                                    title = getString(R.string.camera_permission_required)
                                    message = getString(R.string.camera_permission_required_hint)
                                    isCancelable = false
                                    positiveButton(android.R.string.ok) {
                                        XXPermissions.startPermissionActivity(
                                            this@BaseActivity.applicationContext,
                                            deniedList
                                        )
                                    }
                                }.show()
                            }
                        }
                    }
                })
        }
    }

    /**
     * No-op when fine location is granted; otherwise it starts the request and shows the hint
     * toast while the dialog is up.
     */
    fun requestLocationPermission() {
        if (!XXPermissions.isGranted(
                this.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            ToastUtils.showShort(R.string.location_permission_required_hint)
        }
    }

    fun requestLocationPermission(permission: String) {
        XXPermissions.with(this)
            .permission(permission)
            .request(object : OnPermissionCallback {
                // A grant that still leaves ACCESS_FINE_LOCATION missing, such as approximate
                // location only, starts the request again.
                override fun onGranted(permissionList: MutableList<String>, all: Boolean) {
                    if (!XXPermissions.isGranted(
                            this@BaseActivity.applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        this@BaseActivity.requestLocationPermission()
                    }
                }

                override fun onDenied(deniedList: MutableList<String>, never: Boolean) {
                    // A denial that is not permanent asks again at once, so the dialog returns
                    // until the user grants it or chooses never to be asked.
                    if (never) {
                        this@BaseActivity.runOnUiThread {
                            this@BaseActivity.alert {
                                // The file-permission texts are the default and are replaced by
                                // the location texts when the denied permission is
                                // ACCESS_FINE_LOCATION.
                                title = getString(R.string.file_permission_required)
                                message = getString(R.string.file_permission_required_hint)
                                if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                                    title =
                                        getString(R.string.location_permission_required)
                                    message =
                                        getString(R.string.location_permission_required_hint)
                                }
                                isCancelable = false
                                positiveButton(android.R.string.ok) {
                                    XXPermissions.startPermissionActivity(
                                        this@BaseActivity.applicationContext,
                                        deniedList
                                    )
                                }
                            }.show()
                        }
                    } else {
                        this@BaseActivity.requestLocationPermission()
                    }
                }
            })
    }


    private fun hasPermission(context: Context, permissionType: String): Boolean{
        //Initialize variable
        var hasPermission = false
        // Only PERMISSION_GRANTED gives true; any other result leaves false.
        val res= ContextCompat.checkSelfPermission(context,permissionType)
        if (res == PackageManager.PERMISSION_GRANTED)
            hasPermission=true

        //return
        return hasPermission
    }

    //Create a method to request permission
    private fun requestPermission(activity: Activity, permission: Array<String>, requestCode: Int){
        // The outcome arrives in onRequestPermissionsResult with the given requestCode.
        ActivityCompat.requestPermissions(activity, permission,requestCode)
    }
}

/**
 * Top-level constants, so other code reads them without an activity instance.
 */
const val ENABLE_BLUETOOTH_REQUEST_CODE = 1

const val LOCATION_PERMISSION_REQUEST_CODE = 2

const val READ_PHONE_STATE_REQUEST_CODE = 3
