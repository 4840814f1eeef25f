/*
 * Describes the two navigations out of the kiosk home. One goes to the department categories
 * screen with a department id, the department list, a filter and a search flag; the other goes to
 * the products list with a filter. Each static method returns a NavDirections object that keeps
 * its values in a map. The navigation controller reads getActionId and getArguments from it, and
 * the Bundle uses the same keys that DepartmentCategoriesFragmentArgs reads. The two actions
 * differ in one rule: the filter may be null for the department screen but not for the products
 * list.
 */
package io.melteto.kiosk.ui.activities.home.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import io.melteto.kiosk.R;
import io.melteto.models.models.departmentModels.DepartmentModel;
import io.melteto.models.models.homePageModels.FilterModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The actions that leave the kiosk home (destination mainFragment) in the kiosk navigation graph,
 * in the shape Safe Args generates.
 */
public class HomeFragmentDirections {
    /**
     * Only the static factories are used; no instance of this class is made.
     */
    private HomeFragmentDirections() {
    }

    /**
     * The constructor checks the department id and array for null; the filter passes through even
     * when it is null.
     */
    @NonNull
    public static ActionMainFragmentToDepartmentCategoriesFragment actionMainFragmentToDepartmentCategoriesFragment(
        @NonNull String departmentId, @NonNull DepartmentModel[] departments, @Nullable FilterModel filter,
        boolean isSearch) {
        return new ActionMainFragmentToDepartmentCategoriesFragment(departmentId, departments, filter, isSearch);
    }

    /**
     * A null filter is refused here, unlike in the department action.
     */
    @NonNull
    public static ActionMainFragmentToProductsListFragment actionMainFragmentToProductsListFragment(
        @NonNull FilterModel filter) {
        return new ActionMainFragmentToProductsListFragment(filter);
    }

    /**
     * Setters change this object and return it, so an action can be adjusted by chained calls
     * before navigation reads it.
     */
    public static class ActionMainFragmentToDepartmentCategoriesFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionMainFragmentToDepartmentCategoriesFragment(@NonNull String departmentId,
            @NonNull DepartmentModel[] departments, @Nullable FilterModel filter, boolean isSearch) {
            // Java callers can pass null despite NonNull, so the two required values are checked
            // when the action is created.
            if (departmentId == null) {
                throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departmentId", departmentId);
            if (departments == null) {
                throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departments", departments);
            // Stored even when null, so getArguments writes a filter key and the receiving
            // screen's fromBundle finds it.
            this.arguments.put("filter", filter);
            this.arguments.put("isSearch", isSearch);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionMainFragmentToDepartmentCategoriesFragment setDepartmentId(@NonNull String departmentId) {
            if (departmentId == null) {
                throw new IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departmentId", departmentId);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionMainFragmentToDepartmentCategoriesFragment setDepartments(@NonNull DepartmentModel[] departments) {
            if (departments == null) {
                throw new IllegalArgumentException("Argument \"departments\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("departments", departments);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionMainFragmentToDepartmentCategoriesFragment setFilter(@Nullable FilterModel filter) {
            this.arguments.put("filter", filter);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionMainFragmentToDepartmentCategoriesFragment setIsSearch(boolean isSearch) {
            this.arguments.put("isSearch", isSearch);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Builds a fresh Bundle from the current map on each call, so setter calls made before
            // navigation are included.
            Bundle __result = new Bundle();
            if (arguments.containsKey("departmentId")) {
                String departmentId = (String) arguments.get("departmentId");
                __result.putString("departmentId", departmentId);
            }
            if (arguments.containsKey("departments")) {
                DepartmentModel[] departments = (DepartmentModel[]) arguments.get("departments");
                // The typed array goes in as Parcelable[], and the receiving side copies it back
                // into DepartmentModel[].
                __result.putParcelableArray("departments", departments);
            }
            if (arguments.containsKey("filter")) {
                FilterModel filter = (FilterModel) arguments.get("filter");
                // A null filter also takes the Parcelable branch and is written as a null value
                // under the key. A non-null filter is written as Parcelable when FilterModel
                // implements it, and as Serializable otherwise.
                if (Parcelable.class.isAssignableFrom(FilterModel.class) || filter == null) {
                    __result.putParcelable("filter", Parcelable.class.cast(filter));
                } else if (Serializable.class.isAssignableFrom(FilterModel.class)) {
                    __result.putSerializable("filter", Serializable.class.cast(filter));
                } else {
                    throw new UnsupportedOperationException(FilterModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // The constructor always stores isSearch, so the flag is always written.
            if (arguments.containsKey("isSearch")) {
                boolean isSearch = (boolean) arguments.get("isSearch");
                __result.putBoolean("isSearch", isSearch);
            }
            return __result;
        }

        @Override
        @IdRes
        public int getActionId() {
            // The action's id in the navigation graph; equals and hashCode include it along with
            // the arguments.
            return R.id.action_mainFragment_to_departmentCategoriesFragment;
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
            return (boolean) arguments.get("isSearch");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            // Two actions are equal only with the same class, the same four values and the same
            // action id.
            ActionMainFragmentToDepartmentCategoriesFragment that = (ActionMainFragmentToDepartmentCategoriesFragment) object;
            if (arguments.containsKey("departmentId") != that.arguments.containsKey("departmentId")) {
                return false;
            }
            if (getDepartmentId() != null ? !getDepartmentId().equals(that.getDepartmentId()) : that.getDepartmentId() != null) {
                return false;
            }
            if (arguments.containsKey("departments") != that.arguments.containsKey("departments")) {
                return false;
            }
            // Compares the department arrays element by element, in order.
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
            if (getIsSearch() != that.getIsSearch()) {
                return false;
            }
            // Each class returns a fixed id and the classes already matched, so this check passes
            // for any two objects of this class.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Uses the same 31-based combination as DepartmentCategoriesFragmentArgs, with the
            // action id added as a last term.
            result = 31 * result + (getDepartmentId() != null ? getDepartmentId().hashCode() : 0);
            result = 31 * result + Arrays.hashCode(getDepartments());
            result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
            result = 31 * result + (getIsSearch() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMainFragmentToDepartmentCategoriesFragment(actionId=" + getActionId() + "){"
                + "departmentId=" + getDepartmentId()
                + ", departments=" + getDepartments()
                + ", filter=" + getFilter()
                + ", isSearch=" + getIsSearch()
                + "}";
        }
    }

    /**
     * Carries only the filter, which must be non-null.
     */
    public static class ActionMainFragmentToProductsListFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionMainFragmentToProductsListFragment(@NonNull FilterModel filter) {
            // Rejecting null at creation keeps getFilter's NonNull true for every instance.
            if (filter == null) {
                throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("filter", filter);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public ActionMainFragmentToProductsListFragment setFilter(@NonNull FilterModel filter) {
            // Applies the same rule after creation, so the filter stays non-null.
            if (filter == null) {
                throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("filter", filter);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is always present, since the constructor and the setter both store it.
            if (arguments.containsKey("filter")) {
                FilterModel filter = (FilterModel) arguments.get("filter");
                // The filter is never null here, so the branch is chosen only by whether
                // FilterModel is Parcelable or Serializable. If it is neither, every call throws
                // UnsupportedOperationException.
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

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_mainFragment_to_productsListFragment;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public FilterModel getFilter() {
            return (FilterModel) arguments.get("filter");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionMainFragmentToProductsListFragment that = (ActionMainFragmentToProductsListFragment) object;
            if (arguments.containsKey("filter") != that.arguments.containsKey("filter")) {
                return false;
            }
            // Relies on FilterModel's equals, so two filters with equal content make equal
            // actions.
            if (getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null) {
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
            result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
            // The action id term is the same constant for every instance, so two actions with
            // equal filters get equal hashes.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id and the filter's own toString.
            return "ActionMainFragmentToProductsListFragment(actionId=" + getActionId() + "){"
                + "filter=" + getFilter()
                + "}";
        }
    }
}
