package io.melteto.kiosk.ui.baseView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.base.utils.Helper
import com.galtadex.melteto.ui.base.BaseViewModel
import com.google.android.material.snackbar.Snackbar

import io.melteto.kiosk.shared.widgets.stateLayout.StateLayout
import io.melteto.models.models.productModels.RecognizeProductModel
import io.melteto.product.ProductCountingHelper

import java.math.BigDecimal

/**
 * A kiosk screen of one binding and one view model, hosted by a kiosk BaseActivity. The view model
 * comes from getViewModelStoreOwner() and its mainRequestLiveData drives getStateLayout(). Once the
 * view exists, initView and then initLiveData run.
 */
abstract class BaseRequestFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private lateinit var _binding: VB
    /** The binding of the current view; reading it before the first onCreateView throws. */
    protected val binding get() = _binding

    protected val viewModel: VM by lazy { ViewModelProvider(getViewModelStoreOwner())[getViewModelType()] }

    val mActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    val shared
        get() = mActivity.shared

    abstract fun getInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun getViewModelType(): Class<VM>

    abstract fun getViewModelStoreOwner(): ViewModelStoreOwner

    abstract fun getStateLayout(): StateLayout

    abstract fun initView(binding: VB, viewModel: VM)

    abstract fun initLiveData(viewModel: VM)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = getInflater().invoke(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getStateLayout().setStateHandler(viewModel.mainRequestLiveData)
        initView(_binding, viewModel)
        initLiveData(viewModel)
    }

    fun showSnackBar(message: String) = Snackbar.make(_binding.root, message, Snackbar.LENGTH_LONG).show()

    /**
     * The quantity typed for a product: decimals for products by the pound, whole numbers
     * otherwise, kept between the product's minimum and maximum (past the maximum its dialog opens).
     */
    fun onTextItemClicked(model: RecognizeProductModel, activity: FragmentActivity, counting: ProductCountingHelper) {
        val isLb = Helper.isQuantityTypeLb(model.priceUnits)
        val quantity = if (isLb) model.quantityInCart.toString() else model.quantityInCart.toInt().toString()
        val dialog = DialogUtils.createDialogWithEdittextForOrders(getString(R.string.enter_value), quantity, isLb, activity) ?: return
        val edittext = dialog.findViewById<EditText>(R.id.edittext)
        dialog.findViewById<Button>(R.id.okButton).setOnClickListener {
            Helper.closeKeyboard(activity)
            dialog.dismiss()
            var q = edittext.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
            if (q > counting.maxValue) {
                q = counting.maxValue
                counting.showMaxValueDialog(q)
            } else if (q < counting.minValue) q = counting.minValue
            model.quantityInCart = q
            counting.changeQuantity()
        }
    }
}
