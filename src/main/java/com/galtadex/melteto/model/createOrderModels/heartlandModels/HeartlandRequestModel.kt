package com.galtadex.melteto.model.createOrderModels.heartlandModels

/**
 * Body of IUserService.heartlandRequest (the card gateway); its fields are not read.
 */
class HeartlandRequestModel
