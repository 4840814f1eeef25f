/*
 * Maps this module's layouts to their data-binding classes. getDataBinder turns a layout resource
 * id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, then picks the binding class
 * from the root view's tag. For two layouts the tag also decides between the default folder and
 * the sw600dp folder. getLayoutId maps a tag back to its resource id, and convertBrIdToString maps
 * a binding variable id to its name. collectDependencies returns the mappers of the other modules,
 * so the data binding library can reach layouts this class does not own.
 */
package io.melteto.kiosk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.melteto.kiosk.databinding.KioskAdapterBasketItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterBasketItemBindingSw600dpImpl;
import io.melteto.kiosk.databinding.KioskAdapterCategoryTitleItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterCheckoutUserFieldsItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterCheckoutUserFieldsItemBindingSw600dpImpl;
import io.melteto.kiosk.databinding.KioskAdapterDepartmentTitleItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterImageZoomItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterImagesItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterModificationTitleItemBindingImpl;
import io.melteto.kiosk.databinding.KioskAdapterStoreItemBindingImpl;
import io.melteto.kiosk.databinding.KioskLayoutErrorViewBindingImpl;
import io.melteto.kiosk.databinding.KioskLayoutLoadingBindingImpl;
import io.melteto.kiosk.databinding.KioskLayoutStateBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. That makes 0
   * mean "not one of this module's layouts", and getDataBinder's > 0 test depends on it.
   */
  private static final int LAYOUT_KIOSKADAPTERBASKETITEM = 1;

  private static final int LAYOUT_KIOSKADAPTERCATEGORYTITLEITEM = 2;

  private static final int LAYOUT_KIOSKADAPTERCHECKOUTUSERFIELDSITEM = 3;

  private static final int LAYOUT_KIOSKADAPTERDEPARTMENTTITLEITEM = 4;

  private static final int LAYOUT_KIOSKADAPTERIMAGEZOOMITEM = 5;

  private static final int LAYOUT_KIOSKADAPTERIMAGESITEM = 6;

  private static final int LAYOUT_KIOSKADAPTERMODIFICATIONTITLEITEM = 7;

  private static final int LAYOUT_KIOSKADAPTERSTOREITEM = 8;

  private static final int LAYOUT_KIOSKLAYOUTERRORVIEW = 9;

  private static final int LAYOUT_KIOSKLAYOUTLOADING = 10;

  private static final int LAYOUT_KIOSKLAYOUTSTATE = 11;

  /**
   * The initial capacity of 11 equals the number of layouts added in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_basket_item, LAYOUT_KIOSKADAPTERBASKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_category_title_item, LAYOUT_KIOSKADAPTERCATEGORYTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_checkout_user_fields_item, LAYOUT_KIOSKADAPTERCHECKOUTUSERFIELDSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_department_title_item, LAYOUT_KIOSKADAPTERDEPARTMENTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_image_zoom_item, LAYOUT_KIOSKADAPTERIMAGEZOOMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_images_item, LAYOUT_KIOSKADAPTERIMAGESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_modification_title_item, LAYOUT_KIOSKADAPTERMODIFICATIONTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_adapter_store_item, LAYOUT_KIOSKADAPTERSTOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_layout_error_view, LAYOUT_KIOSKLAYOUTERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_layout_loading, LAYOUT_KIOSKLAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(io.melteto.kiosk.R.layout.kiosk_layout_state, LAYOUT_KIOSKLAYOUTSTATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id that is not in the table yields 0, which skips the tag check and the
    // switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is what selects the binding class, so a known layout whose root view has no tag
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // The basket item has two variants. The tag names the resource folder, so
        // "layout-sw600dp/..." selects the Sw600dp class and "layout/..." selects the default
        // class. Both are exact string matches, so the order of the checks does not change the
        // result.
        case  LAYOUT_KIOSKADAPTERBASKETITEM: {
          if ("layout-sw600dp/kiosk_adapter_basket_item_0".equals(tag)) {
            return new KioskAdapterBasketItemBindingSw600dpImpl(component, view);
          }
          if ("layout/kiosk_adapter_basket_item_0".equals(tag)) {
            return new KioskAdapterBasketItemBindingImpl(component, view);
          }
          // A known layout carrying a tag that matches none of its variants throws
          // IllegalArgumentException rather than falling back to a default binding.
          throw new IllegalArgumentException("The tag for kiosk_adapter_basket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERCATEGORYTITLEITEM: {
          if ("layout/kiosk_adapter_category_title_item_0".equals(tag)) {
            return new KioskAdapterCategoryTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_category_title_item is invalid. Received: " + tag);
        }
        // Same two-variant choice as the basket item, with the default folder tested first; exact
        // matching makes the order irrelevant.
        case  LAYOUT_KIOSKADAPTERCHECKOUTUSERFIELDSITEM: {
          if ("layout/kiosk_adapter_checkout_user_fields_item_0".equals(tag)) {
            return new KioskAdapterCheckoutUserFieldsItemBindingImpl(component, view);
          }
          if ("layout-sw600dp/kiosk_adapter_checkout_user_fields_item_0".equals(tag)) {
            return new KioskAdapterCheckoutUserFieldsItemBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_checkout_user_fields_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERDEPARTMENTTITLEITEM: {
          if ("layout/kiosk_adapter_department_title_item_0".equals(tag)) {
            return new KioskAdapterDepartmentTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_department_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERIMAGEZOOMITEM: {
          if ("layout/kiosk_adapter_image_zoom_item_0".equals(tag)) {
            return new KioskAdapterImageZoomItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_image_zoom_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERIMAGESITEM: {
          if ("layout/kiosk_adapter_images_item_0".equals(tag)) {
            return new KioskAdapterImagesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_images_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERMODIFICATIONTITLEITEM: {
          if ("layout/kiosk_adapter_modification_title_item_0".equals(tag)) {
            return new KioskAdapterModificationTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_modification_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKADAPTERSTOREITEM: {
          if ("layout/kiosk_adapter_store_item_0".equals(tag)) {
            return new KioskAdapterStoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_adapter_store_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKLAYOUTERRORVIEW: {
          if ("layout/kiosk_layout_error_view_0".equals(tag)) {
            return new KioskLayoutErrorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_layout_error_view is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKLAYOUTLOADING: {
          if ("layout/kiosk_layout_loading_0".equals(tag)) {
            return new KioskLayoutLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_KIOSKLAYOUTSTATE: {
          if ("layout/kiosk_layout_state_0".equals(tag)) {
            return new KioskLayoutStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kiosk_layout_state is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case that
    // matches either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form returns null for a null or empty array. For a known layout it checks
    // only the first view's tag, throwing if that tag is null. Every other path ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag and an unknown tag both give 0, the same "not found" value used by the layout
    // lookup.
    if (tag == null) {
      return 0;
    }
    // The map sits in a nested class, so Java builds it on first use of getLayoutId rather than
    // when DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table, so unknown ids come back as null
    // rather than throwing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 only sizes the list at the start; two mappers are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.melteto.product.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys 0 to 5 are binding variable ids, each mapped to its variable name; 0 stands for "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "imagePath");
      sKeys.put(3, "item");
      sKeys.put(4, "requesting");
      sKeys.put(5, "slide");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Holds 13 tags for 11 layouts, because the basket item and the checkout user fields item each
     * have a default tag and an sw600dp tag that map to the same resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout-sw600dp/kiosk_adapter_basket_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_basket_item);
      sKeys.put("layout/kiosk_adapter_basket_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_basket_item);
      sKeys.put("layout/kiosk_adapter_category_title_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_category_title_item);
      sKeys.put("layout/kiosk_adapter_checkout_user_fields_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_checkout_user_fields_item);
      sKeys.put("layout-sw600dp/kiosk_adapter_checkout_user_fields_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_checkout_user_fields_item);
      sKeys.put("layout/kiosk_adapter_department_title_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_department_title_item);
      sKeys.put("layout/kiosk_adapter_image_zoom_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_image_zoom_item);
      sKeys.put("layout/kiosk_adapter_images_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_images_item);
      sKeys.put("layout/kiosk_adapter_modification_title_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_modification_title_item);
      sKeys.put("layout/kiosk_adapter_store_item_0", io.melteto.kiosk.R.layout.kiosk_adapter_store_item);
      sKeys.put("layout/kiosk_layout_error_view_0", io.melteto.kiosk.R.layout.kiosk_layout_error_view);
      sKeys.put("layout/kiosk_layout_loading_0", io.melteto.kiosk.R.layout.kiosk_layout_loading);
      sKeys.put("layout/kiosk_layout_state_0", io.melteto.kiosk.R.layout.kiosk_layout_state);
    }
  }
}
