/*
 * Carries the same definition metadata for ObjectHistoryRepositoryImpl as the KoinMeta property,
 * attached here to an empty class.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * The three dependencies name the constructor parameters that the module fills by get(). Because
 * binds lists ObjectHistoryRepository, the implementation can be requested by that type.
 */
@MetaDefinition(
    value = "com.drareto.iras.functionality.objecthistory.data.implementations.ObjectHistoryRepositoryImpl",
    dependencies = ["objectHistoryDataSource:com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSource","inMemoryStore:com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryTranslations","inMemoryFilterOptions:com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryFilterOptions"],
    binds = ["com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository"],
    moduleTagId = "5haasc:ComIfamIrasFunctionalityObjecthistoryDataImplementationsDiObjectHistoryDataModule"
)
public class _KSP_ComIfamIrasFunctionalityObjecthistoryDataImplementationsObjectHistoryRepositoryImpl
