/*
 * Empty class that Dagger builds through its injectable constructor, scoped singleton.
 */
package com.vo.data

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HttpRequestData @Inject constructor()
