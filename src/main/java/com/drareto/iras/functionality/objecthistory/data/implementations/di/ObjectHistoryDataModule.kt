/*
 * Declares the Koin module for object history data. It includes the API module and registers
 * annotated classes found under the implementations package.
 */
package com.drareto.iras.functionality.objecthistory.data.implementations.di

import com.drareto.iras.functionality.objecthistory.data.api.di.ObjectHistoryApiModule
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Configuration
import org.koin.core.annotation.Module

@Module(
    includes = [
        ObjectHistoryApiModule::class
    ]
)
@Configuration
@ComponentScan("com.drareto.iras.functionality.objecthistory.data.implementations")
object ObjectHistoryDataModule
