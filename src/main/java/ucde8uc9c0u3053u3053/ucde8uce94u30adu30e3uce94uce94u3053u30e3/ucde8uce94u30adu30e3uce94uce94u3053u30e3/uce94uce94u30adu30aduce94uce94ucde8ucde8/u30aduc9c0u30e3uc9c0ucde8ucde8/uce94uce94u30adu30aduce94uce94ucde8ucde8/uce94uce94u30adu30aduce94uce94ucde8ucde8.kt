/*
 * A static, Java-callable wrapper around Koin's getViewModel extension on LifecycleOwner. 취캔キャ캔캔こャ
 * passes owner, clazz, qualifier and parameters through unchanged, and a null qualifier or null
 * parameters are handed on as null.
 */
package ucde8uc9c0u3053u3053.ucde8uce94u30adu30e3uce94uce94u3053u30e3.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8.u30aduc9c0u30e3uc9c0ucde8ucde8.uce94uce94u30adu30aduce94uce94ucde8ucde8

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

// Gets the owner's view model of the given class from Koin.
object uce94uce94u30adu30aduce94uce94ucde8ucde8 {
    @JvmStatic
    fun <T : ViewModel> 취캔キャ캔캔こャ(owner: LifecycleOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
        owner.getViewModel(clazz, qualifier, parameters)
}
