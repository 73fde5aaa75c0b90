/*
 * Describes ObjectHistoryDataModule as Koin metadata: an object module with id 5haasc, in the
 * default configuration, that includes the API module.
 */
package org.koin.ksp.generated

import org.koin.meta.annotations.MetaModule

@MetaModule(
    value = "com.drareto.iras.functionality.objecthistory.data.implementations.di.ObjectHistoryDataModule",
    includes = ["com.drareto.iras.functionality.objecthistory.data.api.di.ObjectHistoryApiModule"],
    configurations = ["default"],
    id = "5haasc",
    isObject = true
)
public class _KSP_ComIfamIrasFunctionalityObjecthistoryDataImplementationsDiObjectHistoryDataModule
