package com.galtadex.melteto.ui.activities.home.ui.departments.ui.categoryProducts

import com.galtadex.melteto.ui.activities.home.ui.search.BulkProductsPagingSource

/** The category grid pages its bulk request as the search grid does. */
typealias BulkProductsByDepartmentProductsDataSource = BulkProductsPagingSource
