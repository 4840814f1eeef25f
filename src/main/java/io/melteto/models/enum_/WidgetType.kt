/*
 * Widget kinds of a page, matched against LayoutModel.widget strings; findByValue returns null for
 * a null string or no match.
 */
package io.melteto.models.enum_

enum class WidgetType(val value: String) {
    OBJECT_LIST("object_list"),
    PRODUCT_SLIDER("product_slider"),
    DEPARTMENTS("departments"),
    BANNER_CONTAINER("banner_container"),
    TEXT("text");

    companion object {
        fun findByValue(value: String?): WidgetType? = values().firstOrNull { it.value == value }
    }
}
