package com.galtadex.melteto.model

/**
 * Reply of IUserService.deleteAddress; its fields are not read.
 */
class AddressDeleteResponseModel
