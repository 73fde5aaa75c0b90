/*
 * Registers InMemoryObjectHistoryTranslations as Koin metadata that needs no dependencies, linked
 * to the data module by the 5haasc prefix.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryTranslations",
    moduleTagId = "5haasc:ComIfamIrasFunctionalityObjecthistoryDataImplementationsDiObjectHistoryDataModule"
)
public class _KSP_ComIfamIrasFunctionalityObjecthistoryDataImplementationsInMemoryObjectHistoryTranslations
