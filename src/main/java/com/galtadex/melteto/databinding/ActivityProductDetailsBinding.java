/*
 * Inflates the activity_product_details layout resource and holds a final, typed reference to each
 * view in it that the screen needs, so callers skip repeated findViewById calls and casts. Control
 * runs from either inflate overload into bind, which resolves every child by id and then hands
 * them all to the private constructor. Because bind returns or throws and nothing else builds an
 * instance, every public field is non-null once an object exists. getRoot returns the outer
 * FrameLayout, which a caller passes to setContentView or adds to a parent.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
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
 * Implements ViewBinding so generic code can fetch the root through getRoot without knowing this
 * concrete class.
 */
public final class ActivityProductDetailsBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the given root view to that class, so the layout's
   * outermost element must be a FrameLayout.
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
   * Its type comes from another package, io.melteto.product, so this binding depends on that class
   * being present in the build.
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
  public final TextView oldPrice;

  @NonNull
  public final ImageView plusItem;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView priceUnit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView similarTitle;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ImageView tagsArrow;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final FrameLayout tagsTitle;

  @NonNull
  public final TextView title;

  /**
   * Holds a nested binding object for the included toolbar layout rather than the toolbar view
   * itself; bind creates it from the view found under the tool_bar id.
   */
  @NonNull
  public final LayoutStoreDetailsToolbarBinding toolBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Declared as plain View, so only View methods are available here; any more specific behaviour
   * needs a cast by the caller.
   */
  @NonNull
  public final View viewPagerForeground;

  @NonNull
  public final RoundedView viewPagerLayout;

  @NonNull
  public final TextView volumeUnit;

  /**
   * Private so that instances come only from bind, which passes a non-null argument for every
   * parameter after all lookups succeed.
   */
  private ActivityProductDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addCardBaseLayout, @NonNull LoadingButton addToCart,
      @NonNull LinearLayout addToCartCounterLayout, @NonNull LinearLayout counterLayout,
      @NonNull TextView description, @NonNull ImageView descriptionArrow,
      @NonNull FrameLayout descriptionsTitle, @NonNull ImageView discountIcon,
      @NonNull LinearLayout discountLayout, @NonNull EachLbSwitchView eachLbSwitchView,
      @NonNull TextView hasDiscount, @NonNull InstaDotView indicator, @NonNull LinearLayout info,
      @NonNull TextView ingredients, @NonNull ImageView ingredientsArrow,
      @NonNull FrameLayout ingredientsTitle, @NonNull TextView itemCount,
      @NonNull ImageView minusItem, @NonNull TextView oldPrice, @NonNull ImageView plusItem,
      @NonNull TextView price, @NonNull TextView priceUnit, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView similarTitle,
      @NonNull StateLayout stateLayout, @NonNull ImageView tagsArrow,
      @NonNull FlexboxLayout tagsLayout, @NonNull FrameLayout tagsTitle, @NonNull TextView title,
      @NonNull LayoutStoreDetailsToolbarBinding toolBar, @NonNull ViewPager2 viewPager,
      @NonNull View viewPagerForeground, @NonNull RoundedView viewPagerLayout,
      @NonNull TextView volumeUnit) {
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
    this.oldPrice = oldPrice;
    this.plusItem = plusItem;
    this.price = price;
    this.priceUnit = priceUnit;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.similarTitle = similarTitle;
    this.stateLayout = stateLayout;
    this.tagsArrow = tagsArrow;
    this.tagsLayout = tagsLayout;
    this.tagsTitle = tagsTitle;
    this.title = title;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
    this.viewPagerForeground = viewPagerForeground;
    this.viewPagerLayout = viewPagerLayout;
    this.volumeUnit = volumeUnit;
  }

  /**
   * Returns the same FrameLayout that bind received, not a copy, so changes to it show on screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; this suits an
   * activity that passes getRoot to setContentView.
   */
  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the method calls parent.addView on
   * it directly.
   */
  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, even when parent is given: the inflater still uses parent to
    // build the root's layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_product_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws only once the root may already
    // sit inside parent.
    return bind(root);
  }

  /**
   * Any root whose tree holds all the required ids can be bound, but the cast when the object is
   * built also requires the root itself to be a FrameLayout, or a ClassCastException follows.
   */
  @NonNull
  public static ActivityProductDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the block with its id.
    int id;
    // The labelled block is the success path: any break skips the return at its end and drops to
    // the error code below, with id still holding the id that failed.
    missingId: {
      // The id is stored before each lookup so that, on a break, it names the view that was just
      // missing and not an earlier one.
      id = R.id.add_card_base_layout;
      // findChildViewById returns a generic View subtype, so a view that has the right id but a
      // different class fails with a ClassCastException at this assignment rather than producing
      // null.
      LinearLayout addCardBaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardBaseLayout == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and only the first missing view is reported: if both price
      // and title were absent, the error would name price, since it is checked earlier.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.similar_title;
      TextView similarTitle = ViewBindings.findChildViewById(rootView, id);
      if (similarTitle == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Found as a plain View because its type is fixed by the included layout, which the nested
      // binding then resolves.
      id = R.id.tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Hands the toolbar view to the nested binding's own bind, so views inside the toolbar are
      // checked by that class and not by this block.
      LayoutStoreDetailsToolbarBinding binding_toolBar = LayoutStoreDetailsToolbarBinding.bind(toolBar);

      // Checked after the toolbar's nested bind, so a failure from inside that nested bind comes
      // up before a missing view_pager or any later id is reported.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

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

      // Reached only when every lookup above found its view; the cast of rootView is the one point
      // where the root's own class is checked.
      return new ActivityProductDetailsBinding((FrameLayout) rootView, addCardBaseLayout, addToCart,
          addToCartCounterLayout, counterLayout, description, descriptionArrow, descriptionsTitle,
          discountIcon, discountLayout, eachLbSwitchView, hasDiscount, indicator, info, ingredients,
          ingredientsArrow, ingredientsTitle, itemCount, minusItem, oldPrice, plusItem, price,
          priceUnit, recyclerView, scrollView, similarTitle, stateLayout, tagsArrow, tagsLayout,
          tagsTitle, title, binding_toolBar, viewPager, viewPagerForeground, viewPagerLayout,
          volumeUnit);
    }
    // getResourceName turns the numeric id into its full resource name, for example the entry name
    // price under the app's package, so the message is readable; it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so a layout that lacks a required
    // view fails where the binding is created and not at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
