/*
 * Koin module for the API package: one lazily created ObjectHistoryDataSourceImpl, bound as
 * ObjectHistoryDataSource, that reads its base URL from a property.
 */
package org.koin.ksp.generated

import com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSourceImpl
import com.drareto.iras.functionality.objecthistory.data.api.di.ObjectHistoryApiModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun getCom_drareto_iras_functionality_objecthistory_data_api_di_ObjectHistoryApiModule(): Module = module(createdAtStart=false) { 
    single { 
        ObjectHistoryDataSourceImpl(
            baseUrl = getProperty("object_history_api_url")
        )
    } bind com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSource::class 
}

/**
 * This is a getter, so every access builds a new Module.
 */
public val ObjectHistoryApiModule.module : Module
  get() = getCom_drareto_iras_functionality_objecthistory_data_api_di_ObjectHistoryApiModule()
