package com.popew.smnfsms

// Body of the version-config query.
class VersionRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

// The stored config entry; configValue holds a VersionInfo as JSON.
class VersionConfig {
    var configValue: String? = null
    var status: Int = 0
}

class VersionInfo {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
