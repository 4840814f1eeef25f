/*
 * Shows a dialog with the details of one discounted product: image, title, discount text and icon,
 * current and struck-through old price, an optional free-gift block, and optionally a two-column
 * paging list of the discount's products. The product comes either as a parcelable in the
 * arguments or, failing that, from the view model by store and product id; the view model's
 * LiveData then renders it through the same private initView. Store, settings, number format and
 * main color are read lazily and handed to the list adapter, along with listener objects. Those
 * listeners route taps to product, modification or authentication screens, a max-value dialog, or
 * a nested copy of this fragment.
 */
package com.galtadex.melteto.ui.fragments

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import com.galtadex.melteto.R
import com.galtadex.melteto.authentication.base.views.activity.AuthenticationActivity
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.MelteToPrefs
import com.galtadex.melteto.databinding.FragmentDiscountProductDetailsBinding
import com.galtadex.melteto.presentation.store_details_main_tabs.StoreDetailsMainTabsViewModel
import com.galtadex.melteto.shared.helper.DiscountHelper
import com.galtadex.melteto.shared.helper.bindingAdapters.loadImage
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.ui.activities.details.modificationProductDetails.ProductModificationsDetailsActivity
import com.galtadex.melteto.ui.activities.details.productDetails.ProductDetailsActivity
import com.galtadex.melteto.ui.base.BaseDialogRequestFragment
import io.melteto.models.enum_.DiscountType
import io.melteto.models.models.productModels.ProductModel
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.models.models.storeModels.StoreModel
import io.melteto.models.models.storeModels.StoreSettingsModel
import io.melteto.models.utils.ColorUtility
import io.melteto.product.ProductCountingHelper
import io.melteto.product.ProductPagingAdapter
import java.math.BigDecimal
import java.text.NumberFormat

class DiscountedProductDetailsFragment :
    BaseDialogRequestFragment<FragmentDiscountProductDetailsBinding, DiscountedProductDetailsViewModel>() {

    /**
     * Scoped to this fragment, so item count changes reported by the list go to this instance
     * only.
     */
    private val _viewModelStoreTabState: StoreDetailsMainTabsViewModel by viewModels()

    /**
     * Keys must match what the caller puts in the bundle. Copies opened from discountClick get
     * only "model", "StoreModel" and "StoreSettingsModel", so their ids and the list flag stay
     * unset.
     */
    private val _productId by lazy {
        arguments?.getString("ProductId")
    }

    private val _showDiscountedProducts by lazy {
        arguments?.getBoolean("IsShowDiscountedProducts")
    }

    private val _storeId by lazy {
        arguments?.getString("StoreId")
    }

    private val _model by lazy {
        arguments?.getParcelable<ProductModel>("model")
    }

    private val _storeModel: StoreModel? by lazy {
        arguments?.getParcelable("StoreModel")
    }

    private val _storeSettings: StoreSettingsModel? by lazy {
        arguments?.getParcelable("StoreSettingsModel")
    }

    private val _numberFormat: NumberFormat by lazy {
        createNumberFormat()
    }

    /**
     * Lazy because it needs requireContext, so it must not be touched before the fragment is
     * attached.
     */
    private val _discountHelper: DiscountHelper by lazy {
        DiscountHelper(requireContext(), _numberFormat)
    }

    /**
     * The theme main color is null whenever settings or their appearance theme are absent.
     */
    private val _colorMain: Int by lazy {
        ColorUtility.getColorOrBlack(_storeSettings?.appearanceTheme?.mainColor)
    }

    /**
     * Built on first access, which happens only when the list flag is true. The listener
     * properties below are read inside the lazy block, after construction has set them. The
     * logged-in flag is captured once here, so a later login does not change this adapter.
     */
    private val _adapter: ProductPagingAdapter by lazy {
        ProductPagingAdapter(
            _storeModel,
            _storeSettings,
            _productItemClickListener,
            _productItemListener,
            _openProductModificationPageListener,
            _openAuthenticationPageListener,
            _openMaxValueDialogListener,
            _onTextItemClickedListener,
            false,
            !MelteToPrefs.accessToken.isNullOrEmpty(),
            _colorMain,
            _numberFormat
        )
    }

    private val _productItemClickListener: ProductPagingAdapter.OnProductClickListener =
        object : ProductPagingAdapter.OnProductClickListener {
            override fun onItemClick(
                context: Context,
                item: RecognizeProductModel,
            ) {
                // Products with modifications open the modification screen without a login check.
                // Plain products require a non-empty access token, otherwise authentication opens.
                if (item.hasModifications == true) {
                    ProductModificationsDetailsActivity.start(context, item, _storeModel, _storeSettings)
                } else {
                    if (MelteToPrefs.accessToken.isNullOrEmpty()) {
                        AuthenticationActivity.start(context)
                    } else {
                        ProductDetailsActivity.start(context, item, _storeModel, _storeSettings)
                    }
                }
            }
        }

    private val _productItemListener: ProductCountingHelper.ProductItemListener =
        object : ProductCountingHelper.ProductItemListener {
            // Only the item is forwarded; the new count, modifications and modification flag are
            // not used here.
            override fun addOrDeleteProduct(count: BigDecimal, item: RecognizeProductModel, modifications: List<String>?, isModificationItem: Boolean?,) {
                _viewModelStoreTabState.changeItemCount(item)
            }

            // Opens another instance of this dialog as a child, fed from the parcelable model, so
            // it renders without a network load and without a product list.
            override fun discountClick(item: ProductModel) {
                val fragment = DiscountedProductDetailsFragment()

                fragment.arguments = Bundle().also {
                    it.putParcelable("model", item)
                    it.putParcelable("StoreModel", _storeModel)
                    it.putParcelable("StoreSettingsModel", _storeSettings)
                }
                fragment.show(childFragmentManager, null)
            }
        }

    private val _openMaxValueDialogListener: ProductCountingHelper.OpenMaxValueDialog =
        object : ProductCountingHelper.OpenMaxValueDialog {
            // The limit text uses BigDecimal.toString, so a limit of 10.50 appears as "10.50",
            // scale included.
            override fun openDialog(maxValue: BigDecimal) {
                DialogUtils.createDialogWithOkButton(
                    getString(R.string.max_value),
                    getString(
                        R.string.max_value_is,
                        maxValue.toString()
                    ),
                    requireContext()
                )
            }
        }

    private val _openAuthenticationPageListener: ProductCountingHelper.OpenAuthenticationPage =
        object : ProductCountingHelper.OpenAuthenticationPage {
            override fun openPage() {
                AuthenticationActivity.start(requireContext())
            }
        }

    private val _openProductModificationPageListener: ProductCountingHelper.OpenProductModificationPage =
        object : ProductCountingHelper.OpenProductModificationPage {
            // The storeModel argument is not used; the fragment's own store and settings are
            // passed on.
            override fun openPage(storeModel: StoreModel?, item: RecognizeProductModel) {
                ProductModificationsDetailsActivity.start(requireContext(), item, _storeModel, _storeSettings)
            }
        }

    private val _onTextItemClickedListener = object : ProductCountingHelper.OnTextItemClicked {
        override fun onTextItemClicked(item: RecognizeProductModel, helper: ProductCountingHelper) {
        }
    }


    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDiscountProductDetailsBinding
        get() = FragmentDiscountProductDetailsBinding::inflate

    override val viewModelType: Class<DiscountedProductDetailsViewModel>
        get() = DiscountedProductDetailsViewModel::class.java


    override val stateLayout: StateLayout
        get() = binding.stateLayout

    /**
     * Rendering can happen twice: once from the argument model and again on each LiveData
     * emission, each pass redrawing the whole view.
     */
    override fun initView(
        binding: FragmentDiscountProductDetailsBinding,
        viewModel: DiscountedProductDetailsViewModel,
    ) {
        // Without a model in the arguments the product is loaded by its ids
        _model?.let { initView(binding, it) } ?: run {
            viewModel.getProductDetails(_storeId, _productId)
        }

        viewModel.productLiveData.observe(viewLifecycleOwner) {
            initView(binding, it)
        }
    }

    private fun initView(
        binding: FragmentDiscountProductDetailsBinding,
        productModel: ProductModel,
    ) {
        // A missing or unparseable sale price becomes 0.0, which selects the no-sale branch below.
        val salePrice = productModel.salePrice?.toDoubleOrNull() ?: 0.0
        val giftModel = productModel.discount?.settings?.storeProducts?.firstOrNull()
        // The gift block shows only for ONE_FREE with a first store product whose id is non-null
        // and differs from this product. With product "A" and first store product "B" it shows B;
        // if the first product is "A" itself, it stays hidden.
        if (DiscountType.findByValue(productModel.discount?.type) == DiscountType.ONE_FREE && giftModel?.id != productModel.id && giftModel?.id != null) {
            binding.giftTitle.text = giftModel.title
            loadImage(binding.giftImage, giftModel.image)
            binding.giftPrice.text = giftModel.volume
            binding.giftPrice.visibleIfOrGone { !giftModel.volume.isNullOrEmpty() }
            binding.gift.show()
        } else
            binding.gift.gone()
        binding.discount.text = _discountHelper.getDiscountText(productModel)
        loadImage(binding.image, productModel.image)

        // With salePrice "80" and price "100", the main price shows 80 and the old price shows 100
        // struck through. OR-ing the flag keeps the existing paint flags, and repeated renders
        // leave it set.
        if (salePrice > 0) {
            binding.price.text = _numberFormat.format(salePrice)
            binding.oldPrice.paintFlags =
                binding.oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.oldPrice.text =
                _numberFormat.format(productModel.price?.toDoubleOrNull() ?: 0.0)
            binding.oldPrice.show()
        } else {
            // Without a positive sale price the regular price is the only price, and an
            // unparseable price shows as formatted 0.
            binding.price.text =
                _numberFormat.format(productModel.price?.toDoubleOrNull() ?: 0.0)
            binding.oldPrice.gone()
        }

        // Percent and fixed discounts share the sale icon. Every other result of findByValue,
        // ONE_FREE included, gets the gift icon.
        val discountIcon = when (DiscountType.findByValue(productModel.discount?.type)) {
            DiscountType.PERCENT -> R.drawable.ic_sale
            DiscountType.FIXED_DISCOUNT -> R.drawable.ic_sale
            else -> R.drawable.ic_gift
        }
        binding.discount.setCompoundDrawablesWithIntrinsicBounds(discountIcon, 0, 0, 0)

        binding.title.text = productModel.title
        // A units value of "kg" gives "/kg"; a null value is formatted as "/null".
        binding.priceUnit.text = String.format("/%s", productModel.priceUnitsLocalize)

        binding.close.setOnClickListener {
            this.dismiss()
        }

        // Nullable: with no arguments bundle it is null, and the list is skipped just as when
        // false.
        if (_showDiscountedProducts == true) {
            binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
            binding.recyclerView.adapter = _adapter
            // The discount's store products are wrapped as a static single page. A re-render
            // submits a fresh PagingData to the same adapter.
            _adapter.submitData(
                lifecycle, PagingData.from(
                    productModel.discount?.settings?.storeProducts ?: listOf()
                )
            )
        }
    }

    override fun getSetMinHeight(): Boolean {
        return false

    }
}
