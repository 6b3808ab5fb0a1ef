/*
 * Wraps server replies in a code/message/data holder and maps the code to callbacks. data() counts
 * 200 and 204 as success, toasting the message otherwise, and returns a new holder; dataConvert()
 * runs on the main dispatcher, calls complete first, then resultData or fail, and returns data.
 */
package cn.ralsavo.playwith.remote

import android.text.TextUtils
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.common.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class BaseResp<T>(
    var code: String = "",
    var message: String? = null,
    var data: T
)

/**
 * 成功
 */
const val CODE_SUCCESS = "200"

const val CODE_SUCCESS_NOT_DATA = "204"

/**
 * token过期
 */
const val CODE_OUTDATE = "401"
/**
 * 数据错误
 */
const val CODE_FAIL_1001 = "1001"
const val CODE_FAIL_1500 = "1500"

/**
 * 是否可以做业务处理
 */
suspend fun <T> BaseResp<T>.data(
    callBack: (isSucceed: Boolean, dataStr: String) -> Unit
): BaseResp<T> {
    if (code != CODE_SUCCESS && code != CODE_SUCCESS_NOT_DATA) {
        ToastUtils.showShort(message)
        callBack(false, message ?: "")
    } else {
        callBack(true, "")
    }
    // Builds a new holder from the same three fields rather than returning this one.
    return BaseResp(code, message, data)
}

suspend inline fun <T> BaseResp<T>.dataConvert(
    crossinline fail: (code: String, message: String) -> Unit = { s: String, s2: String -> },
    crossinline complete: () -> Unit = {},
    crossinline resultData: (T, resultCode: String) -> Unit = { t: T, s: String -> }
): T {
    withContext(Dispatchers.Main) {

        complete()
        // Only 200 reaches resultData; a 204 goes to fail here, unlike in data(), with a fallback
        // message when message is null.
        if (code == CODE_SUCCESS) {
            KLog.d("回调成功")
            resultData(data, code)
        } else {
            if (code == CODE_FAIL_1001) {
                KLog.d("数据错误 -->>> $message")
                fail(code, message ?: "请求失败")
            } else {
                KLog.e("回调失败")
                fail(code, message ?: "请求失败")
                TextUtils.isEmpty(message)
            }
        }
    }
    return data
}
