package com.drareto.iras.functionality.core.irasobjectlocal.entities

import kotlinx.serialization.Serializable

/**
 * Identifies one IrasObject; it keys the in-memory stores and is a path part of every API call.
 */
@Serializable
@JvmInline
value class IrasObjectId(val value: String)
