/*
 * Checks the rules behind the object detail screens without opening any screen. The shared
 * FieldsUIMapper builds field models from FieldMeta, then validates them or turns their input into
 * the saved form. FieldListUIMapper picks the edit-toggle state from a permission answer and its
 * flags, and QuickViewMode moves from a create mode to its created mode. Every model is built
 * directly in the test, and stopKoin after each test leaves no global Koin context behind.
 */
package com.jalrodex.android.ui.quickview

import android.text.InputType
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.quickview.fieldlist.FieldListUIMapper
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldEditingUIModel
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The rules the object detail jobs rest on: field validation, keyboards, saved values, edit mode, create modes. */
@RunWith(RobolectricTestRunner::class)
class QuickViewRulesTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own mapper, and all
     * helpers below use it.
     */
    private val mapper = FieldsUIMapper()

    /**
     * Runs after every test, so a Koin context started for one test does not carry into the next.
     */
    @After
    fun stopApp() = stopKoin()

    /**
     * Only the display type, input type and required flag vary; every other argument is the same
     * for every field here, so results hinge on those three.
     */
    private fun meta(display: FieldDisplayType, input: FieldInputType, required: Boolean = false) =
        FieldMeta.SingleAttribute.Resolved.Simple("Field", "0", display, input, true, true, required, false, "f", linkedMapOf(), linkedMapOf())

    /**
     * Maps the meta at position 0, and callers cast the result to the concrete model their display
     * type yields (Input or Check).
     */
    private fun field(display: FieldDisplayType, input: FieldInputType, required: Boolean = false) = mapper.mapMeta(meta(display, input, required), 0)

    /** The error validate leaves on the field for value, or null when it passes. */
    private fun error(display: FieldDisplayType, input: FieldInputType, value: String?, required: Boolean = false): Int? {
        // The cast suits the text, e-mail, phone and URL types used with this helper; a type
        // mapping to another model would throw ClassCastException here.
        val field = field(display, input, required) as FieldUIModel.InPlace.Input
        field.value = value
        val valid = mapper.validate(field)
        // validate's result must agree with what it leaves behind: true with no errorModel, false
        // with one.
        assertEquals(valid, field.errorModel == null)
        // Only resource messages are read; when errorModel is null the safe calls carry the null
        // through as the answer.
        return (field.errorModel?.message as TextUIModel.Resource?)?.value
    }

    @Test
    fun `validation asks for required values and well-formed e-mails, phones and web addresses`() {
        // A lone space counts as blank, so the required field still reports the required error.
        assertEquals(R.string.general_input_field_required, error(FieldDisplayType.TEXT, FieldInputType.TEXT, " ", required = true))
        // An optional field with a null value passes.
        assertEquals(null, error(FieldDisplayType.TEXT, FieldInputType.TEXT, null))
        assertEquals(R.string.general_error_invalid_email, error(FieldDisplayType.EMAIL, FieldInputType.EMAIL, "ada@"))
        assertEquals(null, error(FieldDisplayType.EMAIL, FieldInputType.EMAIL, "ada@example.test"))
        assertEquals(R.string.general_error_invalid_phone, error(FieldDisplayType.PHONE, FieldInputType.PHONE, "call me"))
        assertEquals(null, error(FieldDisplayType.PHONE, FieldInputType.PHONE, "+1 555 010 0101"))
        assertEquals(R.string.general_error_invalid_web_address, error(FieldDisplayType.URL, FieldInputType.WEB_URL, "not a site"))
        // The single-select is checked through validate's result alone, with no cast, since only
        // its pass or fail matters.
        val list = field(FieldDisplayType.SELECT, FieldInputType.SINGLE_SELECT, required = true)
        assertEquals(false, mapper.validate(list))
        // A required price passes as it is shown; a blank one, shown as a formatted zero, is missing.
        fun price(raw: String?, shown: String) =
            mapper.validate(mapper.map(Field.Value(meta(FieldDisplayType.PRICE, FieldInputType.NUMBER, required = true), raw, displayValue = shown), 0))
        assertEquals(true, price("12", "$12.00"))
        assertEquals(false, price("", "$0.00"))
    }

    @Test
    fun `numbers get a decimal keyboard and phones a phone pad`() {
        val number = field(FieldDisplayType.NUMERIC, FieldInputType.NUMBER) as FieldUIModel.InPlace.Input
        // The decimal flag is OR-ed onto the number class, so the keyboard offers a decimal point.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, number.inputType)
        assertEquals(InputType.TYPE_CLASS_PHONE, (field(FieldDisplayType.PHONE, FieldInputType.PHONE) as FieldUIModel.InPlace.Input).inputType)
    }

    @Test
    fun `a phone is saved as digits and a ticked checkbox as 1`() {
        val phone = field(FieldDisplayType.PHONE, FieldInputType.PHONE) as FieldUIModel.InPlace.Input
        phone.value = "+1 (555) 010-0101"
        // Only digits are kept: from +1 (555) 010-0101 the plus, parentheses, spaces and hyphen
        // all go, leaving 15550100101.
        assertEquals("15550100101", mapper.mapUserInput(phone))
        val check = field(FieldDisplayType.CHECK, FieldInputType.CHECK) as FieldUIModel.InPlace.Check
        // Ticking marks the model dirty, and the next line checks this before the saved form is
        // read.
        check.checked = true
        assertTrue(check.dirty)
        assertEquals("1", mapper.mapUserInput(check))
    }

    @Test
    fun `the edit toggle follows the collection's edit permission and the create mode`() {
        // A java.lang.reflect.Proxy implements PermissionRepository, answering canEditCollection
        // with canEdit and null for any other method, so only that permission steers mapEditing.
        fun uiMapper(canEdit: Boolean) = FieldListUIMapper(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PermissionRepository::class.java)) { _, method, _ ->
            if (method.name == "canEditCollection") canEdit else null
        } as PermissionRepository, mapper)
        // Without permission the result is CannotEdit. With permission, a false second argument
        // gives NotEditing; with true, the third argument picks Creating (true) or Updating
        // (false).
        assertEquals(FieldEditingUIModel.CannotEdit, uiMapper(false).mapEditing("0", true, false, 0))
        assertTrue(uiMapper(true).mapEditing("0", true, true, 0) is FieldEditingUIModel.CanEdit.Editing.Creating)
        assertTrue(uiMapper(true).mapEditing("0", true, false, 0) is FieldEditingUIModel.CanEdit.Editing.Updating)
        assertTrue(uiMapper(true).mapEditing("0", false, false, 0) is FieldEditingUIModel.CanEdit.NotEditing)
    }

    @Test
    fun `a saved create turns into its created mode with the new id`() {
        // Each create mode maps to its own created mode, and both carry 7 as the new id.
        assertEquals("7", (QuickViewMode.CreateObject.withNewObjectId("7") as QuickViewMode.ObjectCreated).newObjectId)
        assertEquals("7", (QuickViewMode.CreateWidget.withNewObjectId("7") as QuickViewMode.WidgetCreated).newWidgetItemId)
        // A widget create has no object id yet, while a Show of 2 given the new id 3 reports 3.
        assertEquals(null, QuickViewMode.CreateWidget.hasObjectId())
        assertEquals("3", QuickViewMode.Show("2").withNewObjectId("3").hasObjectId())
    }
}
