/*
 * Builds navigation requests that leave the store home screen for four destinations: department
 * products, sale, category products and search products. Each static factory creates one nested
 * action object, and that object's constructor stores every argument, null or not, in a private
 * map under the argument's name. Setters can replace values before the object is handed to the
 * Navigation library through NavDirections, which reads getActionId for the action resource and
 * getArguments for a Bundle built from the map. Equality, hashing and toString read the same map
 * plus the action id.
 */
package com.galtadex.melteto.ui.activities.home.ui.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.galtadex.melteto.R;

import io.melteto.models.models.homePageModels.FilterModel;
import io.melteto.models.models.storeModels.StoreModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and nested action types. The private constructor below blocks
 * instantiation, so callers must start from one of the static methods.
 */
public class HomeFragmentDirections {
    private HomeFragmentDirections() {
    }

    /**
     * Returns a new department-products action holding all three values as given. Nulls are
     * accepted and kept as present entries, so they still reach the Bundle later.
     */
    @NonNull
    public static ActionNavStoreHomeToNavDepartmentProducts actionNavStoreHomeToNavDepartmentProducts(
        @Nullable String departmentTitle, @Nullable StoreModel storeModel, @Nullable FilterModel filterModel) {
        return new ActionNavStoreHomeToNavDepartmentProducts(departmentTitle, storeModel, filterModel);
    }

    /**
     * Creates a sale action whose only argument is the store model.
     */
    @NonNull
    public static ActionNavStoreHomeToNavSale actionNavStoreHomeToNavSale(@Nullable StoreModel storeModel) {
        return new ActionNavStoreHomeToNavSale(storeModel);
    }

    /**
     * Creates a category-products action holding the store model and filter model, both allowed to
     * be null.
     */
    @NonNull
    public static ActionNavStoreHomeToNavCategoryProducts actionNavStoreHomeToNavCategoryProducts(
        @Nullable StoreModel storeModel, @Nullable FilterModel filterModel) {
        return new ActionNavStoreHomeToNavCategoryProducts(storeModel, filterModel);
    }

    /**
     * Creates a search-products action. It takes a department id and title as plain strings plus
     * an optional filter model.
     */
    @NonNull
    public static ActionNavStoreHomeToNavSearchProducts actionNavStoreHomeToNavSearchProducts(
        @Nullable String departmentId, @Nullable String departmentTitle, @Nullable FilterModel filterModel
    ) {
        return new ActionNavStoreHomeToNavSearchProducts(departmentId, departmentTitle, filterModel);
    }

    /**
     * Action toward the department-products destination, carrying a title, a store model and a
     * filter model.
     */
    public static class ActionNavStoreHomeToNavDepartmentProducts implements NavDirections {
        /**
         * Raw map from argument name to value. The constructor writes every key, and nothing here
         * removes one, so containsKey is true for each name on every instance built by the
         * factory.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavStoreHomeToNavDepartmentProducts(@Nullable String departmentTitle,
            @Nullable StoreModel storeModel, @Nullable FilterModel filterModel
        ) {
            // Key strings must match the names the receiving destination reads from the Bundle,
            // because getArguments copies them unchanged.
            this.arguments.put("departmentTitle", departmentTitle);
            this.arguments.put("storeModel", storeModel);
            this.arguments.put("filterModel", filterModel);
        }

        @NonNull
        public ActionNavStoreHomeToNavDepartmentProducts setDepartmentTitle(@Nullable String departmentTitle) {
            this.arguments.put("departmentTitle", departmentTitle);
            return this;
        }

        @NonNull
        public ActionNavStoreHomeToNavDepartmentProducts setStoreModel(@Nullable StoreModel storeModel) {
            this.arguments.put("storeModel", storeModel);
            return this;
        }

        @NonNull
        public ActionNavStoreHomeToNavDepartmentProducts setFilterModel(@Nullable FilterModel filterModel) {
            this.arguments.put("filterModel", filterModel);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on every call from the current map contents. Setter changes made
            // before the next call are therefore picked up.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("departmentTitle")) {
                String departmentTitle = (String) this.arguments.get("departmentTitle");
                // Bundle.putString accepts null, so a null title still produces a present key
                // whose value is null.
                __result.putString("departmentTitle", departmentTitle);
            }
            if (this.arguments.containsKey("storeModel")) {
                StoreModel storeModel = (StoreModel) this.arguments.get("storeModel");
                // The Parcelable test looks at the declared class, not the runtime value, so the
                // branch taken is fixed for a given StoreModel type. A null value short-circuits
                // into putParcelable, because Class.cast(null) returns null without a type check.
                if (Parcelable.class.isAssignableFrom(StoreModel.class)
                    || storeModel == null) {
                    __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
                } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
                    // Reached only for a non-null value when StoreModel is not Parcelable but is
                    // Serializable. The object is then stored through Java serialization.
                    __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
                } else {
                    // Thrown only for a non-null value whose class implements neither interface.
                    // The error surfaces when the Bundle is built, not when the action is
                    // constructed.
                    throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("filterModel")) {
                FilterModel filterModel = (FilterModel) this.arguments.get("filterModel");
                // Same three-way choice as for the store model, applied to FilterModel's declared
                // class.
                if (Parcelable.class.isAssignableFrom(FilterModel.class)
                    || filterModel == null) {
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
        @IdRes
        public int getActionId() {
            // Resource id of the navigation action itself. The navigation library looks it up in
            // the graph to find the target destination.
            return R.id.action_nav_store_home_to_nav_department_products;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public String getDepartmentTitle() {
            // Returns whatever the map holds, including null. The cast cannot fail, because only
            // the typed constructor and setters write this key.
            return (String) this.arguments.get("departmentTitle");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public StoreModel getStoreModel() {
            return (StoreModel) this.arguments.get("storeModel");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public FilterModel getFilterModel() {
            return (FilterModel) this.arguments.get("filterModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavStoreHomeToNavDepartmentProducts that = (ActionNavStoreHomeToNavDepartmentProducts) object;
            // Compares key presence before values, so an entry holding null differs from an absent
            // one. With the constructor always filling every key, this check passes for
            // factory-built pairs.
            if (this.arguments.containsKey("departmentTitle") != that.arguments.containsKey("departmentTitle")) {
                return false;
            }
            // Null-safe value comparison: two nulls match, and a null on one side only fails.
            if (getDepartmentTitle() != null ? !getDepartmentTitle().equals(that.getDepartmentTitle()) : that.getDepartmentTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
                return false;
            }
            // Delegates to StoreModel.equals, so equality here is only as fine-grained as that
            // method.
            if (getStoreModel() != null ? !getStoreModel().equals(that.getStoreModel()) : that.getStoreModel() != null) {
                return false;
            }
            if (this.arguments.containsKey("filterModel") != that.arguments.containsKey("filterModel")) {
                return false;
            }
            if (getFilterModel() != null ? !getFilterModel().equals(that.getFilterModel()) : that.getFilterModel() != null) {
                return false;
            }
            // Compared last. Every instance of this class returns the same id, so this check only
            // matters for consistency with hashCode.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines fields with multiplier 31 in int arithmetic, which silently wraps on
            // overflow. With all three values null and action id A: 1 becomes 31, then 961, then
            // 29791, then 29791*31 + A = 923521 + A.
            int result = 1;
            result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
            result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
            result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Concatenation prints null values as the text "null" rather than failing.
            return "ActionNavStoreHomeToNavDepartmentProducts(actionId=" + getActionId() + "){"
                + "departmentTitle=" + getDepartmentTitle()
                + ", storeModel=" + getStoreModel()
                + ", filterModel=" + getFilterModel()
                + "}";
        }
    }

    /**
     * Action toward the sale destination, carrying only the store model.
     */
    public static class ActionNavStoreHomeToNavSale implements NavDirections {
        /**
         * Filled with the single store-model key by the constructor and never emptied.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavStoreHomeToNavSale(@Nullable StoreModel storeModel) {
            this.arguments.put("storeModel", storeModel);
        }

        @NonNull
        public ActionNavStoreHomeToNavSale setStoreModel(@Nullable StoreModel storeModel) {
            // Replaces the store model and returns this for chaining. Null is stored as a present
            // key.
            this.arguments.put("storeModel", storeModel);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Produces a Bundle with the one store-model entry, following the same Parcelable,
            // Serializable or exception choice as the department action.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("storeModel")) {
                StoreModel storeModel = (StoreModel) this.arguments.get("storeModel");
                if (Parcelable.class.isAssignableFrom(StoreModel.class)
                    || storeModel == null) {
                    __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
                } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
                    __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
                } else {
                    // Thrown only for a non-null model whose class implements neither interface.
                    throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            // Navigation action id for the sale route.
            return R.id.action_nav_store_home_to_nav_sale;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public StoreModel getStoreModel() {
            // Returns the stored model, which may be null.
            return (StoreModel) this.arguments.get("storeModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavStoreHomeToNavSale that = (ActionNavStoreHomeToNavSale) object;
            // Key presence is checked first, then the value, then the action id.
            if (this.arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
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
            // Worked example with a null model and action id A: 1 becomes 31, then 31*31 + A = 961
            // + A.
            int result = 1;
            result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Null values print as "null".
            return "ActionNavStoreHomeToNavSale(actionId=" + getActionId() + "){"
                + "storeModel=" + getStoreModel()
                + "}";
        }
    }

    /**
     * Action toward the category-products destination, carrying a store model and a filter model
     * but no title.
     */
    public static class ActionNavStoreHomeToNavCategoryProducts implements NavDirections {
        /**
         * Holds both keys from construction onward, so both always appear in getArguments output.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavStoreHomeToNavCategoryProducts(@Nullable StoreModel storeModel,
            @Nullable FilterModel filterModel
        ) {
            this.arguments.put("storeModel", storeModel);
            this.arguments.put("filterModel", filterModel);
        }

        @NonNull
        public ActionNavStoreHomeToNavCategoryProducts setStoreModel(@Nullable StoreModel storeModel) {
            // Overwrites the store model and returns this so a filter change can follow in the
            // same chain.
            this.arguments.put("storeModel", storeModel);
            return this;
        }

        @NonNull
        public ActionNavStoreHomeToNavCategoryProducts setFilterModel(@Nullable FilterModel filterModel) {
            // Overwrites the filter model. Null keeps the entry present.
            this.arguments.put("filterModel", filterModel);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // New Bundle per call. The store model is written first, then the filter model, each
            // via the declared-class check.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("storeModel")) {
                StoreModel storeModel = (StoreModel) this.arguments.get("storeModel");
                if (Parcelable.class.isAssignableFrom(StoreModel.class)
                    || storeModel == null) {
                    __result.putParcelable("storeModel", (Parcelable) Parcelable.class.cast(storeModel));
                } else if (Serializable.class.isAssignableFrom(StoreModel.class)) {
                    __result.putSerializable("storeModel", (Serializable) Serializable.class.cast(storeModel));
                } else {
                    throw new UnsupportedOperationException(StoreModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("filterModel")) {
                FilterModel filterModel = (FilterModel) this.arguments.get("filterModel");
                // A null filter takes the putParcelable path whatever FilterModel's type is.
                if (Parcelable.class.isAssignableFrom(FilterModel.class)
                    || filterModel == null) {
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
        @IdRes
        public int getActionId() {
            // Navigation action id for the category-products route.
            return R.id.action_nav_store_home_to_nav_category_products;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public StoreModel getStoreModel() {
            return (StoreModel) this.arguments.get("storeModel");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public FilterModel getFilterModel() {
            // Returns the stored filter, possibly null.
            return (FilterModel) this.arguments.get("filterModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavStoreHomeToNavCategoryProducts that = (ActionNavStoreHomeToNavCategoryProducts) object;
            // Presence and value checks run per key in the same order as the fields, followed by
            // the action id.
            if (this.arguments.containsKey("storeModel") != that.arguments.containsKey("storeModel")) {
                return false;
            }
            if (getStoreModel() != null ? !getStoreModel().equals(that.getStoreModel()) : that.getStoreModel() != null) {
                return false;
            }
            if (this.arguments.containsKey("filterModel") != that.arguments.containsKey("filterModel")) {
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
            // With both values null and action id A: 1 becomes 31, then 961, then 961*31 + A =
            // 29791 + A.
            int result = 1;
            result = 31 * result + (getStoreModel() != null ? getStoreModel().hashCode() : 0);
            result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints both models and the action id. Null values appear as "null".
            return "ActionNavStoreHomeToNavCategoryProducts(actionId=" + getActionId() + "){"
                + "storeModel=" + getStoreModel()
                + ", filterModel=" + getFilterModel()
                + "}";
        }
    }

    /**
     * Action toward the search-products destination, carrying a department id, a department title
     * and a filter model.
     */
    public static class ActionNavStoreHomeToNavSearchProducts implements NavDirections {
        /**
         * The three keys are set by the constructor and are never removed.
         */
        private final HashMap arguments = new HashMap();

        private ActionNavStoreHomeToNavSearchProducts(@Nullable String departmentId,
            @Nullable String departmentTitle, @Nullable FilterModel filterModel
        ) {
            this.arguments.put("departmentId", departmentId);
            this.arguments.put("departmentTitle", departmentTitle);
            this.arguments.put("filterModel", filterModel);
        }

        @NonNull
        public ActionNavStoreHomeToNavSearchProducts setDepartmentId(@Nullable String departmentId) {
            // Replaces the department id and returns this. Null stays as a present entry.
            this.arguments.put("departmentId", departmentId);
            return this;
        }

        @NonNull
        public ActionNavStoreHomeToNavSearchProducts setDepartmentTitle(
            @Nullable String departmentTitle) {
            // Replaces the title and returns this for chaining.
            this.arguments.put("departmentTitle", departmentTitle);
            return this;
        }

        @NonNull
        public ActionNavStoreHomeToNavSearchProducts setFilterModel(@Nullable FilterModel filterModel) {
            // Replaces the filter model and returns this.
            this.arguments.put("filterModel", filterModel);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // The two string arguments go straight into the Bundle with putString. Only the filter
            // needs the Parcelable or Serializable choice.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("departmentId")) {
                String departmentId = (String) this.arguments.get("departmentId");
                __result.putString("departmentId", departmentId);
            }
            if (this.arguments.containsKey("departmentTitle")) {
                String departmentTitle = (String) this.arguments.get("departmentTitle");
                __result.putString("departmentTitle", departmentTitle);
            }
            if (this.arguments.containsKey("filterModel")) {
                FilterModel filterModel = (FilterModel) this.arguments.get("filterModel");
                if (Parcelable.class.isAssignableFrom(FilterModel.class)
                    || filterModel == null) {
                    __result.putParcelable("filterModel", (Parcelable) Parcelable.class.cast(filterModel));
                } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
                    __result.putSerializable("filterModel", (Serializable) Serializable.class.cast(filterModel));
                } else {
                    // Thrown only for a non-null filter whose class implements neither interface.
                    throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            // Navigation action id for the search-products route.
            return R.id.action_nav_store_home_to_nav_search_products;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public String getDepartmentId() {
            // Returns the stored id, which may be null.
            return (String) this.arguments.get("departmentId");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public String getDepartmentTitle() {
            return (String) this.arguments.get("departmentTitle");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public FilterModel getFilterModel() {
            return (FilterModel) this.arguments.get("filterModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionNavStoreHomeToNavSearchProducts that = (ActionNavStoreHomeToNavSearchProducts) object;
            // Each of the three keys is compared for presence and then value, and the action id is
            // compared last.
            if (this.arguments.containsKey("departmentId") != that.arguments.containsKey("departmentId")) {
                return false;
            }
            if (getDepartmentId() != null ? !getDepartmentId().equals(that.getDepartmentId()) : that.getDepartmentId() != null) {
                return false;
            }
            if (this.arguments.containsKey("departmentTitle") != that.arguments.containsKey("departmentTitle")) {
                return false;
            }
            if (getDepartmentTitle() != null ? !getDepartmentTitle().equals(that.getDepartmentTitle()) : that.getDepartmentTitle() != null) {
                return false;
            }
            if (this.arguments.containsKey("filterModel") != that.arguments.containsKey("filterModel")) {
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
            // With all values null and action id A: 1 becomes 31, then 961, then 29791, then
            // 923521 + A, the same shape as the department action.
            int result = 1;
            result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
            result = 31 * result + (getDepartmentTitle() != null ? getDepartmentTitle().hashCode() : 0);
            result = 31 * result + (getFilterModel() != null ? getFilterModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Lists the id, title and filter in constructor order. Nulls print as "null".
            return "ActionNavStoreHomeToNavSearchProducts(actionId=" + getActionId() + "){"
                + "departmentId=" + getDepartmentId()
                + ", departmentTitle=" + getDepartmentTitle()
                + ", filterModel=" + getFilterModel()
                + "}";
        }
    }
}
