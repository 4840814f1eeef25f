/*
 * Maps this module's three product card layouts to their binding classes for Android data binding.
 * A layout resource id is first turned into a local index by INTERNAL_LAYOUT_ID_LOOKUP, and the
 * view's tag must then match that layout's tag string before its binding is built. getLayoutId
 * goes the other way, from tag to resource id, and convertBrIdToString turns BR ids into variable
 * names. Layouts outside the lookup are left to the mappers collectDependencies returns.
 */
package io.melteto.product;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.melteto.product.databinding.AdapterProductTheme1ItemBindingImpl;
import io.melteto.product.databinding.AdapterProductTheme2ItemBindingImpl;
import io.melteto.product.databinding.AdapterProductTheme3ItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The module mapper of io.melteto.product, in the generated shape: the three product card layouts
 * are its data-binding layouts. The app module's mapper lists it in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ADAPTERPRODUCTTHEME1ITEM = 1;

  private static final int LAYOUT_ADAPTERPRODUCTTHEME2ITEM = 2;

  private static final int LAYOUT_ADAPTERPRODUCTTHEME3ITEM = 3;

  /**
   * A layout id that is not one of the three reads as 0 from SparseIntArray.get, which
   * getDataBinder takes as not handled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.product.R.layout.adapter_product_theme_1_item, LAYOUT_ADAPTERPRODUCTTHEME1ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.product.R.layout.adapter_product_theme_2_item, LAYOUT_ADAPTERPRODUCTTHEME2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.product.R.layout.adapter_product_theme_3_item, LAYOUT_ADAPTERPRODUCTTHEME3ITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example adapter_product_theme_2_item gives 2, and the view then needs the tag
    // layout/adapter_product_theme_2_item_0; any other tag throws rather than binding the wrong
    // class.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERPRODUCTTHEME1ITEM: {
          if ("layout/adapter_product_theme_1_item_0".equals(tag)) {
            return new AdapterProductTheme1ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_theme_1_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPRODUCTTHEME2ITEM: {
          if ("layout/adapter_product_theme_2_item_0".equals(tag)) {
            return new AdapterProductTheme2ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_theme_2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPRODUCTTHEME3ITEM: {
          if ("layout/adapter_product_theme_3_item_0".equals(tag)) {
            return new AdapterProductTheme3ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_theme_3_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside the lookup, since each matched case either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of the three layouts takes a view array, so after the tag check this returns null even
    // for a known layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same value getDataBinder treats as no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than BR._all or BR.item.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The data binding library's base adapters mapper is this module's only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in nested classes so each table is built only when it is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.item, "item");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/adapter_product_theme_1_item_0", io.melteto.product.R.layout.adapter_product_theme_1_item);
      sKeys.put("layout/adapter_product_theme_2_item_0", io.melteto.product.R.layout.adapter_product_theme_2_item);
      sKeys.put("layout/adapter_product_theme_3_item_0", io.melteto.product.R.layout.adapter_product_theme_3_item);
    }
  }
}
