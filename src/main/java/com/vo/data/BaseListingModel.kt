package com.vo.data

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Data class that is necessary for a UI to show a listing and interact w/ the rest of the system
 */
data class BaseListingModel<T : BaseModel>(
    // the LiveData of paged lists for the UI to observe
    val pagedList: LiveData<PagedList<T>>,
    // represents the load status to show to the user
    val loadStatus: LiveData<LoadStatus>,
    // represents the refresh status to show to the user. Separate from loadStatus, this
    // value is importantly only when refresh is requested.
    val refreshStatus: LiveData<LoadStatus>,
    // retries any failed requests.
    val retry: () -> Unit,
    // refreshes the whole data and fetches it from scratch.
    val refresh: () -> Unit)
