/*
 * Holds one user's profile and session token as a mutable data class with value-based equals,
 * hashCode and copy.
 */
package com.zaltafen.smoke.vo_http20210514.bean

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; only token is
 * non-nullable.
 */
data class UserBean(
    var username: String? = "",
    var email: String? = null,
    var phone: String? = null,
    var nickName: String? = "",

    var token: String = "",
    var isElectricSmoke: Int? = null,
    var isSmoke: Int? = null,
    var isAtomization: Int? = null,
    var gender: Int? = 0,
    var dateOfBirth: String? = "",
    var isDelete: String? = null,

    var picture: String? = "",
    var roleId: String? = null,
    var languages: Int? = 0,
    var createTime: String? = null,
    var setUp: Int? = 2,
    var recommenderCode: String? = null,
    var height: String? = "0",
    var weight: String? = "0",
    var age: String? = null,
    var zipCode: String? = null,
    var identification: Int? = null
)
