package io.melteto.models.models.homePageModels

import com.google.gson.annotations.SerializedName

import io.melteto.models.models.MultiSelectModel
import io.melteto.models.models.bannerModels.ActionModel
import io.melteto.models.models.bannerModels.BannerModel
import io.melteto.models.models.departmentModels.DepartmentModel
import io.melteto.models.models.productModels.ObjectModel

/**
 * One widget of a page; widget is a WidgetType value and decides which of the other fields
 * matter: objects and multiselect (object list), banners (banner container), filter and total
 * (product slider), columns, background and button (text), departments and style (departments).
 */
data class LayoutModel(
    @SerializedName("widget") val widget: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("titleLayout") val titleLayout: TextLayoutModel? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("layout") val layout: LayoutTypeModel? = null,
    @SerializedName("objects") val objects: List<ObjectModel>? = null,
    @SerializedName("multiselect") val multiselect: MultiSelectModel? = null,
    @SerializedName("banners") var banners: List<BannerModel>? = null,
    @SerializedName("displayTimeout") val displayTimeout: Double? = null,
    @SerializedName("size") val size: String? = null,
    @SerializedName("containerWidth") val containerWidth: String? = null,
    @SerializedName("total") val total: Int? = null,
    @SerializedName("filter") val filter: FilterModel? = null,
    @SerializedName("columns") val columns: List<TextLayoutModel>? = null,
    @SerializedName("background") val background: BackgroundModel? = null,
    @SerializedName("button") val button: ButtonModel? = null,
    @SerializedName("style") val style: String? = null,
    @SerializedName("departments") val departments: List<DepartmentModel>? = null
) {
    /**
     * (isHtmlFormat, titleSubLayout, title): a non-empty title is HTML and wins; otherwise the
     * title comes from titleLayout's content and alignment.
     */
    val myTitle: Triple<Boolean, TextLayoutModel?, String?>
        get() = Triple(!title.isNullOrEmpty(), titleLayout, title)
}

// type is a BannerColumnsType value; columns a number of columns as text
data class LayoutTypeModel(
    @SerializedName("type") val type: String? = null,
    @SerializedName("columns") val columns: String? = null
)

// HTML content and its TextAlignmentType value
data class TextLayoutModel(
    @SerializedName("content") val content: String? = null,
    @SerializedName("alignment") val alignment: String? = null
)

// type is a TextBackgroundType value: a colour or an image
data class BackgroundModel(
    @SerializedName("type") val type: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("image") val image: String? = null
)

// type is a TextButtonType value
data class ButtonModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("action") val action: ActionModel? = null
)
