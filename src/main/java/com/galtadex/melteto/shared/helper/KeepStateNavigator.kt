package com.galtadex.melteto.shared.helper

import android.content.Context
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * A fragment navigator for the bottom tabs that keeps each tab's fragment: leaving a tab detaches
 * its fragment and coming back attaches it again, so its view state survives. Graph destinations
 * use it with the tag keep_state_fragment.
 */
@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    @IdRes private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()

        val current = manager.primaryNavigationFragment
        if (current != null) transaction.detach(current)

        var fragment = manager.findFragmentByTag(tag)
        // A screen opened with arguments is made anew for them; a tab (no arguments) gets its kept fragment back.
        if (fragment != null && args?.isEmpty == false) { transaction.remove(fragment); fragment = null }
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.attach(fragment)
        }

        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commitNow()

        // Every screen enters the back stack, so actions of the screen shown resolve from it.
        stack.addLast(destination to args)
        return destination
    }

    // The screens shown, in order: Back shows the one before, its fragment kept or made anew.
    private val stack = ArrayDeque<Pair<Destination, Bundle?>>()

    override fun popBackStack(): Boolean {
        if (stack.size < 2) return false
        val popped = stack.removeLast().first.id.toString()
        val (destination, args) = stack.last()
        val transaction = manager.beginTransaction()
        manager.findFragmentByTag(popped)?.let {
            if (stack.any { entry -> entry.first.id.toString() == popped }) transaction.detach(it) else transaction.remove(it)
        }
        var fragment = manager.findFragmentByTag(destination.id.toString())
        if (fragment != null && fragment.arguments !== args && args?.isEmpty == false) { transaction.remove(fragment); fragment = null }
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = args
            transaction.add(containerId, fragment, destination.id.toString())
        } else {
            transaction.attach(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commitNow()
        return true
    }
}
