// Stand-in for the recognition SDK's access token.
package com.baidu.ocr.sdk.model

class AccessToken(val accessToken: String, val expiresIn: Long)
