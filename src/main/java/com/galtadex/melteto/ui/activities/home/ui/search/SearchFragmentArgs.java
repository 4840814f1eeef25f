/*
 * Holds the search screen's three navigation arguments (department id, department title and filter
 * model) in one map and converts them to and from a Bundle or a SavedStateHandle. The two static
 * readers require all three keys and copy each value into a fresh instance. The two writers emit
 * only the keys that are present in the map. The nested Builder collects values in its own map,
 * and build() copies them into a new instance. Getters, equals, hashCode and toString all read the
 * same map.
 */
package com.galtadex.melteto.ui.activities.home.ui.search;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import io.melteto.models.models.homePageModels.FilterModel;

import java.io.Serializable;
import java.util.HashMap;

public class SearchFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name; raw types mean every getter casts. A key mapped to null is kept apart
   * from an absent key, and equals relies on that difference.
   */
  private final HashMap arguments = new HashMap();

  private SearchFragmentArgs() {
  }

  /**
   * Copies the entries, so a Builder changed after build() does not alter the instance it already
   * produced.
   */
  private SearchFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SearchFragmentArgs fromBundle(Bundle bundle) {
    SearchFragmentArgs __result = new SearchFragmentArgs();
    // Sets the app's class loader so the FilterModel stored in the bundle can be unmarshalled when
    // bundle.get reads it below.
    bundle.setClassLoader(SearchFragmentArgs.class.getClassLoader());
    // Only presence is checked: a key that is present with a null value passes and stores null,
    // while an absent key throws.
    if (bundle.containsKey("departmentId")) {
      String departmentId;
      departmentId = bundle.getString("departmentId");
      __result.arguments.put("departmentId", departmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("departmentTitle")) {
      String departmentTitle;
      departmentTitle = bundle.getString("departmentTitle");
      __result.arguments.put("departmentTitle", departmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("filterModel")) {
      FilterModel filterModel;
      // Tests the FilterModel class, not the stored value, so the outcome is the same on every
      // call; if FilterModel is neither Parcelable nor Serializable, even a present key throws.
      if (Parcelable.class.isAssignableFrom(FilterModel.class) || Serializable.class.isAssignableFrom(FilterModel.class)) {
        // bundle.get returns Object; a value of another type stored under this key fails here with
        // ClassCastException.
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
  public static SearchFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    SearchFragmentArgs __result = new SearchFragmentArgs();
    if (savedStateHandle.contains("departmentId")) {
      String departmentId;
      departmentId = savedStateHandle.get("departmentId");
      __result.arguments.put("departmentId", departmentId);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("departmentTitle")) {
      String departmentTitle;
      departmentTitle = savedStateHandle.get("departmentTitle");
      __result.arguments.put("departmentTitle", departmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"departmentTitle\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("filterModel")) {
      FilterModel filterModel;
      filterModel = savedStateHandle.get("filterModel");
      __result.arguments.put("filterModel", filterModel);
    } else {
      throw new IllegalArgumentException("Required argument \"filterModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getDepartmentId() {
    return (String) arguments.get("departmentId");
  }

  @SuppressWarnings("unchecked")
  public String getDepartmentTitle() {
    return (String) arguments.get("departmentTitle");
  }

  @SuppressWarnings("unchecked")
  public FilterModel getFilterModel() {
    return (FilterModel) arguments.get("filterModel");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("departmentId")) {
      String departmentId = (String) arguments.get("departmentId");
      __result.putString("departmentId", departmentId);
    }
    if (arguments.containsKey("departmentTitle")) {
      String departmentTitle = (String) arguments.get("departmentTitle");
      __result.putString("departmentTitle", departmentTitle);
    }
    if (arguments.containsKey("filterModel")) {
      FilterModel filterModel = (FilterModel) arguments.get("filterModel");
      // A null model takes this branch whatever FilterModel's type, because
      // Parcelable.class.cast(null) returns null and putParcelable stores null without a cast
      // failure.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("departmentId")) {
      String departmentId = (String) arguments.get("departmentId");
      __result.set("departmentId", departmentId);
    }
    if (arguments.containsKey("departmentTitle")) {
      String departmentTitle = (String) arguments.get("departmentTitle");
      __result.set("departmentTitle", departmentTitle);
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchFragmentArgs that = (SearchFragmentArgs) object;
    // Presence is compared before value, so an instance holding departmentId mapped to null is not
    // equal to one lacking the key, although both getters return null.
    if (arguments.containsKey("departmentId") != that.arguments.containsKey("departmentId")) {
      return false;
    }
    if (getDepartmentId() != null ? !getDepartmentId().equals(that.getDepartmentId()) : that.getDepartmentId() != null) {
      return false;
    }
    if (arguments.containsKey("departmentTitle") != that.arguments.containsKey("departmentTitle")) {
      return false;
    }
    if (getDepartmentTitle() != null ? !getDepartmentTitle().equals(that.getDepartmentTitle()) : that.getDepartmentTitle() != null) {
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
    // Uses only values, not key presence, so instances that equals separates can still share a
    // hash. With all three values null: 1 becomes 31, then 961, then 29791.
    int result = 1;
    result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
    result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
    result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchFragmentArgs{"
        + "departmentId=" + getDepartmentId()
        + ", departmentTitle=" + getDepartmentTitle()
        + ", filterModel=" + getFilterModel()
        + "}";
  }

  /**
   * Both constructors fill the map before any setter runs: the three-value form sets every
   * required key, and the copy form takes the keys of an existing instance. Setters return this
   * for chaining.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so later setters leave the original instance unchanged.
     */
    public Builder(SearchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String departmentId, String departmentTitle,
        FilterModel filterModel) {
      this.arguments.put("departmentId", departmentId);
      this.arguments.put("departmentTitle", departmentTitle);
      this.arguments.put("filterModel", filterModel);
    }

    public SearchFragmentArgs build() {
      // The private map constructor copies the entries, so this Builder can keep being changed and
      // reused after build().
      SearchFragmentArgs result = new SearchFragmentArgs(arguments);
      return result;
    }

    public Builder setDepartmentId(String departmentId) {
      this.arguments.put("departmentId", departmentId);
      return this;
    }

    public Builder setDepartmentTitle(String departmentTitle) {
      this.arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    public Builder setFilterModel(FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getDepartmentId() {
      return (String) arguments.get("departmentId");
    }

    @SuppressWarnings("unchecked")
    public String getDepartmentTitle() {
      return (String) arguments.get("departmentTitle");
    }

    @SuppressWarnings("unchecked")
    public FilterModel getFilterModel() {
      return (FilterModel) arguments.get("filterModel");
    }
  }
}
