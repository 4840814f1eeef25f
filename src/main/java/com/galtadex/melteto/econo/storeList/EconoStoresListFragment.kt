/*
 * Shows the stores from the shared view model's storesFilter LiveData in a RecyclerView, or an
 * empty view when there are none. Tapping a store shows a coming-soon dialog or opens HomeActivity
 * in "pickup" mode. The change-location button starts ChangeLocationActivity with request code 12.
 */
package com.galtadex.melteto.econo.storeList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtadex.melteto.R
import com.galtadex.melteto.base.utils.DialogUtils
import com.galtadex.melteto.databinding.EconoFragmentStoreListBinding
import com.galtadex.melteto.presentation.select_address.ChangeLocationActivity
import com.galtadex.melteto.presentation.store_list.store_list.adapter.StoreItemAdapter
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.base.BaseFragment
import io.melteto.models.models.storeModels.StoreModel

class EconoStoresListFragment : BaseFragment<EconoFragmentStoreListBinding>() {

    /**
     * The view model is scoped to the host activity, so other screens in the same activity see the
     * same storesFilter data. Being lazy, it is first resolved in initView, once the fragment is
     * attached.
     */
    private val viewModel: EconoStoresListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            EconoStoresListViewModel::class.java
        )
    }

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> EconoFragmentStoreListBinding =
        EconoFragmentStoreListBinding::inflate

    override fun initView(binding: EconoFragmentStoreListBinding) {

        val adapter = StoreItemAdapter(object : StoreItemAdapter.EventListener {
            override fun onStoreItemClicked(item: StoreModel) {
                // The status is compared ignoring case, so "Coming_Soon" also counts as coming
                // soon.
                if (item.status.equals("coming_soon", ignoreCase = true)) {
                    DialogUtils.createDialogWithOkButton(
                        item.title, getString(R.string.the_store_is_coming_soon), requireContext()
                    )?.show()
                } else {
                    HomeActivity.start(requireContext(), item, "pickup")
                }
            }

            override fun onChangeLocationButtonClicked() {
                ChangeLocationActivity.startForResult(requireActivity(), 12)
            }
        })

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        viewModel.storesFilter.observe(this) {
            // A null or empty list only swaps visibility. The adapter keeps its previous list,
            // which stays hidden behind the empty view.
            if (!it.isNullOrEmpty()) {
                adapter.submitList(it)
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }
        }
    }
}
