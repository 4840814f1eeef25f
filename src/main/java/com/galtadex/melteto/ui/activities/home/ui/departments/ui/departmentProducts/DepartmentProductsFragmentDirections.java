/*
 * Builds the navigation actions that leave the department-products screen. Each static factory
 * returns a NavDirections object carrying that action's id and its arguments. Each action class
 * keeps its arguments in a raw map keyed by argument name. The private constructor fills that map,
 * chaining setters change it, and getArguments turns it into a Bundle on each call. The category
 * action carries a store and a filter, the search action a department id, title and filter, and
 * the self action the same three values the department-products arguments hold. Action objects
 * compare and hash by argument values plus action id.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments.ui.departmentProducts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.galtadex.melteto.R;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

public class DepartmentProductsFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factories.
   */
  private DepartmentProductsFragmentDirections() {
  }

  /**
   * The factories pass their values straight to the action's private constructor. None of them
   * checks for null, so required arguments may still be null at this point.
   */
  @NonNull
  public static ActionNavDepartmentProductsToNavCategoryProducts actionNavDepartmentProductsToNavCategoryProducts(
      StoreModel storeModel, FilterModel filterModel) {
    return new ActionNavDepartmentProductsToNavCategoryProducts(storeModel, filterModel);
  }

  @NonNull
  public static ActionNavDepartmentProductsToNavSearchProducts actionNavDepartmentProductsToNavSearchProducts(
      String departmentId, String departmentTitle, FilterModel filterModel) {
    return new ActionNavDepartmentProductsToNavSearchProducts( departmentId,  departmentTitle, filterModel);
  }

  @NonNull
  public static ActionNavDepartmentProductsSelf actionNavDepartmentProductsSelf(
      String departmentTitle, StoreModel storeModel,
      FilterModel filterModel) {
    return new ActionNavDepartmentProductsSelf(departmentTitle, storeModel, filterModel);
  }

  /**
   * Directions to the category-products destination carrying a store and a filter. The map stays
   * mutable so a caller can change either value through the setters before navigating.
   */
  public static class ActionNavDepartmentProductsToNavCategoryProducts implements NavDirections {
    /**
     * The constructor puts both keys and nothing removes them, so both are always present; only
     * their values can be null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentProductsToNavCategoryProducts(StoreModel storeModel,
        FilterModel filterModel) {
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    /**
     * Replaces the store value and returns this, so calls can be chained onto the factory result.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavCategoryProducts setStoreModel(
        StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavCategoryProducts setFilterModel(
        FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    /**
     * Builds a new Bundle from the current map on every call. Setter calls made after one
     * getArguments therefore show up in the next.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // The Parcelable test is on the declared class. A null value always takes this branch
        // because Parcelable.class.cast(null) returns null, which leaves the key present with a
        // null value.
        if (Parcelable.class.isAssignableFrom(StoreModel.class) || storeModel == null) {
          __result.putParcelable("storeModel", Parcelable.class.cast(storeModel));
        } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
          // Reached only when StoreModel is Serializable but not Parcelable and the value is
          // non-null.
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
     * Returns this action's resource id. The navigation library pairs it with getArguments to open
     * the destination.
     */
    @Override
    public int getActionId() {
      return R.id.action_nav_department_products_to_nav_category_products;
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
     * Besides the per-key presence and value checks, compares action ids. The getClass test
     * already rules out the other action classes.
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
      ActionNavDepartmentProductsToNavCategoryProducts that = (ActionNavDepartmentProductsToNavCategoryProducts) object;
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

    /**
     * Folds in store, filter, then the action id. With both values null this goes 1, 31, 961, and
     * then 961 times 31 plus the id, which is 29791 plus actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Puts the numeric action id ahead of the values, so output from different actions with equal
     * arguments stays distinguishable.
     */
    @Override
    public String toString() {
      return "ActionNavDepartmentProductsToNavCategoryProducts(actionId=" + getActionId() + "){"
          + "storeModel=" + getStoreModel()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }

  /**
   * Directions to the search-products destination. Unlike the other two actions, it passes the
   * department as an id plus a title and carries no store model.
   */
  public static class ActionNavDepartmentProductsToNavSearchProducts implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentProductsToNavSearchProducts(String departmentId,
        String departmentTitle, FilterModel filterModel) {
      // All three keys are set here, so getArguments always writes all three.
      this.arguments.put("departmentId", departmentId);
      this.arguments.put("departmentTitle", departmentTitle);
      this.arguments.put("filterModel", filterModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setDepartmentId(String departmentId) {
      this.arguments.put("departmentId", departmentId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setDepartmentTitle(
        String departmentTitle) {
      this.arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsToNavSearchProducts setFilterModel(
        FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The strings go in through putString with no type checks. A null id or title is stored as a
      // null entry rather than left out.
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

    @Override
    public int getActionId() {
      return R.id.action_nav_department_products_to_nav_search_products;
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

    /**
     * Compares id, title and filter in that order, stopping at the first mismatch, and then
     * compares action ids.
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
      ActionNavDepartmentProductsToNavSearchProducts that = (ActionNavDepartmentProductsToNavSearchProducts) object;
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

    /**
     * Folds in three values and then the action id. With all values null this goes 1, 31, 961,
     * 29791, then 29791 times 31 plus actionId, which is 923521 plus actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
      result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavDepartmentProductsToNavSearchProducts(actionId=" + getActionId() + "){"
          + "departmentId=" + getDepartmentId()
          + ", departmentTitle=" + getDepartmentTitle()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }

  /**
   * Directions that reopen the department-products destination with a new title, store and filter.
   * getArguments writes all three keys under the names DepartmentProductsFragmentArgs.fromBundle
   * requires, so that method accepts this bundle without a missing-key error.
   */
  public static class ActionNavDepartmentProductsSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavDepartmentProductsSelf(String departmentTitle,
        StoreModel storeModel, FilterModel filterModel) {
      this.arguments.put("departmentTitle", departmentTitle);
      this.arguments.put("storeModel", storeModel);
      this.arguments.put("filterModel", filterModel);
    }

    /**
     * Any value can be changed before navigating; each setter overwrites its key and returns this.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsSelf setDepartmentTitle(String departmentTitle) {
      this.arguments.put("departmentTitle", departmentTitle);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsSelf setStoreModel(StoreModel storeModel) {
      this.arguments.put("storeModel", storeModel);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavDepartmentProductsSelf setFilterModel(FilterModel filterModel) {
      this.arguments.put("filterModel", filterModel);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("departmentTitle")) {
        String departmentTitle = (String) arguments.get("departmentTitle");
        __result.putString("departmentTitle", departmentTitle);
      }
      if (arguments.containsKey("storeModel")) {
        StoreModel storeModel = (StoreModel) arguments.get("storeModel");
        // Uses the same branching as the other actions. A null value or a Parcelable class goes
        // through putParcelable, a non-null Serializable-only value through putSerializable, and
        // anything else throws UnsupportedOperationException.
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

    @Override
    public int getActionId() {
      // This id, not the destination, is what equals and hashCode fold in alongside the three
      // values.
      return R.id.action_nav_department_products_self;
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

    /**
     * Checks title, store and filter for matching presence and value, then the action id,
     * returning false at the first difference.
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
      ActionNavDepartmentProductsSelf that = (ActionNavDepartmentProductsSelf) object;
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

    /**
     * Uses the same order as equals (title, store, filter) and then the action id. With all values
     * null this gives 923521 plus actionId, as in the search action.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
      result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
      result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id and then all three values in the order equals checks them.
     */
    @Override
    public String toString() {
      return "ActionNavDepartmentProductsSelf(actionId=" + getActionId() + "){"
          + "departmentTitle=" + getDepartmentTitle()
          + ", storeModel=" + getStoreModel()
          + ", filterModel=" + getFilterModel()
          + "}";
    }
  }
}
