/*
 * Shared helpers for the home shell tests. openDepartmentsTab selects the departments item in the
 * bottom bar and pumps until the shown list has laid out at least two rows, so callers can tap
 * rows 0 and 1 at once. shownFragment returns the nav host's primary navigation fragment, which is
 * how every test reaches the current screen. recordNavigations installs a navigator that only
 * records, so it has to run before the taps it should capture. Because that navigator never
 * creates a fragment, shownFragment keeps returning the same screen after a recorded navigation.
 */
package com.galtadex.melteto.ui.activities.home.ui.departments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import com.galtadex.melteto.R
import com.galtadex.melteto.pumpMainUntil
import com.galtadex.melteto.ui.activities.home.HomeActivity
import com.galtadex.melteto.ui.activities.home.ui.openStoreController
import org.robolectric.android.controller.ActivityController
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.recyclerview.widget.RecyclerView

/** Store 1's shell on its departments tab, chosen in the bottom bar, its departments listed. */
fun openDepartmentsTab(store: ActivityController<HomeActivity> = openStoreController("1")): HomeActivity = store.get().also { activity ->
    activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_departments
    // The safe calls and elvis yield 0 while the fragment, its view or the list is missing, so the
    // wait keeps going instead of throwing.
    pumpMainUntil { (activity.shownFragment()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0) > 1 }
}

/** The fragment the home shell shows. */
fun HomeActivity.shownFragment(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

/** From now on the shell's navigations are only recorded (destination id, arguments), not carried out. */
fun HomeActivity.recordNavigations(): MutableList<Pair<Int, Bundle?>> {
    // Handed back to the caller and appended to by the navigator below, so the caller sees every
    // navigation made after this call as it happens.
    val recorded = mutableListOf<Pair<Int, Bundle?>>()
    val host = supportFragmentManager.findFragmentById(R.id.home_nav_host_fragment)!!
    // Registering under the name "keep_state_fragment" replaces the navigator of that name, so
    // destinations bound to it come to this object instead.
    findNavController(R.id.home_nav_host_fragment).navigatorProvider.addNavigator("keep_state_fragment",
        object : FragmentNavigator(this, host.childFragmentManager, R.id.home_nav_host_fragment) {
            // Destination is FragmentNavigator.Destination, so only fragment destinations handled
            // by this navigator reach this override.
            override fun navigate(destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? {
                recorded += destination.id to args
                // Returning null tells the NavController that nothing was added to the back stack,
                // so the shown fragment and the back stack stay as they were.
                return null
            }
        })
    // The list is empty until the first navigation after this call.
    return recorded
}
