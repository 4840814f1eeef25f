/*
 * Holds the single storeModel argument a sales screen receives and converts it between a private
 * map, an Android Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle copy the
 * "storeModel" key into the map and throw IllegalArgumentException when it is absent; toBundle and
 * toSavedStateHandle write it back under the same key. The Builder gathers the value in its own
 * map, and build copies that map into a new instance, so later builder changes do not reach
 * instances already built. equals, hashCode and toString all read the value through getStoreModel.
 */
package com.galtadex.melteto.ui.activities.home.ui.sales;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class SaleFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; only the key "storeModel" is ever put here, and whether the key
   * is present is tracked apart from whether its value is null.
   */
  private final HashMap arguments = new HashMap();

  private SaleFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SaleFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SaleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SaleFragmentArgs __result = new SaleFragmentArgs();
    // A Bundle needs the app's class loader to unmarshal an app-defined class such as StoreModel;
    // without it the get below can fail to rebuild the object.
    bundle.setClassLoader(SaleFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("storeModel")) {
      // The check is on the class, not the stored value, so which branch runs is fixed by what
      // StoreModel implements.
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || Serializable.class.isAssignableFrom(StoreModel.class)) {
        // The value is cast directly, so anything of another type stored under this key ends in
        // ClassCastException.
        StoreModel storeModel = (StoreModel) bundle.get("storeModel");
        __result.arguments.put("storeModel", storeModel);
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SaleFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    SaleFragmentArgs __result = new SaleFragmentArgs();
    if (savedStateHandle.contains("storeModel")) {
      // Unlike fromBundle, there is no class check and no class loader step, and a key that is
      // present with a null value yields a null storeModel.
      StoreModel storeModel = savedStateHandle.get("storeModel");
      __result.arguments.put("storeModel", storeModel);
    } else {
      throw new IllegalArgumentException("Required argument \"storeModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public StoreModel getStoreModel() {
    return (StoreModel) arguments.get("storeModel");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      // A null value always takes this branch whatever StoreModel implements, because
      // Class.cast(null) returns null, so the key is still written with a null value.
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("storeModel")) {
      StoreModel storeModel = (StoreModel) arguments.get("storeModel");
      if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
        __result.set("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
      } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
        __result.set("storeModel", (Serializable) Serializable.class.cast(storeModel));
      } else {
        throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SaleFragmentArgs that = (SaleFragmentArgs) object;
    // Key presence is compared before the value, so an instance holding the key with null differs
    // from one without the key.
    if (arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
      return false;
    }
    if (getStoreModel() != null ? !getStoreModel().equals(that.getStoreModel()) : that.getStoreModel() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: a storeModel whose hashCode is 5 gives 31 * 1 + 5 = 36, and a null or missing one
    // gives 31, so instances that are equal always hash alike.
    result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SaleFragmentArgs{"
        + "storeModel=" + getStoreModel()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SaleFragmentArgs original) {
      // The entries are copied, so changes made through this builder leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
    }

    @NonNull
    public SaleFragmentArgs build() {
      SaleFragmentArgs result = new SaleFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setStoreModel(@NonNull StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StoreModel getStoreModel() {
      return (StoreModel) arguments.get("storeModel");
    }
  }
}
