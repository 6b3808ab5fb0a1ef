/*
 * Empty object marked as a Dagger module; it declares no bindings.
 */
package com.vo.data

import dagger.Module

@Module
object LiveDataHelper
