/*
 * Holds direct references to the keypad layout's views: ten digit keys, the clear, remove and
 * enter keys, and the pinCode EditText, all under a LinearLayout root. inflate creates the layout
 * and passes the root to bind. bind looks up each view by id under that root and builds the
 * binding only when all fourteen are found. The first view that is missing ends the lookup with a
 * NullPointerException naming its resource.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.kiosk.R;

/**
 * View binding of layout_keyboard, the checkout's PIN keypad.
 */
public final class LayoutKeyboardBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it with the LinearLayout type that the layout's root must have.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clear;

    @NonNull
    public final TextView eight;

    @NonNull
    public final TextView enter;

    @NonNull
    public final TextView five;

    @NonNull
    public final TextView four;

    @NonNull
    public final TextView nine;

    @NonNull
    public final TextView one;

    /**
     * The only editable view; every key is a TextView.
     */
    @NonNull
    public final EditText pinCode;

    @NonNull
    public final TextView remove;

    @NonNull
    public final TextView seven;

    @NonNull
    public final TextView six;

    @NonNull
    public final TextView three;

    @NonNull
    public final TextView two;

    @NonNull
    public final TextView zero;

    /**
     * Private so that instances come only from bind, which has checked every view for null.
     */
    private LayoutKeyboardBinding(@NonNull LinearLayout rootView, @NonNull TextView clear, @NonNull TextView eight, @NonNull TextView enter, @NonNull TextView five, @NonNull TextView four, @NonNull TextView nine, @NonNull TextView one, @NonNull EditText pinCode, @NonNull TextView remove, @NonNull TextView seven, @NonNull TextView six, @NonNull TextView three, @NonNull TextView two, @NonNull TextView zero) {
        this.rootView = rootView;
        this.clear = clear;
        this.eight = eight;
        this.enter = enter;
        this.five = five;
        this.four = four;
        this.nine = nine;
        this.one = one;
        this.pinCode = pinCode;
        this.remove = remove;
        this.seven = seven;
        this.six = six;
        this.three = three;
        this.two = two;
        this.zero = zero;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view afterwards, so bind always receives
        // the layout's own root rather than the parent; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutKeyboardBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the missing view's id.
        missingId: {
            id = R.id.clear;
            // Views are looked up in this fixed order, so when several are absent the error names
            // the first one in this order.
            TextView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.eight;
            TextView eight = ViewBindings.findChildViewById(rootView, id);
            if (eight == null) {
                break missingId;
            }

            id = R.id.enter;
            TextView enter = ViewBindings.findChildViewById(rootView, id);
            if (enter == null) {
                break missingId;
            }

            id = R.id.five;
            TextView five = ViewBindings.findChildViewById(rootView, id);
            if (five == null) {
                break missingId;
            }

            id = R.id.four;
            TextView four = ViewBindings.findChildViewById(rootView, id);
            if (four == null) {
                break missingId;
            }

            id = R.id.nine;
            TextView nine = ViewBindings.findChildViewById(rootView, id);
            if (nine == null) {
                break missingId;
            }

            id = R.id.one;
            TextView one = ViewBindings.findChildViewById(rootView, id);
            if (one == null) {
                break missingId;
            }

            id = R.id.pin_code;
            EditText pinCode = ViewBindings.findChildViewById(rootView, id);
            if (pinCode == null) {
                break missingId;
            }

            id = R.id.remove;
            TextView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) {
                break missingId;
            }

            id = R.id.seven;
            TextView seven = ViewBindings.findChildViewById(rootView, id);
            if (seven == null) {
                break missingId;
            }

            id = R.id.six;
            TextView six = ViewBindings.findChildViewById(rootView, id);
            if (six == null) {
                break missingId;
            }

            id = R.id.three;
            TextView three = ViewBindings.findChildViewById(rootView, id);
            if (three == null) {
                break missingId;
            }

            id = R.id.two;
            TextView two = ViewBindings.findChildViewById(rootView, id);
            if (two == null) {
                break missingId;
            }

            id = R.id.zero;
            TextView zero = ViewBindings.findChildViewById(rootView, id);
            if (zero == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups have succeeded; the cast requires the root
            // view to be a LinearLayout.
            return new LayoutKeyboardBinding((LinearLayout) rootView, clear, eight, enter, five, four, nine, one, pinCode, remove, seven, six, three, two, zero);
        }
        // id is the last one tried, so getResourceName gives that view's full resource name for
        // the message; if only zero is absent, the message names R.id.zero's package, type and
        // entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
