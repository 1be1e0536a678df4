/*
 * Gson type token for List<SizeItem>, which keeps the element type despite erasure.
 */
package com.galretec.smnfsmg.search

import app.storage.SizeItem
import com.google.gson.reflect.TypeToken

class PhotoListAltToken : TypeToken<List<SizeItem>>()
