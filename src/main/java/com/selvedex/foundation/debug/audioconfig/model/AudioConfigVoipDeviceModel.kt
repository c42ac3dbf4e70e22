package com.selvedex.foundation.debug.audioconfig.model

/** One VoIP device: brand name, model SKUs, service type and OS entries. */
class AudioConfigVoipDeviceModel {
    var name: String? = null
    var skuList: List<String>? = null
    var serviceType: String? = null
    var osList: List<AudioConfigVoipOsModel>? = null
}
