/*
 * Declares a Kotlin singleton object with no members or initialization logic.
 */
package com.garrera.base_modules.lib_logcat

object LogcatKt
