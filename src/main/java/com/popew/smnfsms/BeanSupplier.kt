package com.popew.smnfsms

// Feedback form sent to the feedback service.
class BeanSupplier {
    var appSource: String = ""
    var appVersion: String = ""
    var deviceId: String = ""
    var content: String = ""
    var contactInformation: String = ""
    var feedbackType: Int = 1
}
