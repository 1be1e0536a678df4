/*
 * Gson type token for List<String>, which keeps the element type despite erasure.
 */
package com.galretec.smnfsmg.search

import com.google.gson.reflect.TypeToken

class StringListAltToken : TypeToken<List<String>>()
