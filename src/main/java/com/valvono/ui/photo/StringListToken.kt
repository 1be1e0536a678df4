/*
 * Captures List<String> as a Gson TypeToken, so JSON arrays can be read into string lists.
 */
package com.valvono.ui.photo

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
