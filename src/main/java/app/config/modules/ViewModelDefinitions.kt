package app.config.modules

import com.app.main.FeedbackViewModel
import com.app.main.InstallAppViewModel
import com.app.main.MainViewModel
import com.app.main.PhotoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definitions of the view models declared in ModuleDefinition; each builds a new instance.
object FeedbackViewModelDefinition : (Scope, DefinitionParameters) -> FeedbackViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters) = FeedbackViewModel(scope.get())
}

object MainViewModelDefinition : (Scope, DefinitionParameters) -> MainViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters) = MainViewModel(scope.get())
}

object InstallAppViewModelDefinition : (Scope, DefinitionParameters) -> InstallAppViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters) = InstallAppViewModel(scope.get())
}

object PhotoViewModelDefinition : (Scope, DefinitionParameters) -> PhotoViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters) = PhotoViewModel(scope.get())
}
