/*
 * Connects one inflated layout tree to typed fields so callers can reach its views without looking
 * them up by hand. The `inflate` overloads turn the `activity_product_modifications_details`
 * layout into a view tree, then pass it to `bind`. `bind` finds every required child by ID, wraps
 * the toolbar subtree in its own binding and hands everything to the private constructor. If any
 * lookup returns null, no binding is built and a `NullPointerException` names the first missing
 * ID. After construction the references never change, and `getRoot` exposes the outer
 * `FrameLayout`.
 */
package com.galtadex.melteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.hrskrs.instadotlib.InstaDotView;
import com.galtadex.melteto.R;
import com.galtadex.melteto.shared.wigets.RoundedView;
import com.galtadex.melteto.shared.wigets.loadingButton.LoadingButton;
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout;

import io.melteto.product.EachLbSwitchView;

/**
 * Instances come only from `bind`, because the constructor is private, so each one holds a
 * complete set of non-null references found under a single root. The public fields are final and
 * assigned once in the constructor.
 */
public final class ActivityProductModificationsDetailsBinding implements ViewBinding {
  /**
   * Stays private and is reached through `getRoot`; it has the `FrameLayout` type only because
   * `bind` casts the root it receives.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addCardBaseLayout;

  @NonNull
  public final LoadingButton addToCart;

  @NonNull
  public final LinearLayout addToCartCounterLayout;

  @NonNull
  public final LinearLayout counterLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView descriptionArrow;

  @NonNull
  public final FrameLayout descriptionsTitle;

  @NonNull
  public final ImageView discountIcon;

  @NonNull
  public final LinearLayout discountLayout;

  /**
   * The view class comes from the io.melteto.product package, unlike the other custom
   * widgets, which live in shared.wigets.
   */
  @NonNull
  public final EachLbSwitchView eachLbSwitchView;

  @NonNull
  public final TextView hasDiscount;

  @NonNull
  public final InstaDotView indicator;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final TextView ingredients;

  @NonNull
  public final ImageView ingredientsArrow;

  @NonNull
  public final FrameLayout ingredientsTitle;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final ImageView minusItem;

  @NonNull
  public final LinearLayout modificationsLayout;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final ImageView plusItem;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceUnit;

  /**
   * Not the same view as `rootView`: this is a descendant found by `R.id.root_layout` under the
   * root, not the root itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout shortTagLayout;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * `tags` and `tagsLayout` are both `FlexboxLayout` but are bound to different IDs, `R.id.tags`
   * and `R.id.tags_layout`, so they refer to separate views.
   */
  @NonNull
  public final FlexboxLayout tags;

  @NonNull
  public final ImageView tagsArrow;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final FrameLayout tagsTitle;

  @NonNull
  public final TextView tagsViewAll;

  @NonNull
  public final TextView title;

  /**
   * Holds a nested binding rather than a `View`; the toolbar's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final LayoutStoreDetailsToolbarBinding toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed as plain `View`, so `bind` accepts any view class under this ID and callers get only
   * `View` methods without a cast.
   */
  @NonNull
  public final View viewPagerForeground;

  @NonNull
  public final RoundedView viewPagerLayout;

  @NonNull
  public final TextView volumeUnit;

  /**
   * The parameters follow the field order, with `rootView` first and the rest alphabetical by
   * field name. `bind` passes them by position, and many share a type such as `TextView`. Swapping
   * two same-typed arguments here or at the call would still compile but would wire the wrong
   * views to the fields.
   */
  private ActivityProductModificationsDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addCardBaseLayout, @NonNull LoadingButton addToCart,
      @NonNull LinearLayout addToCartCounterLayout, @NonNull LinearLayout counterLayout,
      @NonNull TextView description, @NonNull ImageView descriptionArrow,
      @NonNull FrameLayout descriptionsTitle, @NonNull ImageView discountIcon,
      @NonNull LinearLayout discountLayout, @NonNull EachLbSwitchView eachLbSwitchView,
      @NonNull TextView hasDiscount, @NonNull InstaDotView indicator, @NonNull LinearLayout info,
      @NonNull TextView ingredients, @NonNull ImageView ingredientsArrow,
      @NonNull FrameLayout ingredientsTitle, @NonNull TextView itemCount,
      @NonNull ImageView minusItem, @NonNull LinearLayout modificationsLayout,
      @NonNull TextView oldPrice, @NonNull ImageView plusItem, @NonNull TextView price,
      @NonNull TextView priceUnit, @NonNull LinearLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout shortTagLayout,
      @NonNull StateLayout stateLayout, @NonNull FlexboxLayout tags, @NonNull ImageView tagsArrow,
      @NonNull FlexboxLayout tagsLayout, @NonNull FrameLayout tagsTitle,
      @NonNull TextView tagsViewAll, @NonNull TextView title,
      @NonNull LayoutStoreDetailsToolbarBinding toolBar, @NonNull ViewPager2 viewPager,
      @NonNull View viewPagerForeground, @NonNull RoundedView viewPagerLayout,
      @NonNull TextView volumeUnit) {
    // No null checks are made here; the `@NonNull` contract holds because `bind` returns early for
    // every null lookup before calling this.
    this.rootView = rootView;
    this.addCardBaseLayout = addCardBaseLayout;
    this.addToCart = addToCart;
    this.addToCartCounterLayout = addToCartCounterLayout;
    this.counterLayout = counterLayout;
    this.description = description;
    this.descriptionArrow = descriptionArrow;
    this.descriptionsTitle = descriptionsTitle;
    this.discountIcon = discountIcon;
    this.discountLayout = discountLayout;
    this.eachLbSwitchView = eachLbSwitchView;
    this.hasDiscount = hasDiscount;
    this.indicator = indicator;
    this.info = info;
    this.ingredients = ingredients;
    this.ingredientsArrow = ingredientsArrow;
    this.ingredientsTitle = ingredientsTitle;
    this.itemCount = itemCount;
    this.minusItem = minusItem;
    this.modificationsLayout = modificationsLayout;
    this.oldPrice = oldPrice;
    this.plusItem = plusItem;
    this.price = price;
    this.priceUnit = priceUnit;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.shortTagLayout = shortTagLayout;
    this.stateLayout = stateLayout;
    this.tags = tags;
    this.tagsArrow = tagsArrow;
    this.tagsLayout = tagsLayout;
    this.tagsTitle = tagsTitle;
    this.tagsViewAll = tagsViewAll;
    this.title = title;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
    this.viewPagerForeground = viewPagerForeground;
    this.viewPagerLayout = viewPagerLayout;
    this.volumeUnit = volumeUnit;
  }

  /**
   * Returns the exact `FrameLayout` given to the constructor, as the `ViewBinding` interface
   * requires, so it can be used anywhere the layout's top view is needed.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, `LayoutInflater` has no container to build layout params from, so the root's
   * `layout_` attributes from the XML are not applied. The returned tree is left detached.
   */
  @NonNull
  public static ActivityProductModificationsDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `attachToParent` is true the caller must pass a non-null parent, or `parent.addView`
   * throws `NullPointerException`. When it is false, the parent is still used so the root gets
   * layout params suited to that container.
   */
  @NonNull
  public static ActivityProductModificationsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is always false here because `LayoutInflater.inflate` with true returns the
    // parent rather than the inflated root. `bind` needs the layout's own root, so attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_product_modifications_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search under `root` only, so attaching to the parent first does not change which
    // views are found.
    return bind(root);
  }

  /**
   * Accepts a view tree already inflated from this layout, for example one created elsewhere and
   * passed in. The root must be a `FrameLayout`, but that cast is made only after every lookup
   * succeeds, so a missing child is reported before a wrong root type is.
   */
  @NonNull
  public static ActivityProductModificationsDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so the first missing view can be named in the exception.
    int id;
    // The labelled block gives a single exit for failures: each `break missingId` jumps past the
    // block to the exception code, while the success path returns from inside it. If
    // `discount_icon` were absent, `id` would still hold `R.id.discount_icon` at the break, and
    // the eight views already found would be dropped.
    missingId: {
      id = R.id.add_card_base_layout;
      // `findChildViewById` returns a generic type inferred from the assignment. A view that
      // exists under this ID but has a different class therefore fails with `ClassCastException`
      // on this line instead of being reported as missing.
      LinearLayout addCardBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardBaseLayout == null) {
        break missingId;
      }

      id = R.id.add_to_cart;
      LoadingButton addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }

      id = R.id.addToCartCounterLayout;
      LinearLayout addToCartCounterLayout = ViewBindings.findChildViewById(rootView, id);
      if (addToCartCounterLayout == null) {
        break missingId;
      }

      id = R.id.counter_layout;
      LinearLayout counterLayout = ViewBindings.findChildViewById(rootView, id);
      if (counterLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_arrow;
      ImageView descriptionArrow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionArrow == null) {
        break missingId;
      }

      id = R.id.descriptions_title;
      FrameLayout descriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionsTitle == null) {
        break missingId;
      }

      id = R.id.discount_icon;
      ImageView discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = R.id.discount_layout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      // Matched by class as well as ID, so a view under `each_lb_switch_view` must be an
      // `EachLbSwitchView` or a subclass of it.
      id = R.id.each_lb_switch_view;
      EachLbSwitchView eachLbSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (eachLbSwitchView == null) {
        break missingId;
      }

      id = R.id.has_discount;
      TextView hasDiscount = ViewBindings.findChildViewById(rootView, id);
      if (hasDiscount == null) {
        break missingId;
      }

      id = R.id.indicator;
      InstaDotView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.ingredients;
      TextView ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }

      id = R.id.ingredients_arrow;
      ImageView ingredientsArrow = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsArrow == null) {
        break missingId;
      }

      id = R.id.ingredients_title;
      FrameLayout ingredientsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsTitle == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.minus_item;
      ImageView minusItem = ViewBindings.findChildViewById(rootView, id);
      if (minusItem == null) {
        break missingId;
      }

      id = R.id.modifications_layout;
      LinearLayout modificationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (modificationsLayout == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.plus_item;
      ImageView plusItem = ViewBindings.findChildViewById(rootView, id);
      if (plusItem == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_unit;
      TextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.short_tag_layout;
      ConstraintLayout shortTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortTagLayout == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tags;
      FlexboxLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tags_arrow;
      ImageView tagsArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagsArrow == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tags_title;
      FrameLayout tagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsTitle == null) {
        break missingId;
      }

      id = R.id.tags_view_all;
      TextView tagsViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tagsViewAll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Looked up as a plain `View`, since what the fields need is the nested binding built from
      // it, not a typed toolbar widget.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Wrapped immediately, before `view_pager` is looked up, so any exception thrown inside
      // `LayoutStoreDetailsToolbarBinding.bind` stops this method before the remaining views are
      // checked.
      LayoutStoreDetailsToolbarBinding binding_toolBar = LayoutStoreDetailsToolbarBinding.bind(toolBar);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Any view class is accepted here, matching the plain `View` field.
      id = R.id.view_pager_foreground;
      View viewPagerForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerForeground == null) {
        break missingId;
      }

      id = R.id.view_pager_layout;
      RoundedView viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      id = R.id.volume_unit;
      TextView volumeUnit = ViewBindings.findChildViewById(rootView, id);
      if (volumeUnit == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeeded. The argument order must match the
      // constructor's parameter list exactly.
      return new ActivityProductModificationsDetailsBinding((FrameLayout) rootView,
          addCardBaseLayout, addToCart, addToCartCounterLayout, counterLayout, description,
          descriptionArrow, descriptionsTitle, discountIcon, discountLayout, eachLbSwitchView,
          hasDiscount, indicator, info, ingredients, ingredientsArrow, ingredientsTitle, itemCount,
          minusItem, modificationsLayout, oldPrice, plusItem, price, priceUnit, rootLayout,
          scrollView, shortTagLayout, stateLayout, tags, tagsArrow, tagsLayout, tagsTitle,
          tagsViewAll, title, binding_toolBar, viewPager, viewPagerForeground, viewPagerLayout,
          volumeUnit);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.galtadex.melteto:id/price". When several views are missing, only the first in
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of `inflate` and `bind` are not forced to handle it,
    // and none of the views found before the failure are returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
