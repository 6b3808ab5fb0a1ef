/*
 * Stores the user as one JSON string under a single Preferences DataStore key, and keeps the last
 * decoded value in a LiveData. setupUserInfo serializes and writes. Collecting getUserInfoFlow
 * decodes the stored value and updates _userBean. getToken and isBossLogin read only that
 * in-memory copy, so they return the default UserBean values until the flow has been collected.
 */
package com.zaltafen.smoke.vo_http20210514.store.data_store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zaltafen.smoke.vo_http20210514.bean.UserBean
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

@Singleton
class VoDataStore @Inject constructor(@ApplicationContext private var mContext: Context) {

    val Context.dataStoreManager: DataStore<Preferences> by preferencesDataStore(name = "vo_data_store")
    val gson = Gson()
    val VO_DATA_USERINFO = stringPreferencesKey("vo_data_userinfo")
    val _userBean = MutableLiveData<UserBean>(UserBean())
    val userBean: LiveData<UserBean> = _userBean

    /**
     * Read IOExceptions emit empty preferences, which decode to a default UserBean. Any other
     * exception reaches the collector.
     */
    val getUserInfoFlow = mContext.dataStoreManager.data.catch {
        if (it is IOException) {
            it.printStackTrace()
            emit(emptyPreferences())
        } else {
            throw  it
        }
    }.map {
      // A missing key turns into the string "null". Gson decodes that to null, so the UserBean()
      // fallback applies.
      _userBean.value = gson.fromJson(it[VO_DATA_USERINFO].toString(), UserBean::class.java)?:UserBean()
       gson.fromJson(it[VO_DATA_USERINFO].toString(), UserBean::class.java)?: UserBean()
    }

    suspend fun setupUserInfo(userBean: UserBean) {
        mContext.dataStoreManager.edit {
            it[VO_DATA_USERINFO] = gson.toJson(userBean)
        }
    }


    fun getToken(): String {
        return  _userBean.value?.token?:""
    }

    /**
     * 当前用户登录状态
     *      true 老板
     *      false 员工
     */
    fun isBossLogin(): Boolean {
        return  _userBean.value?.identification ==1
    }

    /**
     * This changes only the in-memory bean. Nothing is written to the DataStore.
     */
    fun setToken(token: String) {
        userBean.value?.token = token
    }

    /**
     * Overwrites the stored JSON with a default UserBean instead of removing the key.
     */
    suspend fun clearUserInfo() {
        setupUserInfo(UserBean())
    }

}
