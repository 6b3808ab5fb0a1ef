/*
 * Checks that the data store saves a user, reads it back through its flow, keeps the token and
 * boss flag in step with the saved user, and clears both. Store calls that suspend run on the main
 * dispatcher through onMain, which spins the Robolectric main looper until they finish.
 */
package com.zaltafen.smoke.vo_http20210514.store.data_store

import android.os.Looper
import com.zaltafen.smoke.vo_http20210514.bean.UserBean
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class VoDataStoreTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> onMain(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async { block() }
        // Keeps idling the main looper until the job completes, sleeping 2 ms each round so work
        // on other threads can post back.
        while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(2) }
        return job.getCompleted()
    }

    @Test
    fun userSavedReadBackClearedWithTokenAndBossFlag() {
        val store = Page().activity.viewModel.voDataStore
        // Saves, then takes the flow's first value, the user just stored.
        fun saveAndRead(user: UserBean) = onMain { store.setupUserInfo(user); store.getUserInfoFlow.first() }
        assertEquals("Ann", saveAndRead(UserBean(nickName = "Ann", token = "t1", identification = 1)).nickName)
        // Saving a user also sets the token from it; identification 1 makes isBossLogin true, and
        // 2 below makes it false.
        assertEquals("t1" to true, store.getToken() to store.isBossLogin())
        // Replaces the token without saving a new user.
        store.setToken("t2")
        assertEquals("t2", store.getToken())
        saveAndRead(UserBean(token = "t3", identification = 2))
        assertEquals("t3" to false, store.getToken() to store.isBossLogin())
        // Clearing leaves the flow at a default UserBean and the token empty.
        assertEquals(UserBean(), onMain { store.clearUserInfo(); store.getUserInfoFlow.first() })
        assertEquals("", store.getToken())
    }
}
