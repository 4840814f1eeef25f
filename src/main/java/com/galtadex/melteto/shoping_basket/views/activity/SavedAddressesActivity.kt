/*
 * Lists the customer's saved addresses and lets the user pick, edit, add or delete one. onCreate
 * sets up the views, attaches the observers and only then asks the view model for the list. Each
 * list emission builds a new adapter. A delete that returns result 1, or an editor that returns
 * RESULT_OK, triggers another load through getAddressesList. Picking an address hands it back to
 * the caller under "result" and closes the screen. The boolean "view" extra controls whether the
 * add button is shown and is also passed to the adapter.
 */
package com.galtadex.melteto.shoping_basket.views.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtadex.melteto.R
import com.galtadex.melteto.databinding.ActivitySavedAddressesBinding
import com.galtadex.melteto.model.orderModels.SavedAddressModel
import com.galtadex.melteto.shared.dialogs.DialogBuilder
import com.galtadex.melteto.shared.wigets.stateLayout.StateLayout
import com.galtadex.melteto.shoping_basket.views.adapter.SavedAddressesAdapter
import com.galtadex.melteto.ui.base.BaseActivityNew
import io.melteto.models.models.RequestState

class SavedAddressesActivity : BaseActivityNew() {

    private val _binding by lazy { ActivitySavedAddressesBinding.inflate(layoutInflater) }
    private val _viewModel: SavedAddressesViewModel by viewModels()

    private var _savedAddressesAdapter: SavedAddressesAdapter? = null
    /**
     * Holds the latest list from the view model; null until the first emission.
     */
    private var _addressesList: ArrayList<SavedAddressModel>? = null

    /**
     * Callbacks the adapter invokes for a row tap, its edit button or its delete button.
     */
    private val _clickListener = object : SavedAddressesAdapter.ClickListener {
        override fun onClick(item: SavedAddressModel) {
            // A tap ends this screen as a picker: the caller receives the chosen address as the
            // "result" extra with RESULT_OK.
            val intent = Intent()
            intent.putExtra("result", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        override fun onEditClick(item: SavedAddressModel) {
            // Editing passes the existing address as "data". The add button launches the same
            // editor without that extra.
            val intent = Intent(this@SavedAddressesActivity, EditSavedAddressActivity::class.java)
            intent.putExtra("data", item)
            _editAddressActivityResultLauncher.launch(intent)
        }

        override fun onDeleteClick(item: SavedAddressModel) {
            // Nothing is deleted until the positive button is pressed. The address is identified
            // to the view model only by its firstLine.
            DialogBuilder.Builder(this@SavedAddressesActivity)
                .image(null)
                .title(getString(R.string.delete_address))
                .description(getString(R.string.sure_delete_address))
                .negativeButtonText(getString(R.string.cancel))
                .positiveButtonText(getString(R.string.ok))
                .positiveButtonClick { _viewModel.deleteAddress(item.firstLine) }
                .build()
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts. A
     * cancelled or failed edit leaves the current list untouched.
     */
    private val _editAddressActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                getAddressesList()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(_binding.root)

        setupView()
        setupObserve()

        getAddressesList()
    }

    private fun setupView() {
        _binding.apply {
            // Supplies the icon and text for the state layout's empty model, which is used when
            // the list comes back null or empty.
            stateLayout.setEmpty(
                StateLayout.EmptyModel(
                    R.drawable.ic_settings_addresses,
                    getString(R.string.your_addresses_is_empty),
                    null
                )
            )

            toolbar.pageLabelToolbarTextView.text = getString(R.string.saved_addresses)
            // With the extra missing this defaults to false, so the add button stays hidden.
            toolbar.addImageView.visibility = if (intent.getBooleanExtra("view", false)) View.VISIBLE else View.GONE
            toolbar.addImageView.setOnClickListener {
                _editAddressActivityResultLauncher.launch(Intent(this@SavedAddressesActivity, EditSavedAddressActivity::class.java))
            }
            toolbar.backImageView.setOnClickListener { onBackPressed() }

            recyclerView.layoutManager = LinearLayoutManager(this@SavedAddressesActivity, LinearLayoutManager.VERTICAL, false)
        }
    }

    private fun setupObserve() {
        _viewModel.apply {
            // The EMPTY state posted below goes to this same mainRequestLiveData, which the
            // service calls also receive.
            observeMainRequestState(this, _binding.stateLayout)
            getAddressesListLiveData().observe(this@SavedAddressesActivity) {
                _addressesList = it
                // Only a non-empty list replaces the adapter. A null or empty list posts EMPTY
                // instead, so the state layout is given the empty state.
                if (_addressesList != null && _addressesList!!.size > 0) {
                    // A whole new adapter is built for every emission rather than updating the old
                    // one, so a reload after an edit or delete shows the server's full list.
                    _savedAddressesAdapter =
                        SavedAddressesAdapter(this@SavedAddressesActivity, _addressesList!!, intent.getBooleanExtra("view", false), _clickListener)
                    _binding.recyclerView.adapter = _savedAddressesAdapter
                } else {
                    mainRequestLiveData.postValue(RequestState.EMPTY)
                }
            }
            getDeleteAddressLiveData().observe(this@SavedAddressesActivity) {
                // Only a result of exactly 1 counts as a successful delete; any other value leaves
                // the list as it is.
                if (it.result != null && it.result == 1) {
                    getAddressesList()
                }
            }
        }
    }

    private fun getAddressesList() {
        _viewModel.getAddresses()
    }
}
