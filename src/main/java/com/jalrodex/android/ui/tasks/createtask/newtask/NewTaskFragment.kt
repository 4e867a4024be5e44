package com.jalrodex.android.ui.tasks.createtask.newtask

/**
 * The two request codes must differ so returned results can be told apart.
 */
private const val REQUEST_CODE_COLLECTIONS_LIST = 9020

private const val REQUEST_CODE_OBJECT_LIST = 9021
