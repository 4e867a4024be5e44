/*
 * Gives the notes repository a mapper that adds nothing to BaseMapper.
 */
package com.jalrodex.android.data.repository.notes

import com.jalrodex.android.data.repository.base.BaseMapper

class NotesMapper : BaseMapper()
