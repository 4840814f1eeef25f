package io.melteto.kiosk.shared.helpers

/** The kiosk formats prices in the same locale as the store app: the open store's currency. */
typealias CurrencyLocalHelper = com.galtadex.melteto.shared.helper.CurrencyLocalHelper
