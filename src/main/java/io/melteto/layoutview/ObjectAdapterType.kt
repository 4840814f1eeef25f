package io.melteto.layoutview

// The chips an ObjectAdapter shows; the ordinal is the adapter's view type.
enum class ObjectAdapterType {
    CATEGORY,
    TAG
}
