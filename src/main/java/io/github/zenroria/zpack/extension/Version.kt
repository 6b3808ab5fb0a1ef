/*
 * Top-level checks comparing the running device's SDK_INT with named platform versions. Each
 * returns true on that version and on every later one, and false below it.
 */
package io.github.zenroria.zpack.extension

import android.os.Build

fun atLeastLollipopMR1() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1

fun atLeastMarshmallow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun atLeastNougat() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

fun atLeastNougatMR1() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

fun atLeastOreo() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun atLeastPie() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

fun atLeastQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
