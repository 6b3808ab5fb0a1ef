/*
 * Runtime-retained qualifier that keeps one injected String binding apart from others of the same
 * type.
 */
package com.vo.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class USA_BETA_BaseURL
