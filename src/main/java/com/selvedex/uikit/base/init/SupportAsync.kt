package com.selvedex.uikit.base.init

/**
 * this Annotation mark a function and indicate
 *  that the Function can run before the async-init has completed.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class SupportAsync
