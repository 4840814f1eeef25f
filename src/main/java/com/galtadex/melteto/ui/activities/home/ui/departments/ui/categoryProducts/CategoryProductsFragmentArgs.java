/*
 * Reads and writes the two arguments of the category products screen, a store model and a filter
 * model, kept in a string-keyed map. fromBundle and fromSavedStateHandle fill the map and throw
 * IllegalArgumentException when either key is absent. toBundle and toSavedStateHandle copy the map
 * back out under the same keys. The nested Builder starts from an existing instance or from both
 * models and produces a new instance with its own copy of the map. equals and hashCode compare
 * only the two models.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class CategoryProductsFragmentArgs implements NavArgs {
  /**
   * Filled only by the parsing methods or by the Builder. The no-argument constructor leaves it
   * empty.
   */
  private final HashMap arguments = new HashMap();

  private CategoryProductsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CategoryProductsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder setters do not change an instance that was already
    // built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CategoryProductsFragmentArgs fromBundle(Bundle bundle) {
    CategoryProductsFragmentArgs __result = new CategoryProductsFragmentArgs();
    // Sets this class's loader on the bundle before reading, so that Parcelable or Serializable
    // model objects can be rebuilt from their classes.
    bundle.setClassLoader(CategoryProductsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("storeModel")) {
      StoreModel storeModel;
      // Only the class is checked. The value is read with bundle.get and then cast, which throws
      // ClassCastException if another type is stored. A key present with a null value passes, and
      // the null is stored even though the getter is @NonNull.
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || Serializable.class.isAssignableFrom(StoreModel.class)) {
        storeModel = (StoreModel) bundle.get("storeModel");
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("storeModel", storeModel);
    } else {
      // Both arguments are required, and a bundle lacking storeModel fails here before filterModel
      // is read.
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("filterModel")) {
      FilterModel filterModel;
      // The same class-level check as for the store model, applied to the filter.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public static CategoryProductsFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    CategoryProductsFragmentArgs __result = new CategoryProductsFragmentArgs();
    // Unlike fromBundle, there is no class check or class loader step. Values are cast directly,
    // so a wrong type fails with ClassCastException.
    if (savedStateHandle.contains("storeModel")) {
      StoreModel storeModel = (StoreModel) savedStateHandle.get("storeModel");
      __result.arguments.put("storeModel", storeModel);
    } else {
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("filterModel")) {
      FilterModel filterModel = (FilterModel) savedStateHandle.get("filterModel");
      __result.arguments.put("filterModel", filterModel);
    } else {
      throw new IllegalArgumentException("Required argument \"filterModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public StoreModel getStoreModel() {
    // Returns the stored model, which can be null if the source held a null under the key.
    return (StoreModel) arguments.get("storeModel");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FilterModel getFilterModel() {
    return (FilterModel) arguments.get("filterModel");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Uses the same rule as the directions' getArguments. A null model, or any model whose class
    // is Parcelable, goes through putParcelable, and a non-null Serializable one goes through
    // putSerializable.
    Bundle __result = new Bundle();
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("filterModel")) {
      FilterModel filterModel = (FilterModel) arguments.get("filterModel");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filterModel == null) {
        __result.putParcelable("filterModel", (Parcelable) Parcelable.class.cast(filterModel));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.putSerializable("filterModel", (Serializable) Serializable.class.cast(filterModel));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes into a new SavedStateHandle under the same keys that fromSavedStateHandle reads, so
    // the two calls round-trip.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        // The cast only selects which set overload is called, and the same object is stored either
        // way.
        __result.set("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.set("storeModel", (Serializable) Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("filterModel")) {
      FilterModel filterModel = (FilterModel) arguments.get("filterModel");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filterModel == null) {
        __result.set("filterModel", (Parcelable) Parcelable.class.cast(filterModel));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.set("filterModel", (Serializable) Serializable.class.cast(filterModel));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CategoryProductsFragmentArgs that = (CategoryProductsFragmentArgs) object;
    // Each model is compared by key presence and then by value. No action id exists here, so only
    // the two models decide equality.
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

  @Override
  public int hashCode() {
    int result = 1;
    // With both models null this yields 31 and then 961, and equal args always produce equal
    // hashes.
    result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
    result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CategoryProductsFragmentArgs{"
        + "storeModel=" + getStoreModel()
        + ", filterModel=" + getFilterModel()
        + "}";
  }

  /**
   * A mutable counterpart used to create or modify args. It owns a map separate from any instance
   * it was copied from.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(CategoryProductsFragmentArgs original) {
      // Copies the map entries but not the model objects, so the Builder and the source share the
      // same StoreModel and FilterModel references.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull StoreModel storeModel, @NonNull FilterModel filterModel) {
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    @NonNull
    public CategoryProductsFragmentArgs build() {
      // Each call makes a new instance with its own copy of the map, so one Builder can produce
      // several independent args.
      CategoryProductsFragmentArgs result = new CategoryProductsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStoreModel(@NonNull StoreModel storeModel) {
      // Overwrites the current store model and returns this for chaining.
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @NonNull
    public Builder setFilterModel(@NonNull FilterModel filterModel) {
      // Overwrites the current filter model and returns this for chaining.
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StoreModel getStoreModel() {
      // Reads the Builder's own map, which reflects any setter calls made since it was created.
      return (StoreModel) arguments.get("storeModel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FilterModel getFilterModel() {
      return (FilterModel) arguments.get("filterModel");
    }
  }
}
