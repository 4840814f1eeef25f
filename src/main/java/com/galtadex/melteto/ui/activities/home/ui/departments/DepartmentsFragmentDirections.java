/*
 * Builds the three navigation actions that lead out of the departments screens. Each action keeps
 * its arguments in a string-keyed map until the navigation controller asks for them. A static
 * factory calls each private constructor, and chained setters overwrite map entries. getArguments
 * copies the map into a new Bundle under the same keys, storing each model as a Parcelable or a
 * Serializable. getActionId ties each object to a fixed action resource, and equals, hashCode and
 * toString read the map through the getters, so two actions with equal arguments and the same id
 * compare equal.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.galtadex.melteto.R;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class DepartmentsFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factories below.
   */
  private DepartmentsFragmentDirections() {
  }

  /**
   * A null storeModel still creates the key, so getArguments writes a storeModel entry either way.
   */
  @NonNull
  public static ActionNavDepartmentsToNavSale actionNavDepartmentsToNavSale(
      @Nullable StoreModel storeModel) {
    return new ActionNavDepartmentsToNavSale(storeModel);
  }

  /**
   * departmentTitle is annotated non-null, but nothing checks it here or in the constructor, so a
   * null would be stored and later written to the Bundle as a null string.
   */
  @NonNull
  public static ActionNavDepartmentsToNavDepartmentProducts actionNavDepartmentsToNavDepartmentProducts(
      @NonNull String departmentTitle, @Nullable StoreModel storeModel,
      @Nullable FilterModel filterModel) {
    return new ActionNavDepartmentsToNavDepartmentProducts(departmentTitle, storeModel, filterModel);
  }

  /**
   * Needs department id and title as strings, with an optional filter. No argument is validated
   * before it is stored.
   */
  @NonNull
  public static ActionNavDepartmentProductsToNavSearchProducts actionNavDepartmentProductsToNavSearchProducts(
      @NonNull String departmentId, @NonNull String departmentTitle,
      @Nullable FilterModel filterModel) {
    return new ActionNavDepartmentProductsToNavSearchProducts(departmentId, departmentTitle, filterModel);
  }

  /**
   * Carries an optional store model to the sale screen.
   */
  public static class ActionNavDepartmentsToNavSale implements NavDirections {
    /**
     * Raw map from argument name to value. The constructor puts every key, so for a factory-built
     * action the containsKey checks in getArguments and equals are always true.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentsToNavSale(@Nullable StoreModel storeModel) {
      arguments.put("storeModel", storeModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentsToNavSale setStoreModel(@Nullable StoreModel storeModel) {
      arguments.put("storeModel", storeModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so changes made to the returned Bundle do not reach
      // the map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // The check is on the declared class, not the instance. If StoreModel implements
        // Parcelable, every value goes through putParcelable. A null value also takes this branch,
        // because casting null to Parcelable succeeds and the Bundle keeps a null entry under the
        // key.
        if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
          __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
        } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
          // Reached only when StoreModel is not Parcelable but is Serializable, and the value is
          // non-null.
          __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
        } else {
          // Thrown when the Bundle is built rather than when the action is created, if the model
          // class implements neither interface.
          throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Identifies the navigation action resource the controller follows. equals and hashCode also
      // fold this id in.
      return R.id.action_nav_departments_to_nav_sale;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public StoreModel getStoreModel() {
      // Returns whatever the map holds, null included. The cast cannot fail for values put through
      // the typed constructor and setter.
      return (StoreModel) arguments.get("storeModel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavDepartmentsToNavSale that = (ActionNavDepartmentsToNavSale) object;
      // Key presence is compared first, so an absent key and a key mapped to null are told apart.
      // Then the values are compared with a null-safe equals, and the action id is checked last.
      if (arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
        return false;
      }
      if (getStoreModel() != null ? !getStoreModel().equals(that.getStoreModel()) : that.getStoreModel() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses the 31-multiplier scheme. With a null store model, the first step gives 31*1+0 = 31
      // and the second gives 961 plus the action id. Objects that are equal share the model and
      // the id, so their hashes match.
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id as a number and the model through its own toString.
      return "ActionNavDepartmentsToNavSale(actionId=" + getActionId() + "){"
          + "storeModel=" + getStoreModel()
          + "}";
    }
  }

  /**
   * Carries a department title and optional store and filter models to the department products
   * screen.
   */
  public static class ActionNavDepartmentsToNavDepartmentProducts implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentsToNavDepartmentProducts(@NonNull String departmentTitle,
        @Nullable StoreModel storeModel, @Nullable FilterModel filterModel) {
      // All three keys are put even for null values, so getArguments emits all three keys unless a
      // model class fails the type checks.
      arguments.put("departmentTitle", departmentTitle);
      arguments.put("storeModel", storeModel);
      arguments.put("filterModel", filterModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentsToNavDepartmentProducts setDepartmentTitle(
        @NonNull String departmentTitle) {
      // There is no null check despite the annotation, so a null title is stored and later written
      // as a null string.
      arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentsToNavDepartmentProducts setStoreModel(
        @Nullable StoreModel storeModel) {
      arguments.put("storeModel", storeModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentsToNavDepartmentProducts setFilterModel(
        @Nullable FilterModel filterModel) {
      arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("departmentTitle")) {
        String departmentTitle = (String) arguments.get("departmentTitle");
        // Strings go straight into the Bundle with no type choice. A null title is kept as a null
        // value under its key.
        __result.putString("departmentTitle", departmentTitle);
      }
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // Uses the same class-level choice as the sale action. A Parcelable class or a null value
        // goes to putParcelable.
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
        // The filter model follows the same rule but is checked on its own, so the two models may
        // be stored in different ways.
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

    @Override
    public int getActionId() {
      // The resource id of this action, which differs from the sale action's id. equals compares
      // it as well.
      return R.id.action_nav_departments_to_nav_department_products;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDepartmentTitle() {
      // Can return null despite @NonNull if a null title was passed in, because nothing validates
      // it.
      return (String) arguments.get("departmentTitle");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public StoreModel getStoreModel() {
      return (StoreModel) arguments.get("storeModel");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public FilterModel getFilterModel() {
      return (FilterModel) arguments.get("filterModel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavDepartmentsToNavDepartmentProducts that = (ActionNavDepartmentsToNavDepartmentProducts) object;
      // Each argument is compared by key presence, then by value, and the first mismatch returns
      // false. The action id is compared after all three arguments.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds in the title, store, filter and action id in that order. For example, all-null
      // arguments give 31, then 961, then 29791, then 923521 plus the action id, wrapping on int
      // overflow.
      result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists all three arguments after the numeric action id, and each model is printed through
      // its own toString.
      return "ActionNavDepartmentsToNavDepartmentProducts(actionId=" + getActionId() + "){"
          + "departmentTitle=" + getDepartmentTitle()
          + ", storeModel=" + getStoreModel()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }

  /**
   * Carries a department id, a title and an optional filter to the product search screen.
   */
  public static class ActionNavDepartmentProductsToNavSearchProducts implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentProductsToNavSearchProducts(@NonNull String departmentId,
        @NonNull String departmentTitle, @Nullable FilterModel filterModel) {
      // Every key is put even when its value is null, matching how the other two actions fill
      // their maps.
      arguments.put("departmentId", departmentId);
      arguments.put("departmentTitle", departmentTitle);
      arguments.put("filterModel", filterModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setDepartmentId(
        @NonNull String departmentId) {
      // Overwrites the id with no null check and returns this for chaining.
      arguments.put("departmentId", departmentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setDepartmentTitle(
        @NonNull String departmentTitle) {
      arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setFilterModel(
        @Nullable FilterModel filterModel) {
      arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("departmentId")) {
        String departmentId = (String) arguments.get("departmentId");
        // Both strings are copied as plain Bundle strings under keys that equal the argument
        // names.
        __result.putString("departmentId", departmentId);
      }
      if (arguments.containsKey("departmentTitle")) {
        String departmentTitle = (String) arguments.get("departmentTitle");
        __result.putString("departmentTitle", departmentTitle);
      }
      if (arguments.containsKey("filterModel")) {
        FilterModel filterModel = (FilterModel) arguments.get("filterModel");
        // The filter is stored as Parcelable when its class is Parcelable or the value is null,
        // and as Serializable otherwise.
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

    @Override
    public int getActionId() {
      // The resource id that the navigation controller resolves to the search destination.
      return R.id.action_nav_department_products_to_nav_search_products;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDepartmentId() {
      // May return null despite the annotation, since neither the constructor nor the setter
      // checks the value.
      return (String) arguments.get("departmentId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDepartmentTitle() {
      return (String) arguments.get("departmentTitle");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public FilterModel getFilterModel() {
      return (FilterModel) arguments.get("filterModel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavDepartmentProductsToNavSearchProducts that = (ActionNavDepartmentProductsToNavSearchProducts) object;
      // Id, title and filter are compared in turn, each by key presence and then by null-safe
      // value.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With all-null arguments this gives 31, 961 and 29791, then 923521 plus the action id.
      result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
      result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the id, the title and the filter after the numeric action id.
      return "ActionNavDepartmentProductsToNavSearchProducts(actionId=" + getActionId() + "){"
          + "departmentId=" + getDepartmentId()
          + ", departmentTitle=" + getDepartmentTitle()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }
}
