/*
 * Empty class that the injector can build and share as one instance.
 */
package com.vo.data.http

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HttpResultsData @Inject constructor(
) {


}
