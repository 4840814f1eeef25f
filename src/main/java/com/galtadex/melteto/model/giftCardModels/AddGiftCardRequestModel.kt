package com.galtadex.melteto.model.giftCardModels

/**
 * Body of IUserService.addGiftCardToCart; its fields are not read.
 */
class AddGiftCardRequestModel
