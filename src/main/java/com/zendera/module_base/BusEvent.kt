package com.zendera.module_base

/**
 * A bus event that carries a code (see BusManager) and a value, e.g. the url a task jumps to.
 */
data class BusEvent(val code: Int, val `object`: Any?)
