package com.selvedex.foundation.debug.audioconfig.model

/** One RCV device: brand name, model SKUs, service type and OS entries. */
class AudioConfigRcvDeviceModel {
    var name: String? = null
    var skuList: List<String>? = null
    var serviceType: String? = null
    var osList: List<AudioConfigRcvOsModel>? = null
}
