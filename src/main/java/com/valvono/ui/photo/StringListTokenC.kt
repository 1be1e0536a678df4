/*
 * A third Gson TypeToken subclass, again keeping List<String> available for deserialization.
 */
package com.valvono.ui.photo

import com.google.gson.reflect.TypeToken

class StringListTokenC : TypeToken<List<String>>()
