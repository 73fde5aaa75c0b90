package com.drareto.iras.functionality.objecthistory.data.api.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Binds the data source that the repository calls; it needs the server's URL as a Koin property.
 */
@Module
@ComponentScan("com.drareto.iras.functionality.objecthistory.data.api")
object ObjectHistoryApiModule
