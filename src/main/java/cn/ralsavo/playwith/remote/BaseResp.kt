package cn.ralsavo.playwith.remote

/**
 * code defaults to empty, matching no CODE_ constant; data has no default.
 */
data class BaseResp<T>(
    var code: String = "",
    var message: String? = null,
    var data: T
)
