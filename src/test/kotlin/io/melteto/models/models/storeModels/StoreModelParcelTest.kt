/*
 * Round-trips a StoreModel with every nested model filled in through an Android Parcel. It checks
 * that the copy equals the original and that reading used up every byte that was written.
 */
package io.melteto.models.models.storeModels

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreModelParcelTest {

    @Test
    fun storeComesBackFromItsParcelWithEveryNestedModel() {
        val store = StoreModel(
            AppearanceHeaderModel("#101010"), "7", "logo", "list", "header", "bg", "card", "Store", "Fresh",
            "1 Main St", "a@b.c", listOf("555"), "40.1", "-74.2", "open", listOf("mon"), StoreTypeModel("Deli"),
            "info", "0",
            AppearanceThemeModel("#111111", "#222222", true, ProductWidgetStyleModel("theme_2", "custom", "4:3", "rounded", "#fff"),
                "c1", "c2", "c3", "fee", "p1", "p2"),
            "10", 1, 0, 1,
            listOf(WorkPeriodModel("1", "08:00", "20:00"), WorkPeriodModel("2", "09:00", "18:00")),
            PartnerModel("60"), "USD", 2.5, "$", 3, arrayListOf("pickup", "shipping"), true, false,
            listOf(DeliveryRegionModel(RegionModel(listOf(listOf(listOf(-74.0, 40.0), listOf(-74.1, 40.1)))), "#00ff00", "#0000ff"))
        )

        val parcel = Parcel.obtain()
        store.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written byte.
        parcel.setDataPosition(0)
        val restored = StoreModel.CREATOR.createFromParcel(parcel)

        assertEquals(store, restored)
        // No bytes left over shows that reads and writes match field for field.
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()
    }
}
