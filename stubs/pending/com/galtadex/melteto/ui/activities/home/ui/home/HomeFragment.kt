// Stands in for the first commit's HomeFragment (src/main/java/.../ui/activities/home/ui/home/HomeFragment.kt), which
// does not compile yet (it needs the store-details toolbar binding and the product details screens; it stands in the
// pom's exclusion list): an empty fragment, so nav_home's start destination nav_store_home has its class and
// HomeActivity opens. Delete this file when HomeFragment.kt leaves the exclusion list (the two would clash).
package com.galtadex.melteto.ui.activities.home.ui.home

import androidx.fragment.app.Fragment

class HomeFragment : Fragment()
