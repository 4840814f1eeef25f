/*
 * Creates the navigation requests the sales screen can issue: one action with no arguments that
 * targets the same screen, and two actions that carry a store and a filter, plus a department
 * title for the department one. The static factories create the request objects. Each object keeps
 * its values in a private map and lets callers replace them through chained setters. It turns
 * those values into a Bundle in getArguments when navigation reads them. The id from getActionId
 * selects the route and also takes part in equals and hashCode.
 */
package com.galtadex.melteto.ui.activities.home.ui.sales;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.galtadex.melteto.R;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class SaleFragmentDirections {
  /**
   * There are no instances; everything is reached through the static factory methods.
   */
  private SaleFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSaleSelf() {
    // ActionOnlyNavDirections carries only the id, so its getArguments yields an empty Bundle.
    return new ActionOnlyNavDirections(R.id.action_nav_sale_self);
  }

  @NonNull
  public static ActionNavSaleToNavDepartmentProducts actionNavSaleToNavDepartmentProducts(
      @Nullable String departmentTitle, @Nullable StoreModel storeModel,
      @Nullable FilterModel filterModel) {
    // Any of the three values may be null; the constructor stores each one, null or not, so every
    // key is present from the start.
    return new ActionNavSaleToNavDepartmentProducts(departmentTitle, storeModel, filterModel);
  }

  @NonNull
  public static ActionNavSaleToNavCategoryProducts actionNavSaleToNavCategoryProducts(
      @Nullable StoreModel storeModel, @Nullable FilterModel filterModel) {
    return new ActionNavSaleToNavCategoryProducts(storeModel, filterModel);
  }

  public static class ActionNavSaleToNavDepartmentProducts implements NavDirections {
    /**
     * Keyed by argument name; the constructor puts all three keys and nothing removes them, so the
     * containsKey checks below always find them.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavSaleToNavDepartmentProducts(@Nullable String departmentTitle,
        @Nullable StoreModel storeModel, @Nullable FilterModel filterModel) {
      this.arguments.put("departmentTitle", departmentTitle);
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSaleToNavDepartmentProducts setDepartmentTitle(
        @Nullable String departmentTitle) {
      // Each setter changes this object in place and returns it, so calls chain; for example
      // actionNavSaleToNavDepartmentProducts(t, s, f).setFilterModel(g) replaces f with g in the
      // same object.
      this.arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSaleToNavDepartmentProducts setStoreModel(@Nullable StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSaleToNavDepartmentProducts setFilterModel(
        @Nullable FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so setter calls made before navigation reads the
      // arguments are reflected in it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("departmentTitle")) {
        String departmentTitle = (String) arguments.get("departmentTitle");
        // putString accepts null, so a null title still leaves the key in the Bundle.
        __result.putString("departmentTitle", departmentTitle);
      }
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // For a non-null value, the interface StoreModel implements picks the put method, and a
        // class with neither throws UnsupportedOperationException. A null value always goes
        // through putParcelable because casting null succeeds for any class, so the key is written
        // with null.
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
        // FilterModel follows the same rule as StoreModel, checked against its own class.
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
      return R.id.action_nav_sale_to_nav_department_products;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDepartmentTitle() {
      return (String) arguments.get("departmentTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StoreModel getStoreModel() {
      return (StoreModel) arguments.get("storeModel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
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
      ActionNavSaleToNavDepartmentProducts that = (ActionNavSaleToNavDepartmentProducts) object;
      // Each argument is compared first by key presence and then by value with a null-aware
      // equals; the first mismatch returns false, and the action id is compared last.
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
      // Example with all three values null: 31 * 1 = 31, then 31 * 31 = 961, then 31 * 961 =
      // 29791, and finally 31 * 29791 + actionId = 923521 + actionId, in int arithmetic that wraps
      // on overflow. The order title, store, filter, id matches the order used in equals.
      result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id first, then each argument by name through its getter.
      return "ActionNavSaleToNavDepartmentProducts(actionId=" + getActionId() + "){"
          + "departmentTitle=" + getDepartmentTitle()
          + ", storeModel=" + getStoreModel()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }

  public static class ActionNavSaleToNavCategoryProducts implements NavDirections {
    /**
     * Same layout as the department action without the title key; its constructor also puts both
     * keys, so they are always present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavSaleToNavCategoryProducts(@Nullable StoreModel storeModel,
        @Nullable FilterModel filterModel) {
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSaleToNavCategoryProducts setStoreModel(@Nullable StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionNavSaleToNavCategoryProducts setFilterModel(@Nullable FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // Same handling as in the department action: null goes through putParcelable, and
        // otherwise the implemented interface picks the put method.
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

    @Override
    public int getActionId() {
      return R.id.action_nav_sale_to_nav_category_products;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public StoreModel getStoreModel() {
      return (StoreModel) arguments.get("storeModel");
    }

    @SuppressWarnings("unchecked")
    @NonNull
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
      ActionNavSaleToNavCategoryProducts that = (ActionNavSaleToNavCategoryProducts) object;
      // Compares the store and then the filter, each by key presence and then by value, and
      // finally compares the action id.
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
      // Example with both values null: 31, then 961, then 31 * 961 + actionId = 29791 + actionId.
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSaleToNavCategoryProducts(actionId=" + getActionId() + "){"
          + "storeModel=" + getStoreModel()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }
}
