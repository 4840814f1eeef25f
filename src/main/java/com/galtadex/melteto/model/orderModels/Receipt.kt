package com.galtadex.melteto.model.orderModels

/**
 * Payload of an IUserService receipt or gift-card call; its fields are not read.
 */
class Receipt
