/*
 * User field types keyed by string, with phone the single value.
 */
package io.melteto.models.enum_

enum class UserFieldsType(val value: String) {
    PHONE("phone")
}
