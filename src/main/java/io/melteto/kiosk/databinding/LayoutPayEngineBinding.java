/*
 * Wraps the pay-engine layout so callers reach its eight child views through typed fields instead
 * of repeated lookups. Callers either inflate the layout through one of the inflate overloads,
 * which both end in bind, or hand an already inflated root to bind directly. bind looks each view
 * up by id in a fixed order and either builds the binding from all eight or throws for the first
 * id that is absent, so a returned binding never holds a null view.
 */
package io.melteto.kiosk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.melteto.kiosk.R;
import io.melteto.kiosk.shared.widgets.loadingButton.LoadingButton;

public final class LayoutPayEngineBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot; its type requires the layout's root element
     * to be a NestedScrollView, which bind enforces with a cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView amount;

    @NonNull
    public final AppCompatTextView backToShopping;

    @NonNull
    public final LinearLayout previewLayout;

    @NonNull
    public final TextView resultDescription;

    @NonNull
    public final ImageView resultImage;

    @NonNull
    public final LinearLayout resultLayout;

    @NonNull
    public final TextView resultTitle;

    @NonNull
    public final LoadingButton tryAgain;

    private LayoutPayEngineBinding(@NonNull NestedScrollView rootView, @NonNull TextView amount,
            @NonNull AppCompatTextView backToShopping, @NonNull LinearLayout previewLayout,
            @NonNull TextView resultDescription, @NonNull ImageView resultImage,
            @NonNull LinearLayout resultLayout, @NonNull TextView resultTitle,
            @NonNull LoadingButton tryAgain) {
        this.rootView = rootView;
        this.amount = amount;
        this.backToShopping = backToShopping;
        this.previewLayout = previewLayout;
        this.resultDescription = resultDescription;
        this.resultImage = resultImage;
        this.resultLayout = resultLayout;
        this.resultTitle = resultTitle;
        this.tryAgain = tryAgain;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPayEngineBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the result is not attached anywhere and the caller must
        // add getRoot to a view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPayEngineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards, so that bind
        // receives the layout's own root rather than the parent; passing attachToParent as true
        // therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_pay_engine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPayEngineBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its id before the lookup, so when a lookup returns null and the break
        // leaves this block, id names the view that was missing; for example, if result_image is
        // absent, the four views before it were found and id equals R.id.result_image.
        missingId: {
            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount == null) {
                break missingId;
            }

            id = R.id.back_to_shopping;
            AppCompatTextView backToShopping = ViewBindings.findChildViewById(rootView, id);
            if (backToShopping == null) {
                break missingId;
            }

            id = R.id.preview_layout;
            LinearLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
            if (previewLayout == null) {
                break missingId;
            }

            id = R.id.result_description;
            TextView resultDescription = ViewBindings.findChildViewById(rootView, id);
            if (resultDescription == null) {
                break missingId;
            }

            id = R.id.result_image;
            ImageView resultImage = ViewBindings.findChildViewById(rootView, id);
            if (resultImage == null) {
                break missingId;
            }

            id = R.id.result_layout;
            LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.result_title;
            TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultTitle == null) {
                break missingId;
            }

            id = R.id.try_again;
            LoadingButton tryAgain = ViewBindings.findChildViewById(rootView, id);
            if (tryAgain == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the root passed in is not a NestedScrollView.
            return new LayoutPayEngineBinding((NestedScrollView) rootView, amount, backToShopping,
                    previewLayout, resultDescription, resultImage, resultLayout, resultTitle,
                    tryAgain);
        }
        // Turns the numeric id into its full resource name so the exception message identifies the
        // view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
