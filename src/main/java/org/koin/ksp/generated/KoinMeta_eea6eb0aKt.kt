/*
 * Records, as Koin metadata, how the object history repository is built, so that its dependency
 * graph can be checked without running the app.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

/**
 * Each dependency entry is a parameter name, a colon, then a type. The part of moduleTagId before
 * the colon matches the id of the data module's metadata.
 */
@MetaDefinition(
    value = "com.drareto.iras.functionality.objecthistory.data.implementations.ObjectHistoryRepositoryImpl",
    dependencies = ["objectHistoryDataSource:com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSource","inMemoryStore:com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryTranslations","inMemoryFilterOptions:com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryFilterOptions"],
    binds = ["com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository"],
    moduleTagId = "5haasc:ComIfamIrasFunctionalityObjecthistoryDataImplementationsDiObjectHistoryDataModule"
)
/**
 * Returns Unit and exists only to carry the annotation.
 */
val _KSP_ComIfamIrasFunctionalityObjecthistoryAbstractionsObjectHistoryRepository: Unit
    get() = Unit
