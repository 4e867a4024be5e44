/*
 * Turns Android layout resource ids and root-view tags into concrete ViewDataBinding objects for
 * 35 list-item and placeholder layouts, and converts binding-variable ids and tag strings to and
 * from names and resource ids. A layout id first passes through INTERNAL_LAYOUT_ID_LOOKUP, which
 * maps it to a small local number from 1 to 35. getDataBinder then switches on that number, checks
 * the root view's tag and constructs the matching binding class. getLayoutId goes the other way,
 * from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * variable names from InnerBrLookup. All three tables are static and filled once when their class
 * is initialized, and collectDependencies supplies one extra mapper from the androidx
 * base-adapters package.
 */
package com.jalrodex.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrodex.android.databinding.ListItemAssigneeBindingImpl;
import com.jalrodex.android.databinding.ListItemCommentReceivedBindingImpl;
import com.jalrodex.android.databinding.ListItemCommentSentBindingImpl;
import com.jalrodex.android.databinding.ListItemDropdownMultiselectBindingImpl;
import com.jalrodex.android.databinding.ListItemDropdownSingleselectBindingImpl;
import com.jalrodex.android.databinding.ListItemEditFieldsBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldPickerOpenBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldPickerSectionHeaderBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldPickerSimpleBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsAddressBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsCheckBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsEmailBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsLoadingBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsLongTextBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsMobileBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsOpenBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsPhoneBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsProfileBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsSimpleBindingImpl;
import com.jalrodex.android.databinding.ListItemFieldsWebsiteBindingImpl;
import com.jalrodex.android.databinding.ListItemListMultiselectBindingImpl;
import com.jalrodex.android.databinding.ListItemListSingleselectBindingImpl;
import com.jalrodex.android.databinding.ListItemObjectListBindingImpl;
import com.jalrodex.android.databinding.ListItemPagingBindingImpl;
import com.jalrodex.android.databinding.ListItemTaskBindingImpl;
import com.jalrodex.android.databinding.ListItemTaskFieldBindingImpl;
import com.jalrodex.android.databinding.ListItemTaskHeaderBindingImpl;
import com.jalrodex.android.databinding.ListItemTaskNotificationBindingImpl;
import com.jalrodex.android.databinding.ListItemTimezoneBindingImpl;
import com.jalrodex.android.databinding.ListItemWidgetCustomObjectBindingImpl;
import com.jalrodex.android.databinding.ListItemWidgetNoteBindingImpl;
import com.jalrodex.android.databinding.ListItemWidgetPreviewBindingImpl;
import com.jalrodex.android.databinding.ListItemWidgetTaskBindingImpl;
import com.jalrodex.android.databinding.ListItemYearBindingImpl;
import com.jalrodex.android.databinding.PlaceholderFieldsLoadingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every answer this mapper gives comes from fixed tables, so adding a layout means keeping four
 * places in step: a LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case in
 * getDataBinder, and a tag entry in InnerLayoutIdLookup. If the table entry or the switch case is
 * missing, getDataBinder returns null for that layout. If the tag entry is missing, getLayoutId
 * returns 0. If the tag literal in the switch differs from the real tag, the binding is rejected
 * with an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing
   * key. getDataBinder treats 0 as "not a layout of this mapper", so a constant of 0 could not be
   * told apart from a miss.
   */
  private static final int LAYOUT_LISTITEMASSIGNEE = 1;

  private static final int LAYOUT_LISTITEMCOMMENTRECEIVED = 2;

  private static final int LAYOUT_LISTITEMCOMMENTSENT = 3;

  private static final int LAYOUT_LISTITEMDROPDOWNMULTISELECT = 4;

  private static final int LAYOUT_LISTITEMDROPDOWNSINGLESELECT = 5;

  private static final int LAYOUT_LISTITEMEDITFIELDS = 6;

  private static final int LAYOUT_LISTITEMFIELDPICKEROPEN = 7;

  private static final int LAYOUT_LISTITEMFIELDPICKERSECTIONHEADER = 8;

  private static final int LAYOUT_LISTITEMFIELDPICKERSIMPLE = 9;

  private static final int LAYOUT_LISTITEMFIELDSADDRESS = 10;

  private static final int LAYOUT_LISTITEMFIELDSCHECK = 11;

  private static final int LAYOUT_LISTITEMFIELDSEMAIL = 12;

  private static final int LAYOUT_LISTITEMFIELDSLOADING = 13;

  private static final int LAYOUT_LISTITEMFIELDSLONGTEXT = 14;

  private static final int LAYOUT_LISTITEMFIELDSMOBILE = 15;

  private static final int LAYOUT_LISTITEMFIELDSOPEN = 16;

  private static final int LAYOUT_LISTITEMFIELDSPHONE = 17;

  private static final int LAYOUT_LISTITEMFIELDSPROFILE = 18;

  private static final int LAYOUT_LISTITEMFIELDSSIMPLE = 19;

  private static final int LAYOUT_LISTITEMFIELDSWEBSITE = 20;

  private static final int LAYOUT_LISTITEMLISTMULTISELECT = 21;

  private static final int LAYOUT_LISTITEMLISTSINGLESELECT = 22;

  private static final int LAYOUT_LISTITEMOBJECTLIST = 23;

  private static final int LAYOUT_LISTITEMPAGING = 24;

  private static final int LAYOUT_LISTITEMTASK = 25;

  private static final int LAYOUT_LISTITEMTASKFIELD = 26;

  private static final int LAYOUT_LISTITEMTASKHEADER = 27;

  private static final int LAYOUT_LISTITEMTASKNOTIFICATION = 28;

  private static final int LAYOUT_LISTITEMTIMEZONE = 29;

  private static final int LAYOUT_LISTITEMWIDGETCUSTOMOBJECT = 30;

  private static final int LAYOUT_LISTITEMWIDGETNOTE = 31;

  private static final int LAYOUT_LISTITEMWIDGETPREVIEW = 32;

  private static final int LAYOUT_LISTITEMWIDGETTASK = 33;

  private static final int LAYOUT_LISTITEMYEAR = 34;

  /**
   * The highest local number, 35, equals the number of layouts and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_PLACEHOLDERFIELDSLOADING = 35;

  /**
   * Maps an R.layout resource id to the local number above. SparseIntArray keeps int keys without
   * boxing, and 35 is only a starting capacity, so further entries would still fit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // The static block runs once, when the class is initialized, which happens before any instance
    // exists, so every getDataBinder call sees the full table. The keys are the app's resource
    // ids, whose values are assigned outside this class; only their pairing with local numbers is
    // fixed here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_assignee, LAYOUT_LISTITEMASSIGNEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_comment_received, LAYOUT_LISTITEMCOMMENTRECEIVED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_comment_sent, LAYOUT_LISTITEMCOMMENTSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_dropdown_multiselect, LAYOUT_LISTITEMDROPDOWNMULTISELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_dropdown_singleselect, LAYOUT_LISTITEMDROPDOWNSINGLESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_edit_fields, LAYOUT_LISTITEMEDITFIELDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_field_picker_open, LAYOUT_LISTITEMFIELDPICKEROPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_field_picker_section_header, LAYOUT_LISTITEMFIELDPICKERSECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_field_picker_simple, LAYOUT_LISTITEMFIELDPICKERSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_address, LAYOUT_LISTITEMFIELDSADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_check, LAYOUT_LISTITEMFIELDSCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_email, LAYOUT_LISTITEMFIELDSEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_loading, LAYOUT_LISTITEMFIELDSLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_long_text, LAYOUT_LISTITEMFIELDSLONGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_mobile, LAYOUT_LISTITEMFIELDSMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_open, LAYOUT_LISTITEMFIELDSOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_phone, LAYOUT_LISTITEMFIELDSPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_profile, LAYOUT_LISTITEMFIELDSPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_simple, LAYOUT_LISTITEMFIELDSSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_fields_website, LAYOUT_LISTITEMFIELDSWEBSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_list_multiselect, LAYOUT_LISTITEMLISTMULTISELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_list_singleselect, LAYOUT_LISTITEMLISTSINGLESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_object_list, LAYOUT_LISTITEMOBJECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_paging, LAYOUT_LISTITEMPAGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_task, LAYOUT_LISTITEMTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_task_field, LAYOUT_LISTITEMTASKFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_task_header, LAYOUT_LISTITEMTASKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_task_notification, LAYOUT_LISTITEMTASKNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_timezone, LAYOUT_LISTITEMTIMEZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_widget_custom_object, LAYOUT_LISTITEMWIDGETCUSTOMOBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_widget_note, LAYOUT_LISTITEMWIDGETNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_widget_preview, LAYOUT_LISTITEMWIDGETPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_widget_task, LAYOUT_LISTITEMWIDGETTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_year, LAYOUT_LISTITEMYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.placeholder_fields_loading, LAYOUT_PLACEHOLDERFIELDSLOADING);
  }

  /**
   * Builds the binding for a single root view in three steps: translate layoutId to a local
   * number, compare the view's tag with the one string expected for that layout, and construct the
   * matching binding class with component and view. Returns null when layoutId is not one of the
   * 35 layouts here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id. Example: R.layout.list_item_task yields 25,
    // while an id not in the table yields 0, and the method goes straight to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only inside this branch, so an untagged view with an unknown layoutId
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched to a binding class. It is
      // reported with a RuntimeException, because returning null would look the same as an unknown
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in INTERNAL_LAYOUT_ID_LOOKUP has a case below, and each case either
      // returns or throws. Control leaves the switch without a result only if a table entry has no
      // case.
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMASSIGNEE: {
          // The expected tag is layout/ plus the layout name plus _0, the same strings that
          // InnerLayoutIdLookup maps back to resource ids. Calling equals on the literal means a
          // tag that is not a String, or is a different string, gives false instead of a
          // ClassCastException.
          if ("layout/list_item_assignee_0".equals(tag)) {
            return new ListItemAssigneeBindingImpl(component, view);
          }
          // A view tagged for a different layout ends up here. For example, layoutId
          // list_item_assignee with tag layout/list_item_year_0 throws, with that tag in the
          // message, instead of building the wrong binding.
          throw new IllegalArgumentException("The tag for list_item_assignee is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCOMMENTRECEIVED: {
          if ("layout/list_item_comment_received_0".equals(tag)) {
            return new ListItemCommentReceivedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_comment_received is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCOMMENTSENT: {
          if ("layout/list_item_comment_sent_0".equals(tag)) {
            return new ListItemCommentSentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_comment_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDROPDOWNMULTISELECT: {
          if ("layout/list_item_dropdown_multiselect_0".equals(tag)) {
            return new ListItemDropdownMultiselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dropdown_multiselect is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMDROPDOWNSINGLESELECT: {
          if ("layout/list_item_dropdown_singleselect_0".equals(tag)) {
            return new ListItemDropdownSingleselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_dropdown_singleselect is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEDITFIELDS: {
          if ("layout/list_item_edit_fields_0".equals(tag)) {
            return new ListItemEditFieldsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_edit_fields is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDPICKEROPEN: {
          if ("layout/list_item_field_picker_open_0".equals(tag)) {
            return new ListItemFieldPickerOpenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_field_picker_open is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDPICKERSECTIONHEADER: {
          if ("layout/list_item_field_picker_section_header_0".equals(tag)) {
            return new ListItemFieldPickerSectionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_field_picker_section_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDPICKERSIMPLE: {
          if ("layout/list_item_field_picker_simple_0".equals(tag)) {
            return new ListItemFieldPickerSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_field_picker_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSADDRESS: {
          if ("layout/list_item_fields_address_0".equals(tag)) {
            return new ListItemFieldsAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_address is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSCHECK: {
          if ("layout/list_item_fields_check_0".equals(tag)) {
            return new ListItemFieldsCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_check is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSEMAIL: {
          if ("layout/list_item_fields_email_0".equals(tag)) {
            return new ListItemFieldsEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_email is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSLOADING: {
          if ("layout/list_item_fields_loading_0".equals(tag)) {
            return new ListItemFieldsLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSLONGTEXT: {
          if ("layout/list_item_fields_long_text_0".equals(tag)) {
            return new ListItemFieldsLongTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_long_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSMOBILE: {
          if ("layout/list_item_fields_mobile_0".equals(tag)) {
            return new ListItemFieldsMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSOPEN: {
          if ("layout/list_item_fields_open_0".equals(tag)) {
            return new ListItemFieldsOpenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_open is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSPHONE: {
          if ("layout/list_item_fields_phone_0".equals(tag)) {
            return new ListItemFieldsPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSPROFILE: {
          if ("layout/list_item_fields_profile_0".equals(tag)) {
            return new ListItemFieldsProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSSIMPLE: {
          if ("layout/list_item_fields_simple_0".equals(tag)) {
            return new ListItemFieldsSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMFIELDSWEBSITE: {
          if ("layout/list_item_fields_website_0".equals(tag)) {
            return new ListItemFieldsWebsiteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_fields_website is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLISTMULTISELECT: {
          if ("layout/list_item_list_multiselect_0".equals(tag)) {
            return new ListItemListMultiselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_list_multiselect is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLISTSINGLESELECT: {
          if ("layout/list_item_list_singleselect_0".equals(tag)) {
            return new ListItemListSingleselectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_list_singleselect is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMOBJECTLIST: {
          if ("layout/list_item_object_list_0".equals(tag)) {
            return new ListItemObjectListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_object_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPAGING: {
          if ("layout/list_item_paging_0".equals(tag)) {
            return new ListItemPagingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_paging is invalid. Received: " + tag);
        }
        // Traced through: R.layout.list_item_task maps to local number 25, the tag must equal
        // layout/list_item_task_0, and the result is a new ListItemTaskBindingImpl.
        case  LAYOUT_LISTITEMTASK: {
          if ("layout/list_item_task_0".equals(tag)) {
            return new ListItemTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_task is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTASKFIELD: {
          if ("layout/list_item_task_field_0".equals(tag)) {
            return new ListItemTaskFieldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_task_field is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTASKHEADER: {
          if ("layout/list_item_task_header_0".equals(tag)) {
            return new ListItemTaskHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_task_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTASKNOTIFICATION: {
          if ("layout/list_item_task_notification_0".equals(tag)) {
            return new ListItemTaskNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_task_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMTIMEZONE: {
          if ("layout/list_item_timezone_0".equals(tag)) {
            return new ListItemTimezoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_timezone is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMWIDGETCUSTOMOBJECT: {
          if ("layout/list_item_widget_custom_object_0".equals(tag)) {
            return new ListItemWidgetCustomObjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_widget_custom_object is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMWIDGETNOTE: {
          if ("layout/list_item_widget_note_0".equals(tag)) {
            return new ListItemWidgetNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_widget_note is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMWIDGETPREVIEW: {
          if ("layout/list_item_widget_preview_0".equals(tag)) {
            return new ListItemWidgetPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_widget_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMWIDGETTASK: {
          if ("layout/list_item_widget_task_0".equals(tag)) {
            return new ListItemWidgetTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_widget_task is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMYEAR: {
          if ("layout/list_item_year_0".equals(tag)) {
            return new ListItemYearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_year is invalid. Received: " + tag);
        }
        // This is the last case, local number 35. It uses the same tag check even though the
        // layout name lacks the list_item_ prefix.
        case  LAYOUT_PLACEHOLDERFIELDSLOADING: {
          if ("layout/placeholder_fields_loading_0".equals(tag)) {
            return new PlaceholderFieldsLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for placeholder_fields_loading is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, when layoutId is not among the 35 layouts.
    // Every recognised id has returned or thrown before this point.
    return null;
  }

  /**
   * Multi-root variant: it receives a layout's root views as an array and reads the tag from the
   * first one. For a known id it checks that tag and then still returns null, as it does for an
   * unknown id, so no layout in this table gets a binding through this path. The only other
   * outcome is an exception for a missing tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method, with 0 meaning the id is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string such as layout/list_item_year_0 to the resource id
   * R.layout.list_item_year. It returns 0 both for a null tag and for a string that is not in the
   * table.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is handled here, so the HashMap is never queried with null.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first initializes that nested class and fills its
    // map, so the map is built only when a tag is first resolved.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, because unboxing the null that a missing
    // key returns would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding variable for its numeric id; for example, 6 gives item and 9
   * gives viewModel. Ids outside 0 to 10 return null, because SparseArray.get returns null for a
   * missing key and no default is passed.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here initializes InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding one new mapper from
   * androidx.databinding.library.baseAdapters. The list is sized 1 for its single entry, and a
   * caller changing it does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables. As a nested static class, it is initialized
   * only on first use in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 11 matches the eleven ids, 0 through 10, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Id 0 maps to _all. Ids 1 to 10 follow the remaining variable names in alphabetical order,
      // from editable to widgetVisible.
      sKeys.put(0, "_all");
      sKeys.put(1, "editable");
      sKeys.put(2, "editing");
      sKeys.put(3, "errorModel");
      sKeys.put(4, "isSelectable");
      sKeys.put(5, "isSelected");
      sKeys.put(6, "item");
      sKeys.put(7, "listener");
      sKeys.put(8, "settingsVisible");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "widgetVisible");
    }
  }

  /**
   * Table from tag string to resource id, read only by getLayoutId and initialized on its first
   * call.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 35, one slot per layout. This class's methods only read the map after the static
     * block has filled it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // These keys must match, character for character, the literals that getDataBinder compares
      // with view tags. Both lists hold the same 35 strings in the same order.
      sKeys.put("layout/list_item_assignee_0", com.jalrodex.android.R.layout.list_item_assignee);
      sKeys.put("layout/list_item_comment_received_0", com.jalrodex.android.R.layout.list_item_comment_received);
      sKeys.put("layout/list_item_comment_sent_0", com.jalrodex.android.R.layout.list_item_comment_sent);
      sKeys.put("layout/list_item_dropdown_multiselect_0", com.jalrodex.android.R.layout.list_item_dropdown_multiselect);
      sKeys.put("layout/list_item_dropdown_singleselect_0", com.jalrodex.android.R.layout.list_item_dropdown_singleselect);
      sKeys.put("layout/list_item_edit_fields_0", com.jalrodex.android.R.layout.list_item_edit_fields);
      sKeys.put("layout/list_item_field_picker_open_0", com.jalrodex.android.R.layout.list_item_field_picker_open);
      sKeys.put("layout/list_item_field_picker_section_header_0", com.jalrodex.android.R.layout.list_item_field_picker_section_header);
      sKeys.put("layout/list_item_field_picker_simple_0", com.jalrodex.android.R.layout.list_item_field_picker_simple);
      sKeys.put("layout/list_item_fields_address_0", com.jalrodex.android.R.layout.list_item_fields_address);
      sKeys.put("layout/list_item_fields_check_0", com.jalrodex.android.R.layout.list_item_fields_check);
      sKeys.put("layout/list_item_fields_email_0", com.jalrodex.android.R.layout.list_item_fields_email);
      sKeys.put("layout/list_item_fields_loading_0", com.jalrodex.android.R.layout.list_item_fields_loading);
      sKeys.put("layout/list_item_fields_long_text_0", com.jalrodex.android.R.layout.list_item_fields_long_text);
      sKeys.put("layout/list_item_fields_mobile_0", com.jalrodex.android.R.layout.list_item_fields_mobile);
      sKeys.put("layout/list_item_fields_open_0", com.jalrodex.android.R.layout.list_item_fields_open);
      sKeys.put("layout/list_item_fields_phone_0", com.jalrodex.android.R.layout.list_item_fields_phone);
      sKeys.put("layout/list_item_fields_profile_0", com.jalrodex.android.R.layout.list_item_fields_profile);
      sKeys.put("layout/list_item_fields_simple_0", com.jalrodex.android.R.layout.list_item_fields_simple);
      sKeys.put("layout/list_item_fields_website_0", com.jalrodex.android.R.layout.list_item_fields_website);
      sKeys.put("layout/list_item_list_multiselect_0", com.jalrodex.android.R.layout.list_item_list_multiselect);
      sKeys.put("layout/list_item_list_singleselect_0", com.jalrodex.android.R.layout.list_item_list_singleselect);
      sKeys.put("layout/list_item_object_list_0", com.jalrodex.android.R.layout.list_item_object_list);
      sKeys.put("layout/list_item_paging_0", com.jalrodex.android.R.layout.list_item_paging);
      sKeys.put("layout/list_item_task_0", com.jalrodex.android.R.layout.list_item_task);
      sKeys.put("layout/list_item_task_field_0", com.jalrodex.android.R.layout.list_item_task_field);
      sKeys.put("layout/list_item_task_header_0", com.jalrodex.android.R.layout.list_item_task_header);
      sKeys.put("layout/list_item_task_notification_0", com.jalrodex.android.R.layout.list_item_task_notification);
      sKeys.put("layout/list_item_timezone_0", com.jalrodex.android.R.layout.list_item_timezone);
      sKeys.put("layout/list_item_widget_custom_object_0", com.jalrodex.android.R.layout.list_item_widget_custom_object);
      sKeys.put("layout/list_item_widget_note_0", com.jalrodex.android.R.layout.list_item_widget_note);
      sKeys.put("layout/list_item_widget_preview_0", com.jalrodex.android.R.layout.list_item_widget_preview);
      sKeys.put("layout/list_item_widget_task_0", com.jalrodex.android.R.layout.list_item_widget_task);
      sKeys.put("layout/list_item_year_0", com.jalrodex.android.R.layout.list_item_year);
      sKeys.put("layout/placeholder_fields_loading_0", com.jalrodex.android.R.layout.placeholder_fields_loading);
    }
  }
}
