/*
 * Holds the four arguments of the department categories screen in one map and converts them
 * between a Bundle, a SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle read
 * every key and throw if one is missing. So every instance, whether made there or through Builder,
 * carries all four keys. toBundle and toSavedStateHandle write them back under the same names that
 * HomeFragmentDirections uses when navigating here. departmentId and departments must be non-null,
 * filter may be null, and isSearch is a plain boolean.
 */
package io.melteto.kiosk.ui.activities.home.departmentCategories;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.departmentModels.DepartmentModel;
import io.melteto.models.models.homePageModels.FilterModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The arguments of departmentCategoriesFragment in the kiosk navigation graph, in the shape Safe Args generates.
 */
public class DepartmentCategoriesFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by argument name. isSearch is stored boxed, and each getter casts its value
   * back, so a key must always hold the type its getter expects.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map before returning.
   */
  private DepartmentCategoriesFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DepartmentCategoriesFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map, so later setter calls on that builder do not change an instance
    // already built.
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DepartmentCategoriesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DepartmentCategoriesFragmentArgs __result = new DepartmentCategoriesFragmentArgs();
    // Makes DepartmentModel and FilterModel unparcel with the app's own class loader, before any
    // value is read.
    bundle.setClassLoader(DepartmentCategoriesFragmentArgs.class.getClassLoader());
    // No argument has a default, so a missing key throws IllegalArgumentException before later
    // keys are read.
    if (bundle.containsKey("departmentId")) {
      String departmentId;
      departmentId = bundle.getString("departmentId");
      // The key can be present and still hold null; because departmentId is declared non-null,
      // that case fails as well.
      if (departmentId == null) {
        throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("departmentId", departmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("departments")) {
      DepartmentModel[] departments;
      // getParcelableArray returns Parcelable[], which cannot be cast to DepartmentModel[].
      // arraycopy copies into a new typed array and checks each element, throwing
      // ArrayStoreException for one that is not a DepartmentModel. For example, three parcelled
      // departments become a DepartmentModel[3] in the same order.
      Parcelable[] __array = bundle.getParcelableArray("departments");
      if (__array != null) {
        departments = new DepartmentModel[__array.length];
        System.arraycopy(__array, 0, departments, 0, __array.length);
      } else {
        departments = null;
      }
      if (departments == null) {
        throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("departments", departments);
    } else {
      throw new IllegalArgumentException("Required argument \"departments\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("filter")) {
      FilterModel filter;
      // The check is on the class, not the value, so it decides the same way on every call. A
      // FilterModel that is neither Parcelable nor Serializable makes every read throw.
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || Serializable.class.isAssignableFrom(FilterModel.class)) {
        // filter is nullable, so a stored null passes through and getFilter can return null.
        filter = (FilterModel) bundle.get("filter");
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("filter", filter);
    } else {
      throw new IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isSearch")) {
      boolean isSearch;
      // isSearch is checked only for presence; getBoolean then gives the stored value.
      isSearch = bundle.getBoolean("isSearch");
      __result.arguments.put("isSearch", isSearch);
    } else {
      throw new IllegalArgumentException("Required argument \"isSearch\" is missing and does not have an android:defaultValue");
    }
    // All four keys are in the map at this point, and the getters' casts rely on that.
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DepartmentCategoriesFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    DepartmentCategoriesFragmentArgs __result = new DepartmentCategoriesFragmentArgs();
    // Same reads as fromBundle, but the handle's get returns the stored object itself, so the
    // departments array needs no copy and no class loader is set.
    if (savedStateHandle.contains("departmentId")) {
      String departmentId;
      departmentId = savedStateHandle.get("departmentId");
      if (departmentId == null) {
        throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("departmentId", departmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("departments")) {
      DepartmentModel[] departments;
      departments = savedStateHandle.get("departments");
      if (departments == null) {
        throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("departments", departments);
    } else {
      throw new IllegalArgumentException("Required argument \"departments\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("filter")) {
      FilterModel filter;
      filter = savedStateHandle.get("filter");
      // Stored as it comes, null included, with no Parcelable or Serializable check.
      __result.arguments.put("filter", filter);
    } else {
      throw new IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isSearch")) {
      boolean isSearch;
      // The Boolean from the handle is unboxed into a primitive, so a stored null throws
      // NullPointerException here.
      isSearch = savedStateHandle.get("isSearch");
      __result.arguments.put("isSearch", isSearch);
    } else {
      throw new IllegalArgumentException("Required argument \"isSearch\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDepartmentId() {
    // Non-null for every instance, since the readers and Builder all refuse a null departmentId.
    return (String) arguments.get("departmentId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public DepartmentModel[] getDepartments() {
    // Returns the stored array itself, not a copy.
    return (DepartmentModel[]) arguments.get("departments");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public FilterModel getFilter() {
    return (FilterModel) arguments.get("filter");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsSearch() {
    // Unboxes the stored Boolean; the key is present in every instance made by the readers or
    // Builder.
    return (boolean) arguments.get("isSearch");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance carries all four keys, so each of these branches runs.
    if (arguments.containsKey("departmentId")) {
      String departmentId = (String) arguments.get("departmentId");
      __result.putString("departmentId", departmentId);
    }
    if (arguments.containsKey("departments")) {
      DepartmentModel[] departments = (DepartmentModel[]) arguments.get("departments");
      // DepartmentModel[] is stored as a Parcelable[], which fromBundle copies back into a typed
      // array.
      __result.putParcelableArray("departments", departments);
    }
    if (arguments.containsKey("filter")) {
      FilterModel filter = (FilterModel) arguments.get("filter");
      // A null filter also takes the Parcelable branch. Casting null succeeds, and the key is
      // written with a null value, so fromBundle still finds the key and restores null.
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filter == null) {
        __result.putParcelable("filter", Parcelable.class.cast(filter));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        // Reached only for a non-null filter when FilterModel is Serializable but not Parcelable.
        __result.putSerializable("filter", Serializable.class.cast(filter));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isSearch")) {
      boolean isSearch = (boolean) arguments.get("isSearch");
      __result.putBoolean("isSearch", isSearch);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, but the handle keeps the array and filter objects as they are.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("departmentId")) {
      String departmentId = (String) arguments.get("departmentId");
      __result.set("departmentId", departmentId);
    }
    if (arguments.containsKey("departments")) {
      DepartmentModel[] departments = (DepartmentModel[]) arguments.get("departments");
      __result.set("departments", departments);
    }
    if (arguments.containsKey("filter")) {
      FilterModel filter = (FilterModel) arguments.get("filter");
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || filter == null) {
        __result.set("filter", Parcelable.class.cast(filter));
      } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
        __result.set("filter", Serializable.class.cast(filter));
      } else {
        throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("isSearch")) {
      boolean isSearch = (boolean) arguments.get("isSearch");
      __result.set("isSearch", isSearch);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Two instances are equal when each key is present in both or in neither and the four values
    // match.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DepartmentCategoriesFragmentArgs that = (DepartmentCategoriesFragmentArgs) object;
    if (arguments.containsKey("departmentId") != that.arguments.containsKey("departmentId")) {
      return false;
    }
    if (getDepartmentId() != null ? !getDepartmentId().equals(that.getDepartmentId()) : that.getDepartmentId() != null) {
      return false;
    }
    if (arguments.containsKey("departments") != that.arguments.containsKey("departments")) {
      return false;
    }
    // Arrays.equals compares element by element with each DepartmentModel's equals. Separate
    // arrays with equal departments in the same order match; the same departments reordered do
    // not.
    if (getDepartments() != null ? !Arrays.equals(getDepartments(), that.getDepartments()) : that.getDepartments() != null) {
      return false;
    }
    if (arguments.containsKey("filter") != that.arguments.containsKey("filter")) {
      return false;
    }
    if (getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null) {
      return false;
    }
    if (arguments.containsKey("isSearch") != that.arguments.containsKey("isSearch")) {
      return false;
    }
    // With all keys present the containsKey checks always agree, so equality comes down to the
    // four values.
    if (getIsSearch() != that.getIsSearch()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the four values with a multiply-by-31 scheme, in the same order that equals checks
    // them. If only isSearch differs, the two hashes differ by exactly 1.
    int result = 1;
    result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
    // Arrays.hashCode hashes the elements, which agrees with Arrays.equals, and gives 0 for a null
    // array.
    result = 31 * result + Arrays.hashCode(getDepartments());
    result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
    result = 31 * result + (getIsSearch() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The departments array is joined with the array's default toString, which shows its type and
    // identity hash rather than its elements.
    return "DepartmentCategoriesFragmentArgs{"
        + "departmentId=" + getDepartmentId()
        + ", departments=" + getDepartments()
        + ", filter=" + getFilter()
        + ", isSearch=" + getIsSearch()
        + "}";
  }

  /**
   * Makes an instance in code, either from all four values or from an existing instance, and lets
   * single values be changed through the setters.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull DepartmentCategoriesFragmentArgs original) {
      // Copies the original's map, so setters here leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String departmentId, @NonNull DepartmentModel[] departments, @Nullable FilterModel filter,
        boolean isSearch) {
      // The annotations do not stop a null passed from Java, so the two required values are
      // checked at run time.
      if (departmentId == null) {
        throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("departmentId", departmentId);
      if (departments == null) {
        throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("departments", departments);
      // filter and isSearch are stored without checks, and a null filter is allowed.
      this.arguments.put("filter", filter);
      this.arguments.put("isSearch", isSearch);
    }

    @NonNull
    public DepartmentCategoriesFragmentArgs build() {
      // Each call copies the current map into a new instance, so build can be called again after
      // further setter calls.
      DepartmentCategoriesFragmentArgs result = new DepartmentCategoriesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDepartmentId(@NonNull String departmentId) {
      if (departmentId == null) {
        throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("departmentId", departmentId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setDepartments(@NonNull DepartmentModel[] departments) {
      if (departments == null) {
        throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("departments", departments);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setFilter(@Nullable FilterModel filter) {
      // setFilter(null) keeps the key with a null value, which toBundle writes as a null
      // Parcelable.
      this.arguments.put("filter", filter);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsSearch(boolean isSearch) {
      // Stored boxed; getIsSearch unboxes it.
      this.arguments.put("isSearch", isSearch);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDepartmentId() {
      return (String) arguments.get("departmentId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DepartmentModel[] getDepartments() {
      return (DepartmentModel[]) arguments.get("departments");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public FilterModel getFilter() {
      return (FilterModel) arguments.get("filter");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSearch() {
      // The builder's getters read its current map, so they reflect values set after construction.
      return (boolean) arguments.get("isSearch");
    }
  }
}
