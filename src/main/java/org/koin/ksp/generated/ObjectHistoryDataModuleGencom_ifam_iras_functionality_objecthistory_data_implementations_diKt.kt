/*
 * Builds the Koin module for object history data. It includes the API module, registers both
 * in-memory stores and the repository as singletons, and exposes the result through
 * ObjectHistoryDataModule.
 */
package org.koin.ksp.generated

import com.drareto.iras.functionality.objecthistory.data.api.di.ObjectHistoryApiModule
import com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryFilterOptions
import com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryTranslations
import com.drareto.iras.functionality.objecthistory.data.implementations.ObjectHistoryRepositoryImpl
import com.drareto.iras.functionality.objecthistory.data.implementations.di.ObjectHistoryDataModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Because createdAtStart is false, loading the module creates nothing, and each single is built on
 * its first request.
 */
public fun getCom_ifam_iras_functionality_objecthistory_data_implementations_di_ObjectHistoryDataModule(): Module = module(createdAtStart=false) { 
    includes(
        ObjectHistoryApiModule.module
    )
    single { InMemoryObjectHistoryFilterOptions() }
    single { InMemoryObjectHistoryTranslations() }
    // Each get() is resolved by type when the repository is first created, so
    // ObjectHistoryDataSource must be resolvable in the container at that time. The bind call
    // makes a request for ObjectHistoryRepository return this same instance.
    single { 
        ObjectHistoryRepositoryImpl(
            objectHistoryDataSource = get(),
            inMemoryStore = get(),
            inMemoryFilterOptions = get()
        )
    } bind com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository::class 
}

/**
 * Each read of this property calls the builder again and returns a new Module.
 */
public val ObjectHistoryDataModule.module : Module
  get() = getCom_ifam_iras_functionality_objecthistory_data_implementations_di_ObjectHistoryDataModule()
