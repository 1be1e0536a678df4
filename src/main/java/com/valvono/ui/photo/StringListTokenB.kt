/*
 * Another Gson TypeToken subclass that also captures the generic type List<String>.
 */
package com.valvono.ui.photo

import com.google.gson.reflect.TypeToken

class StringListTokenB : TypeToken<List<String>>()
