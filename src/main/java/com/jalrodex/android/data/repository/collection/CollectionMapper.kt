/*
 * Collection-specific mapper that adds no members beyond BaseMapper.
 */
package com.jalrodex.android.data.repository.collection

import com.jalrodex.android.data.repository.base.BaseMapper

class CollectionMapper : BaseMapper()
