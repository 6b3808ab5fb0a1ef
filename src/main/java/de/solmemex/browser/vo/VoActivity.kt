/*
 * Hosts a WebView page that gets Bluetooth, NFC and QR-code bridges, and answers the page's
 * camera, gallery, QR and location-settings requests through activity result launchers. A link in
 * the starting or a new intent may replace pageUrl, which loadUrl loads after a connectivity
 * check, keeping the page hidden until onPageFinished reveals it. Each page load injects a fixed
 * list of asset scripts. Pending requests share state through mutable fields that must be set
 * before the matching launcher fires, because its result callback reads them.
 */
package de.solmemex.browser.vo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.devkit.utils.exception_utils.launcher
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil

import dagger.hilt.android.AndroidEntryPoint

import de.solmemex.browser.App
import de.solmemex.browser.BR
import de.solmemex.browser.BuildConfig
import de.solmemex.browser.R
import de.solmemex.browser.database.FaviconHelper
import de.solmemex.browser.databinding.ActivityVoBinding
import de.solmemex.browser.vo.nfc.NFCRepository
import de.solmemex.browser.vo.utils.ToastUtils

import io.github.g00fy2.quickie.QRResult
import io.github.g00fy2.quickie.ScanQRCode

import java.io.File
import java.util.UUID

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import org.json.JSONObject

/**
 * Hilt fills nfcRepository during super.onCreate, so it cannot be read before that call returns.
 */
@AndroidEntryPoint
class VoActivity :
    Hilt_VoActivity<ActivityVoBinding, VoBleJsBridgeViewModel>() {

    override fun initContentView(savedInstanceState: Bundle?)= R.layout.activity_vo

    //注入NFC 仓库 NFC 读取
    @Inject
    lateinit var nfcRepository: NFCRepository

    override fun initVariableId() = BR.vm

    val deviceId: MutableLiveData<String>
        get() = binding.voWebview.deviceId

    /**
     * Looked up on first access rather than at construction, when applicationContext is not yet
     * usable.
     */
    internal val nfcAdapter: NfcAdapter by lazy {
        NfcAdapter.getDefaultAdapter(applicationContext)
    }    //Nfc适配器
    /**
     * A suspended caller stores its continuation here before launching locationSettingContract,
     * and the result callback resumes it with the current GPS state.
     */
    var cancelable: CancellableContinuation<Boolean>? = null
    /**
     * The returned result is ignored; after coming back from settings the GPS provider is checked
     * again, so true means GPS is on now. It is registered at construction because launchers must
     * exist before the activity starts.
     */
    val locationSettingContract = registerForActivityResult(LocationSettingContract()) {
        if (isGpsEnable()) {
            cancelable?.resume(true)

        } else {
            cancelable?.resume(false)
        }
    }

    /**
     * Carries the callbackID of the pending QR request; while it is null, scan results are dropped
     * without telling the page.
     */
    var qrCodeData:QRCodeData<String>? = null

    /**
     * Camera permission gate before a QR scan: a grant starts the scanner, while a denial only
     * shows a toast and the page gets no response.
     */
    val enableCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            scanQrCodeLauncher.launch(null)
        } else {
            ToastUtils.showShort("Permission Deny")
        }
    }
    /**
     * Answers through window.qrcodeNative.receiveMessageResponse(ok, message, callbackID), and any
     * result other than QRSuccess reports false with a fixed message. The scanned text is escaped
     * by JSONObject.quote, while callbackID goes in as script text, e.g. content abc with
     * callbackID 7 runs receiveMessageResponse(true,"abc",7).
     */
    val scanQrCodeLauncher = registerForActivityResult(ScanQRCode()) { result ->
        qrCodeData?.apply {
            when(result){
                is QRResult.QRSuccess->{
                    // 扫码内容作为 JS 字符串字面量转义后传入
                    binding.voWebview.evaluateJavascript("window.qrcodeNative.receiveMessageResponse(" +
                            "true,${JSONObject.quote(result.content.rawValue.toString())}," +
                            "$callbackID" +
                            ")"){

                    }
                }
                else ->{
                    binding.voWebview.evaluateJavascript("window.qrcodeNative.receiveMessageResponse(" +
                            "false,\"Invalid Qrcode\"," +
                            "$callbackID" +
                            ")"){

                    }
                }
            }
        }
    }


    /**
     * Gallery pick for a chooser without capture; a cancelled pick still answers the callback with
     * null, which WebView needs before it will open another chooser.
     */
    internal val imageSelectLauncher = registerForActivityResult(ActivityResultContracts.GetContent()){
        if(it!=null) mUploadCallBackAboveL?.onReceiveValue(arrayOf(it)) else mUploadCallBackAboveL?.onReceiveValue(null)
    }

    /**
     * The photo is read from the Uri given to the camera through EXTRA_OUTPUT, not from the result
     * intent; a non-OK result or a missing Uri sends null. The Uri is cleared after every result
     * so it cannot carry over into the next capture.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if(it.resultCode == RESULT_OK){
            currentCameraFileUri?.let{
                mUploadCallBackAboveL?.onReceiveValue(arrayOf(it))
            }?:mUploadCallBackAboveL?.onReceiveValue(null)

        }else{
            mUploadCallBackAboveL?.onReceiveValue(null)
        }
        currentCameraFileUri = null
    }
    private var currentCameraFileUri:Uri? = null

    /**
     * Requested when the page's chooser asks for capture. On a grant it creates a randomly named
     * png in the external cache directory, exposes it through the FileProvider authority and has
     * the camera write there.
     */
    val enableCameraInput = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        if (it) {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = File(externalCacheDir,"${UUID.randomUUID()}.png")
            currentCameraFileUri = FileProvider.getUriForFile(this, "com.zaltafen.smoke.devkit.ikrush.fileprovider", photoFile)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraFileUri)

            // With no app able to take the picture, the chooser is answered with null instead of
            // launching.
            if (captureIntent.resolveActivity(packageManager) != null) {
                cameraLauncher.launch(captureIntent)
            } else mUploadCallBackAboveL?.onReceiveValue(null)

        } else mUploadCallBackAboveL?.onReceiveValue(null) // denied: the page's chooser gets no file
    }

    private var mCameraFilePath = ""

    /**
     * Starts as the configured target URL; handleIntent may replace it before it is loaded.
     */
    var pageUrl = BuildConfig.TARGET_URL

    /**
     * The intent is read before the WebView is built, so a deep link decides the first page
     * loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        handleIntent(intent)
        KLog.d("******** onCreate $pageUrl")
        createVoWebView(pageUrl)
    }

    /**
     * pageUrl is loaded even when handleIntent kept it, so an ignored link reloads the last
     * accepted URL rather than the page being viewed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
        loadUrl(pageUrl)
    }

    private fun handleIntent(intent: Intent?){
        intent?.data?.let {
            var url = it.toString()
            val query = it.query?:""
            // Only pages on the app's own host are opened with the bridges; other links keep the page
            val vendorHost = Uri.parse(BuildConfig.TARGET_URL).host
            when{
                url.startsWith("usv://") -> {
                    if (it.host == vendorHost) pageUrl = url.replace("usv://","https://")
                    intent.data = null
                }
                url.startsWith("https://") -> {
                    KLog.d("******** onNewIntent query " + query)
                    val redirectUrl = it.getQueryParameter("redirect")
                        ?.takeIf { r -> r.startsWith("https://") && Uri.parse(r).host == vendorHost } ?: BuildConfig.TARGET_URL
                    pageUrl = redirectUrl
                }
            }
        }
    }

    /**
     * Checks only the GPS provider, so location from networks alone counts as off.
     */
    fun isGpsEnable(): Boolean {
        return (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    /**
     * Sets up the WebView, its clients and bridges before loading url; the error layout retries
     * this same url, not a later pageUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun createVoWebView(url:String) {
        // VoWebView's dispatcher, Bluetooth state receiver and notification observer serve the page
        binding.voWebview.initPreferences(url)

        binding.errorLayout.setOnClickListener {
            loadUrl(url)
        }

        val webView: WebView = binding.voWebview
        WebView.setWebContentsDebuggingEnabled(false)
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.settings.javaScriptEnabled =  true//支持js
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        //优先加载可视页面
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        //https 页面不加载 http 资源
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        webView.settings.cacheMode=WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        webView.settings.setSupportMultipleWindows(false)


        webView.webViewClient = mWebViewClient
        var isLoad = false
        webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (!isLoad) {
                    isLoad = true

                }
            }

            // Keeps filePathCallback for whichever launcher answers, and isCaptureEnabled picks
            // the camera over the gallery. Returning true tells WebView the callback will be
            // invoked later.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                KLog.d("onShowFileChooser")
                KLog.d("fileParams = ${fileChooserParams?.isCaptureEnabled}")
                mUploadCallBackAboveL = filePathCallback
                //拍照
                if (fileChooserParams != null && fileChooserParams.isCaptureEnabled) {
                    enableCameraInput.launch(Manifest.permission.CAMERA)
                } else {
                    //选择相册
                    imageSelectLauncher.launch("image/*")
                }
                return true
            }

        }
        // Bridges are added before the first loadUrl because WebView exposes them only to pages
        // loaded afterwards.
        initVoWebView(webView)

        loadUrl(url)
    }

    private fun showFileChooser() {
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        contentSelectionIntent.type = "*/*"
        val cameraIntent: Intent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        mCameraFilePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        //兼容Android 7.0 的处理方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    this,
                    "com.zaltafen.smoke.devkit.ikrush.fileProvider", File(mCameraFilePath)
                )
            )
        } else {
            cameraIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(File(mCameraFilePath))
            )
        }
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        // Set camera intent to file chooser
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent)
        )
        // On select image call onActivityResult method of activity
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER)
    }
    /**
     * With a connected network the WebView stays hidden behind the progress layout until
     * onPageFinished shows it; without one nothing loads and the error layout appears, and a tap
     * on it retries.
     */
    fun loadUrl(url:String){
        KLog.d("******** loadUrl " + url)
        if (internetCheck(this@VoActivity) ) {
            binding.voWebview.visibility = View.INVISIBLE
            binding.progressLayout.visibility = View.VISIBLE
            binding.errorLayout.visibility = View.GONE
            binding.voWebview.loadUrl(url)
        } else {
            ToastUtils.showLong("No network！")
            binding.voWebview.visibility = View.INVISIBLE
            binding.progressLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
        }
    }

    val REQUEST_CODE_FILE_CHOOSER = 88

    /**
     * Injects the same twelve asset scripts, in the listed order, both when a page starts and when
     * it finishes loading.
     */
    val mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.e("webview", "生命周期  onPageFinished ")
            val jsFiles = arrayOf(
                "stringview.js", "WBUtils.js", "WBEventTarget.js", "WBBluetoothUUID.js", "WBDevice.js",
                "WBRemoteGATTServer.js", "WBBluetoothRemoteGATTService.js",
                "WBBluetoothRemoteGATTCharacteristic.js", "WBPolyfill.js", "NfcTag.js", "NFC.js", "QRCode.js"
            )
            for (fileName in jsFiles) {
                injectJS(fileName)
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Unless the view reports 100% progress, the page stays hidden behind the progress
            // layout and no scripts are injected on this call.
            if (!(view != null && view.progress == 100)) {
                return
            }
            binding.progressLayout.visibility = View.GONE
            binding.errorTv.visibility = View.GONE
            binding.voWebview.visibility = View.VISIBLE
            Log.e("webview", "生命周期  onPageFinished ")
            val jsFiles = arrayOf(
                "stringview.js", "WBUtils.js", "WBEventTarget.js", "WBBluetoothUUID.js", "WBDevice.js",
                "WBRemoteGATTServer.js", "WBBluetoothRemoteGATTService.js",
                "WBBluetoothRemoteGATTCharacteristic.js", "WBPolyfill.js", "NfcTag.js", "NFC.js", "QRCode.js"
            )
            for (fileName in jsFiles) {
                injectJS(fileName)
            }
        }

        //从 assets 读取脚本并注入到页面
        fun injectJS(fileName: String) {
            val script = try {
                App.mContext!!.assets.open(fileName).bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                null
            }
            if (script != null) {
                binding.voWebview.evaluateJavascript(script, null)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            KLog.d("发生错误, " + (error?.description ?: "未知错误"))
        }
    }

    val NFC_TAG = "****** nfc tag "

    /**
     * The three bridges share viewModel and appear to the page as window.bluetooth, window.nfc and
     * window.qrcode.
     */
    fun initVoWebView(webView:WebView) {

        webView.addJavascriptInterface(VoJsBridge(viewModel), "bluetooth")
        webView.addJavascriptInterface(VoNFCJsBridge(viewModel), "nfc")
        webView.addJavascriptInterface(VoQRCodeJsBridge(viewModel), "qrcode")

        // disconnect events and notifications are answered by VoWebView.initPreferences
    }

    /**
     * Forwards each non-null bridgeCommand pair to the page as a call named by its first value,
     * e.g. ("onRead", "ab") runs onRead("","ab"); callbackId stays empty and data goes between
     * quotes as is. Posting null afterwards clears the value, and that null arrives later and is
     * skipped; removing older observers first keeps repeated calls from dispatching twice.
     */
    fun initVo() {

        var callbackId = ""

        viewModel.bridgeCommand.removeObservers(this)
        viewModel.bridgeCommand.observe(this) { pair ->
            pair ?: return@observe
            lifecycleScope.launcher {
                val (state, data) = pair
                binding.voWebview.evaluateJavascript("$state(\"$callbackId\",\"$data\");\n", null)
            }
            viewModel.bridgeCommand.postValue(null)
        }

    }

    /**
     * 检测网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    fun internetCheck(context: Context): Boolean {
        // True as soon as any network from allNetworkInfo is CONNECTED; an empty list gives false.
        var flag = false
        //检测网络是否可用
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivity.allNetworkInfo
        for (anInfo in networkInfo) {
            if (anInfo.state == NetworkInfo.State.CONNECTED) {
                flag = true
                break
            }
        }
        return flag
    }

    /**
     * Back steps through WebView history and only asks to quit on the first page; the method
     * returns false for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.voWebview.canGoBack()) {
                binding.voWebview.goBack()
            } else {
                doubleTapsQuit()
            }
        }
        return false
    }

    /**
     * Asks for confirmation in a dialog placed at the bottom of the screen. OK clears the favicon
     * database before finishing, and Cancel only closes the dialog.
     */
    private fun doubleTapsQuit() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setMessage(R.string.toast_quit)

        builder.setPositiveButton(R.string.app_ok) { _, _ ->
            val faviconHelper = FaviconHelper(this)
            faviconHelper.cleanUpFaviconDB(this)
            finish()
        }
        builder.setNegativeButton(R.string.app_cancel) { dialog, _ -> dialog.cancel() }

        val dialog = builder.create()
        dialog.show()
        dialog.window!!.setGravity(Gravity.BOTTOM)
    }


    /**
     * Callback of the open file chooser, set by onShowFileChooser and answered with a Uri array or
     * null by the gallery, camera and permission handlers.
     */
    private var mUploadCallBackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * 清空原有的文件上传回调
     */
    private fun clearUploadMessage() {
        mUploadCallBackAboveL?.onReceiveValue(null)
        mUploadCallBackAboveL = null
    }
}
