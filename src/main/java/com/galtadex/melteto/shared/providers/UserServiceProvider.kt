package com.galtadex.melteto.shared.providers

import com.galtadex.melteto.base.net.config.RetrofitConfig
import com.galtadex.melteto.shared.data.api.IUserService
import com.galtadex.melteto.shared.data.services.UserService
import com.galtadex.melteto.shared.helper.CustomInterceptor

import kotlin.reflect.KProperty

import okhttp3.OkHttpClient

/**
 * One UserService for the app, used as `private val _service: UserService by UserServiceProvider`.
 * Its client is RetrofitConfig's with CustomInterceptor added (Cache-Control, Accept-Language and
 * the Authorization header).
 */
object UserServiceProvider {

    private val userService: UserService by lazy {
        val retrofit = RetrofitConfig.retrofitBuild
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder()
            .addInterceptor(CustomInterceptor())
            .build()
        UserService(retrofit.newBuilder().client(client).build().create(IUserService::class.java))
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): UserService = userService
}
