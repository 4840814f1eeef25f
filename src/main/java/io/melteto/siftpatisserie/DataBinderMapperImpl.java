/*
 * A DataBinderMapper for the app module that binds nothing itself: both getDataBinder overloads
 * return null and getLayoutId returns 0 for every tag. convertBrIdToString still names the BR ids,
 * and collectDependencies returns the three mappers of the library and of the modules that hold
 * bindings.
 */
package io.melteto.siftpatisserie;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.List;

/**
 * The app module's mapper, in the generated shape. The app's own layouts use view binding only; the
 * data-binding layouts live in the modules that collectDependencies hands on to.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Maps each known BR field id to its name and returns null for any other id.
    switch (localId) {
      case BR._all: return "_all";
      case BR.adapter: return "adapter";
      case BR.imagePath: return "imagePath";
      case BR.item: return "item";
      case BR.requesting: return "requesting";
      case BR.slide: return "slide";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.melteto.kiosk.DataBinderMapperImpl());
    result.add(new io.melteto.product.DataBinderMapperImpl());
    return result;
  }
}
