/*
 * Holds one required argument, a FilterModel under the key "filter", and converts it to and from a
 * Bundle or a SavedStateHandle. Both readers throw IllegalArgumentException when the key is
 * missing or its value is null. So an instance made by them, or by a Builder that checks setFilter
 * and its filter constructor the same way, carries a non-null filter. Builder either copies an
 * existing instance or starts from a filter, and build passes its map to the private constructor,
 * which copies it. equals, hashCode and toString depend only on the filter.
 */
package io.melteto.kiosk.ui.activities.home.productsList;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.homePageModels.FilterModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The arguments of productsListFragment in the kiosk navigation graph, in the shape Safe Args generates.
 */
public class ProductsListFragmentArgs implements NavArgs {
  /**
   * Raw map with no element types; every getter casts the "filter" value back to FilterModel.
   */
  private final HashMap arguments = new HashMap();

  private ProductsListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProductsListFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductsListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProductsListFragmentArgs __result = new ProductsListFragmentArgs();
    // Gives the bundle this class's loader, so that it can find FilterModel's class when it
    // unparcels the value.
    bundle.setClassLoader(ProductsListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("filter")) {
      FilterModel filter;
      // Tests the declared type, not the value, so FilterModel passes or fails this check in the
      // same way on every call.
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || Serializable.class.isAssignableFrom(FilterModel.class)) {
        filter = (FilterModel) bundle.get("filter");
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just as a missing key is.
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("filter", filter);
    } else {
      throw new IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ProductsListFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    ProductsListFragmentArgs __result = new ProductsListFragmentArgs();
    if (savedStateHandle.contains("filter")) {
      FilterModel filter;
      // No class loader or type check here, unlike fromBundle; a stored value of another type
      // fails at this assignment with ClassCastException.
      filter = savedStateHandle.get("filter");
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("filter", filter);
    } else {
      throw new IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FilterModel getFilter() {
    return (FilterModel) arguments.get("filter");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("filter")) {
      FilterModel filter = (FilterModel) arguments.get("filter");
      // Parcelable is tried first, so a FilterModel that is both Parcelable and Serializable is
      // written with putParcelable.
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filter == null) {
        __result.putParcelable("filter", Parcelable.class.cast(filter));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.putSerializable("filter", Serializable.class.cast(filter));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("filter")) {
      FilterModel filter = (FilterModel) arguments.get("filter");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filter == null) {
        // Same branch order as toBundle, but the handle keeps the object itself rather than
        // writing it to a parcel.
        __result.set("filter", Parcelable.class.cast(filter));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.set("filter", Serializable.class.cast(filter));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ProductsListFragmentArgs that = (ProductsListFragmentArgs) object;
    // Key presence is compared before the values, so an instance lacking the key never equals one
    // that has it.
    if (arguments.containsKey("filter") != that.arguments.containsKey("filter")) {
      return false;
    }
    if (getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in the filter's hash with 31, giving 31 plus the filter's hash code,
    // or 31 for a null filter.
    result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductsListFragmentArgs{"
        + "filter=" + getFilter()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductsListFragmentArgs original) {
      // Copies the entries, so later setFilter calls change this builder only and leave original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FilterModel filter) {
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("filter", filter);
    }

    @NonNull
    public ProductsListFragmentArgs build() {
      // The constructor copies the map, so calling setFilter after build does not change the
      // instance already built.
      ProductsListFragmentArgs result = new ProductsListFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setFilter(@NonNull FilterModel filter) {
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("filter", filter);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FilterModel getFilter() {
      return (FilterModel) arguments.get("filter");
    }
  }
}
