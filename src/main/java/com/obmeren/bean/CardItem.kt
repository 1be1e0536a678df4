package com.obmeren.bean

/** One card kind offered by the camera (银行卡, 身份证, ...); isSelected marks the chosen one. */
class CardItem(var type: String?, var isSelected: Boolean)
