// Stand-in for the XXPermissions library (not served by any registry here): the answer to
// XXPermissions.request, as BaseActivity overrides it.
package com.hjq.permissions

interface OnPermissionCallback {

    /**
     * Called with the permissions that are granted; all is true when every requested one is.
     */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /**
     * Called with the permissions that are denied; never is true when at least one of them is
     * denied for good (Android will no longer show its dialog, only the settings page can grant it).
     */
    fun onDenied(permissions: MutableList<String>, never: Boolean) {}
}
