/*
 * Registers InMemoryObjectHistoryFilterOptions as Koin metadata with no dependencies, linked to
 * the data module through the 5haasc prefix of its moduleTagId.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaDefinition

@MetaDefinition(
    value = "com.drareto.iras.functionality.objecthistory.data.implementations.InMemoryObjectHistoryFilterOptions",
    moduleTagId = "5haasc:ComIfamIrasFunctionalityObjecthistoryDataImplementationsDiObjectHistoryDataModule"
)
public class _KSP_ComIfamIrasFunctionalityObjecthistoryDataImplementationsInMemoryObjectHistoryFilterOptions
