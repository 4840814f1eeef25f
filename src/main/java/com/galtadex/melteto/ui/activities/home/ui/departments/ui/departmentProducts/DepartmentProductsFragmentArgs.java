/*
 * Holds the department-products screen's three navigation arguments in one raw map keyed by
 * argument name: a title string, a StoreModel and a FilterModel. Instances come from fromBundle or
 * fromSavedStateHandle, which read and check each key, or from the nested Builder. The typed
 * getters cast entries back out of that map. toBundle and toSavedStateHandle write the same key
 * names the from-methods read. equals and hashCode compare the stored values, so instances act as
 * value objects.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.departmentProducts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class DepartmentProductsFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Every instance holds all three keys: the from-methods
   * throw unless each key is present, and a Builder starts either from all three given values or
   * from a copy of an existing instance's map. The values themselves may still be null.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private DepartmentProductsFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this instance's own map, so later setter calls on the same
   * Builder do not change an instance already built.
   */
  @SuppressWarnings("unchecked")
  private DepartmentProductsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the keys in a fixed order (title, store, filter) and throws IllegalArgumentException at
   * the first one that is absent. For example, a bundle lacking both title and store fails on
   * departmentTitle. A key that is present with a null value is accepted and stored as null.
   */
  @SuppressWarnings("unchecked")
  public static DepartmentProductsFragmentArgs fromBundle(Bundle bundle) {
    DepartmentProductsFragmentArgs __result = new DepartmentProductsFragmentArgs();
    // Sets this class's loader on the bundle before any read, so the model objects packed inside
    // can be rebuilt from the app's own classes.
    bundle.setClassLoader(DepartmentProductsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("departmentTitle")) {
      String departmentTitle;
      departmentTitle = bundle.getString("departmentTitle");
      __result.arguments.put("departmentTitle", departmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("storeModel")) {
      StoreModel storeModel;
      // The type test is on the declared class, not on the value, so it gives the same answer on
      // every call. The else branch is reached only when the model class implements neither
      // interface.
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || Serializable.class.isAssignableFrom(StoreModel.class)) {
        // An untyped get lets this one line serve both Parcelable and Serializable values. The
        // cast throws ClassCastException if the key holds an object of some other type.
        storeModel = (StoreModel) bundle.get("storeModel");
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("storeModel", storeModel);
    } else {
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("filterModel")) {
      FilterModel filterModel;
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || Serializable.class.isAssignableFrom(FilterModel.class)) {
        filterModel = (FilterModel) bundle.get("filterModel");
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("filterModel", filterModel);
    } else {
      throw new IllegalArgumentException("Required argument \"filterModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Uses the same key order and missing-key checks as fromBundle. The handle already holds live
   * objects, so no class loader or Parcelable/Serializable test comes before each cast.
   */
  @SuppressWarnings("unchecked")
  public static DepartmentProductsFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    DepartmentProductsFragmentArgs __result = new DepartmentProductsFragmentArgs();
    if (savedStateHandle.contains("departmentTitle")) {
      String departmentTitle;
      departmentTitle = (String) savedStateHandle.get("departmentTitle");
      __result.arguments.put("departmentTitle", departmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentTitle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("storeModel")) {
      StoreModel storeModel;
      storeModel = (StoreModel) savedStateHandle.get("storeModel");
      __result.arguments.put("storeModel", storeModel);
    } else {
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("filterModel")) {
      FilterModel filterModel;
      filterModel = (FilterModel) savedStateHandle.get("filterModel");
      __result.arguments.put("filterModel", filterModel);
    } else {
      throw new IllegalArgumentException("Required argument \"filterModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Getters return whatever the map holds. That can be null when a null was supplied, even though
   * every argument is required.
   */
  @SuppressWarnings("unchecked")
  public String getDepartmentTitle() {
    return (String) arguments.get("departmentTitle");
  }

  @SuppressWarnings("unchecked")
  public StoreModel getStoreModel() {
    return (StoreModel) arguments.get("storeModel");
  }

  @SuppressWarnings("unchecked")
  public FilterModel getFilterModel() {
    return (FilterModel) arguments.get("filterModel");
  }

  /**
   * Builds a new Bundle whose keys carry the same names fromBundle reads.
   */
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("departmentTitle")) {
      String departmentTitle = (String) arguments.get("departmentTitle");
      __result.putString("departmentTitle", departmentTitle);
    }
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      // A null model takes the putParcelable branch whatever its class implements, because
      // Parcelable.class.cast(null) returns null; the key is then present with a null value. A
      // non-null model of a Serializable-only class falls through to putSerializable.
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        __result.putParcelable("storeModel", Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.putSerializable("storeModel", Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("filterModel")) {
      FilterModel filterModel = (FilterModel) arguments.get("filterModel");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filterModel == null) {
        __result.putParcelable("filterModel", Parcelable.class.cast(filterModel));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.putSerializable("filterModel", Serializable.class.cast(filterModel));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Mirrors toBundle, with the same null and type branching for the two models, but stores into a
   * fresh SavedStateHandle.
   */
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("departmentTitle")) {
      String departmentTitle = (String) arguments.get("departmentTitle");
      __result.set("departmentTitle", departmentTitle);
    }
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        __result.set("storeModel", Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.set("storeModel", Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("filterModel")) {
      FilterModel filterModel = (FilterModel) arguments.get("filterModel");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filterModel == null) {
        __result.set("filterModel", Parcelable.class.cast(filterModel));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.set("filterModel", Serializable.class.cast(filterModel));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Two instances are equal when, for each of the three keys, both have it or both lack it and the
   * values match by equals. Two nulls count as a match.
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DepartmentProductsFragmentArgs that = (DepartmentProductsFragmentArgs) object;
    if (arguments.containsKey("departmentTitle") != that.arguments.containsKey("departmentTitle")) {
      return false;
    }
    if (getDepartmentTitle() != null ? !getDepartmentTitle().equals(that.getDepartmentTitle()) : that.getDepartmentTitle() != null) {
      return false;
    }
    if (arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
      return false;
    }
    if (getStoreModel() != null ? !getStoreModel().equals(that.getStoreModel()) : that.getStoreModel() != null) {
      return false;
    }
    if (arguments.containsKey("filterModel") != that.arguments.containsKey("filterModel")) {
      return false;
    }
    if (getFilterModel() != null ? !getFilterModel().equals(that.getFilterModel()) : that.getFilterModel() != null) {
      return false;
    }
    return true;
  }

  /**
   * Combines the values in title, store, filter order with the usual 31 multiplier, using 0 for
   * null. With all three null the result goes 1, 31, 961, 29791. Equal instances hash alike
   * because both methods read the same values.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
    result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
    result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DepartmentProductsFragmentArgs{"
        + "departmentTitle=" + getDepartmentTitle()
        + ", storeModel=" + getStoreModel()
        + ", filterModel=" + getFilterModel()
        + "}";
  }

  /**
   * Mutable holder used to make an instance, or a changed copy of one. build copies the map, so
   * one builder can produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(DepartmentProductsFragmentArgs original) {
      // Copies the original's entries, so setter calls here leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(String departmentTitle, StoreModel storeModel, FilterModel filterModel) {
      // All three keys are put even when their values are null, so build never yields an instance
      // missing a required key.
      this.arguments.put("departmentTitle", departmentTitle);
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    @NonNull
    public DepartmentProductsFragmentArgs build() {
      DepartmentProductsFragmentArgs result = new DepartmentProductsFragmentArgs(arguments);
      return result;
    }

    /**
     * Each setter overwrites one entry and returns this for chaining; null is accepted.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDepartmentTitle(String departmentTitle) {
      this.arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setStoreModel(StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setFilterModel(FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getDepartmentTitle() {
      return (String) arguments.get("departmentTitle");
    }

    @SuppressWarnings("unchecked")
    public StoreModel getStoreModel() {
      return (StoreModel) arguments.get("storeModel");
    }

    @SuppressWarnings("unchecked")
    public FilterModel getFilterModel() {
      return (FilterModel) arguments.get("filterModel");
    }
  }
}
