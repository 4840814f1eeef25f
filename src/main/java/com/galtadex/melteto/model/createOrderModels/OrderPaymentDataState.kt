package com.galtadex.melteto.model.createOrderModels

/**
 * Payload of an IUserService checkout call; its fields are not read.
 */
class OrderPaymentDataState
