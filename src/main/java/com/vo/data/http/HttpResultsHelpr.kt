/*
 * Module object that declares no bindings, so including it adds nothing to the graph.
 */
package com.vo.data.http

import dagger.Module

@Module
object HttpResultsHelpr {



}
