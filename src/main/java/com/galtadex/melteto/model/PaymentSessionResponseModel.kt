package com.galtadex.melteto.model

/**
 * Reply of IUserService.generatePaymentSession; its fields are not read.
 */
class PaymentSessionResponseModel
