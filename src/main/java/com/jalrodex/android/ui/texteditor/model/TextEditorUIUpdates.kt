/*
 * Tells the editor's host how to close the screen, either plainly or passing a TextEditorAction
 * back.
 */
package com.jalrodex.android.ui.texteditor.model

import com.jalrodex.android.ui.texteditor.TextEditorAction

sealed class TextEditorUIUpdates {
    sealed class CloseScreen: TextEditorUIUpdates() {
        object WithoutAction: CloseScreen()
        class WithAction(val action: TextEditorAction): CloseScreen()
    }
}
