package com.galtadex.melteto.model.orderModels

/** The "googlePay" object of the payment-provider setting (Enabled); nothing reads its fields. */
class GooglePay
