package io.melteto.models.extensions

/**
 * True when value holds a number above zero, given as a number or as text: 1 and "2" have a value;
 * null, 0, "0", "" and non-numeric text do not.
 */
fun hasValue(value: Any?): Boolean = (value?.toString()?.toDoubleOrNull() ?: 0.0) > 0.0
