/*
 * Implementations return a T built for the requested page size.
 */
package com.vo.data

interface BaseRepository <T>{

    fun sendRequest(pageSize: Int): T

}
