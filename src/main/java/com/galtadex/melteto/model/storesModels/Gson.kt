package com.galtadex.melteto.model.storesModels

import com.galtadex.melteto.MelteToApplication

import com.google.gson.Gson

/** The app's one Gson, for the view models that write request filters as JSON. */
val gson: Gson = MelteToApplication.gson
