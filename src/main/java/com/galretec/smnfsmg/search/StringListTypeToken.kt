/*
 * Captures the generic List<String> type so that Gson can deserialize string lists.
 */
package com.galretec.smnfsmg.search

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
