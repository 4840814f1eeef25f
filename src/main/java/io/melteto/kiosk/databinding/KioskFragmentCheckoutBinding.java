/*
 * Holds typed references to the views of the checkout layout, whose root is a StateLayout. These
 * include a nested LayoutKeyboardBinding for the keyboard layout and the pay_engine ViewStub.
 * inflate inflates the layout without attaching it, optionally adds it to the parent, and hands
 * the root to bind. bind looks up each required id in a fixed order, and the first one missing
 * ends the search with a NullPointerException naming that resource. Only bind calls the private
 * constructor, so every field of a returned binding refers to a found view.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.kiosk.R;
import io.melteto.kiosk.shared.widgets.loadingButton.LoadingButton;
import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout;

/**
 * View binding of kiosk_fragment_checkout, rooted at its StateLayout.
 */
public final class KioskFragmentCheckoutBinding implements ViewBinding {
    /**
     * The same object as stateLayout. bind passes the cast root for both.
     */
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final TextView amount;

    @NonNull
    public final LinearLayout firstStep;

    /**
     * A nested binding built from the view found under layout_keyboard, giving typed access to
     * that sub-layout's own views.
     */
    @NonNull
    public final LayoutKeyboardBinding layoutKeyboard;

    /**
     * This refers to the stub itself, not to the views it inflates into. Under standard ViewStub
     * behaviour, the stub leaves the hierarchy once inflated.
     */
    @NonNull
    public final ViewStub payEngine;

    @NonNull
    public final LinearLayout paymentTerminalLayout;

    @NonNull
    public final LoadingButton placeOrder;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final LinearLayout qrCodeLayout;

    @NonNull
    public final LinearLayout qrCodeSuccessfullyLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Button startNewOrder;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final TextView timer;

    @NonNull
    public final LinearLayout userFieldsLayout;

    /**
     * Private, so bind is the only way to build one, and bind passes only views it has found.
     */
    private KioskFragmentCheckoutBinding(@NonNull StateLayout rootView, @NonNull CheckBox agreeCheckBox, @NonNull TextView amount, @NonNull LinearLayout firstStep, @NonNull LayoutKeyboardBinding layoutKeyboard, @NonNull ViewStub payEngine, @NonNull LinearLayout paymentTerminalLayout, @NonNull LoadingButton placeOrder, @NonNull ProgressBar progressBar, @NonNull ImageView qrCode, @NonNull LinearLayout qrCodeLayout, @NonNull LinearLayout qrCodeSuccessfullyLayout, @NonNull RecyclerView recyclerView, @NonNull Button startNewOrder, @NonNull StateLayout stateLayout, @NonNull TextView timer, @NonNull LinearLayout userFieldsLayout) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.amount = amount;
        this.firstStep = firstStep;
        this.layoutKeyboard = layoutKeyboard;
        this.payEngine = payEngine;
        this.paymentTerminalLayout = paymentTerminalLayout;
        this.placeOrder = placeOrder;
        this.progressBar = progressBar;
        this.qrCode = qrCode;
        this.qrCodeLayout = qrCodeLayout;
        this.qrCodeSuccessfullyLayout = qrCodeSuccessfullyLayout;
        this.recyclerView = recyclerView;
        this.startNewOrder = startNewOrder;
        this.stateLayout = stateLayout;
        this.timer = timer;
        this.userFieldsLayout = userFieldsLayout;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        // Returns the StateLayout the layout was inflated with, the same instance as stateLayout.
        return rootView;
    }

    @NonNull
    public static KioskFragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KioskFragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. LayoutInflater then returns the layout's own root
        // rather than the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.kiosk_fragment_checkout, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KioskFragmentCheckoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A break from this labelled block skips the return and reaches the throw below, with id
        // still holding the lookup that failed.
        missingId: {
            // The lookup order decides which id is reported when several are missing: the first
            // missing one in this sequence.
            id = R.id.agree_check_box;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.first_step;
            LinearLayout firstStep = ViewBindings.findChildViewById(rootView, id);
            if (firstStep == null) {
                break missingId;
            }

            id = R.id.layout_keyboard;
            // Found as a plain View and then wrapped by LayoutKeyboardBinding.bind, which resolves
            // the keyboard's own child views.
            View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (layoutKeyboard == null) {
                break missingId;
            }
            LayoutKeyboardBinding binding_layoutKeyboard = LayoutKeyboardBinding.bind(layoutKeyboard);

            id = R.id.pay_engine;
            ViewStub payEngine = ViewBindings.findChildViewById(rootView, id);
            if (payEngine == null) {
                break missingId;
            }

            id = R.id.payment_terminal_layout;
            LinearLayout paymentTerminalLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentTerminalLayout == null) {
                break missingId;
            }

            id = R.id.place_order;
            LoadingButton placeOrder = ViewBindings.findChildViewById(rootView, id);
            if (placeOrder == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.qr_code;
            ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.qr_code_layout;
            LinearLayout qrCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeLayout == null) {
                break missingId;
            }

            id = R.id.qr_code_successfully_layout;
            LinearLayout qrCodeSuccessfullyLayout = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeSuccessfullyLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.start_new_order;
            Button startNewOrder = ViewBindings.findChildViewById(rootView, id);
            if (startNewOrder == null) {
                break missingId;
            }

            // The root is not looked up but cast directly, so a layout whose root is not a
            // StateLayout fails here with ClassCastException.
            StateLayout stateLayout = (StateLayout) rootView;

            id = R.id.timer;
            TextView timer = ViewBindings.findChildViewById(rootView, id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.user_fields_layout;
            LinearLayout userFieldsLayout = ViewBindings.findChildViewById(rootView, id);
            if (userFieldsLayout == null) {
                break missingId;
            }

            // The cast root is passed both as rootView and as stateLayout.
            return new KioskFragmentCheckoutBinding((StateLayout) rootView, agreeCheckBox, amount, firstStep, binding_layoutKeyboard, payEngine, paymentTerminalLayout, placeOrder, progressBar, qrCode, qrCodeLayout, qrCodeSuccessfullyLayout, recyclerView, startNewOrder, stateLayout, timer, userFieldsLayout);
        }
        // getResourceName gives the full name in package:type/entry form. For example, a missing
        // timer produces "Missing required view with ID: " followed by that name for R.id.timer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
