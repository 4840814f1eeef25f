package com.galtadex.melteto.base.net.utils

object NetworkConstants {

    /**
     * The store server, ending with "/": System property melteto.server.url (the stand-in server
     * sets it when it starts), else port 8080 of this machine. Read on each use.
     */
    val BASE_URL: String
        get() = System.getProperty("melteto.server.url") ?: "http://localhost:8080/"
}
