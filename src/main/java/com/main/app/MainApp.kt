package com.main.app

import android.app.Application
import android.content.Context
import app.config.modules.ModuleDefinition
import app.config.modules.ModuleSetup
import app.config.modules.SingleFactoryDefinition
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        com.androidx.utils.ActivityCollector.getInstance().register(this)
        MMKV.initialize(this)
        // A new application in the same process (as under a test host) replaces the previous container.
        stopKoin()
        startKoin {
            androidContext(this@MainApp)
            modules(listOf(ModuleSetup, module(moduleDeclaration = ModuleDefinition), module { single(definition = SingleFactoryDefinition) }))
        }
    }

    companion object {
        private lateinit var context: Context

        fun getContext(): Context = context
    }
}
