/*
 * Gives typed access to the two RecyclerViews of the department-categories layout. The root
 * StateLayout also serves as the stateLayout field. inflate inflates the layout detached, adds it
 * to the parent only on request, and then calls bind. bind looks up departments_recycler_view
 * first and recycler_view second, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.kiosk.R;
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout;

/**
 * View binding of kiosk_fragment_department_categories, rooted at its StateLayout.
 */
public final class KioskFragmentDepartmentCategoriesBinding implements ViewBinding {
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final RecyclerView departmentsRecyclerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StateLayout stateLayout;

    /**
     * Private; instances come only from bind, after both lists have been found.
     */
    private KioskFragmentDepartmentCategoriesBinding(@NonNull StateLayout rootView,
            @NonNull RecyclerView departmentsRecyclerView, @NonNull RecyclerView recyclerView,
            @NonNull StateLayout stateLayout) {
        this.rootView = rootView;
        this.departmentsRecyclerView = departmentsRecyclerView;
        this.recyclerView = recyclerView;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        // The same instance as stateLayout.
        return rootView;
    }

    @NonNull
    public static KioskFragmentDepartmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KioskFragmentDepartmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return this layout's root rather
        // than the parent, so bind gets the StateLayout.
        View root = inflater.inflate(R.layout.kiosk_fragment_department_categories, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KioskFragmentDepartmentCategoriesBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Breaking out of this block leads to the throw below, with id set to the lookup that
        // failed.
        missingId: {
            // Checked first, so if both lists are missing, this id is the one named in the
            // exception.
            id = R.id.departments_recycler_view;
            RecyclerView departmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (departmentsRecyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Cast rather than looked up; a root of another type throws ClassCastException.
            StateLayout stateLayout = (StateLayout) rootView;

            return new KioskFragmentDepartmentCategoriesBinding((StateLayout) rootView, departmentsRecyclerView,
                    recyclerView, stateLayout);
        }
        // The exception message ends with the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
