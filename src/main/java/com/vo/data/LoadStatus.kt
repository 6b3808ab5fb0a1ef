/*
 * Sealed root of load states, extending BaseModel; subclasses like NoMore share its package.
 */
package com.vo.data

sealed class LoadStatus : BaseModel()
