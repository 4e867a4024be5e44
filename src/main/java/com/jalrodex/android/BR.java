package com.jalrodex.android;

/**
 * Stand-in for the data-binding compiler's BR class: the ids of the binding variables, in the
 * order DataBinderMapperImpl's InnerBrLookup names them (the generated *BindingImpl classes and
 * utils/DataBindingViewHolder use the same numbers).
 */
public class BR {
  public static final int _all = 0;

  public static final int editable = 1;

  public static final int editing = 2;

  public static final int errorModel = 3;

  public static final int isSelectable = 4;

  public static final int isSelected = 5;

  public static final int item = 6;

  public static final int listener = 7;

  public static final int settingsVisible = 8;

  public static final int viewModel = 9;

  public static final int widgetVisible = 10;
}
