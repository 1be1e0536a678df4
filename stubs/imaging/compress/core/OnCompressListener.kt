// Stands in for the Luban image-compression library's listener (not served by Maven Central).
package imaging.compress.core

import java.io.File

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}
