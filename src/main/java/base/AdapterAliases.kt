package base

// The list adapters some screens extend under other names.
typealias BaseRecyclerAdapter = BaseAdapter
/**
 * The aliases add no type: a BaseListAdapter is a BaseRecyclerAdapter.
 */
typealias BaseListAdapter = BaseAdapter
