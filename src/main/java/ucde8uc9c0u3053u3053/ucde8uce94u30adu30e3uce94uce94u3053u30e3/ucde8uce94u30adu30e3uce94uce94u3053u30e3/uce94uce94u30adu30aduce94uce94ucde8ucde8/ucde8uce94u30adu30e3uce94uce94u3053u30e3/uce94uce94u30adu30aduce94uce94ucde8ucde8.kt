/*
 * A static, Java-callable entry point that calls Koin's setIsViewModel on the given definition and
 * returns nothing.
 */
package ucde8uc9c0u3053u3053.ucde8uce94u30adu30e3uce94uce94u3053u30e3.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8.ucde8uce94u30adu30e3uce94uce94u3053u30e3

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition

// Marks a declared definition as a view model definition.
object uce94uce94u30adu30aduce94uce94ucde8ucde8 {
    @JvmStatic
    fun 캔캔キキ캔캔취취(definition: BeanDefinition<*>) {
        definition.setIsViewModel()
    }
}
