/*
 * Registers four view model types in a Koin module when this object is invoked as a one-argument
 * function on that module. invoke hands the module to defineModule. For each type, defineModule
 * builds a BeanDefinition with no qualifier, attaches a separate creation object, sets its kind
 * and declares it in the module. It then passes the finished definition to the helper call.
 */
package app.config.modules

import com.app.main.FeedbackViewModel
import com.app.main.InstallAppViewModel
import com.app.main.MainViewModel
import com.app.main.PhotoViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

import ucde8uc9c0u3053u3053.ucde8uce94u30adu30e3uce94uce94u3053u30e3.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8.ucde8uce94u30adu30e3uce94uce94u3053u30e3.uce94uce94u30adu30aduce94uce94ucde8ucde8

object ModuleDefinition : Lambda<Unit>(1), Function1<Module, Unit> {

    /**
     * Returns Unit so the object satisfies Function1<Module, Unit>, while defineModule does all
     * the work.
     */
    override fun invoke(module: Module): Unit {
        defineModule(module)
        return Unit
    }

    // Each view model is declared as a factory definition and then flagged as a view model.
    fun defineModule(module: Module) {
        val feedbackDefinition = BeanDefinition<FeedbackViewModel>(null, null, FeedbackViewModel::class)
        feedbackDefinition.definition = FeedbackViewModelDefinition
        // The factory kind makes Koin build a new instance on every request instead of caching
        // one.
        feedbackDefinition.kind = Kind.Factory
        // With override set to false, a second definition for the same class and qualifier makes
        // Koin reject the declaration rather than replace the first.
        module.declareDefinition(feedbackDefinition, Options(override = false))
        uce94uce94u30adu30aduce94uce94ucde8ucde8.캔캔キキ캔캔취취(feedbackDefinition)

        val mainDefinition = BeanDefinition<MainViewModel>(null, null, MainViewModel::class)
        mainDefinition.definition = MainViewModelDefinition
        mainDefinition.kind = Kind.Factory
        module.declareDefinition(mainDefinition, Options(override = false))
        uce94uce94u30adu30aduce94uce94ucde8ucde8.캔캔キキ캔캔취취(mainDefinition)

        val installAppDefinition = BeanDefinition<InstallAppViewModel>(null, null, InstallAppViewModel::class)
        installAppDefinition.definition = InstallAppViewModelDefinition
        installAppDefinition.kind = Kind.Factory
        module.declareDefinition(installAppDefinition, Options(override = false))
        uce94uce94u30adu30aduce94uce94ucde8ucde8.캔캔キキ캔캔취취(installAppDefinition)

        val photoDefinition = BeanDefinition<PhotoViewModel>(null, null, PhotoViewModel::class)
        photoDefinition.definition = PhotoViewModelDefinition
        photoDefinition.kind = Kind.Factory
        module.declareDefinition(photoDefinition, Options(override = false))
        uce94uce94u30adu30aduce94uce94ucde8ucde8.캔캔キキ캔캔취취(photoDefinition)
    }

}
