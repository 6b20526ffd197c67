package util

/** App-wide status layouts; when set (non-0) they win over the per-list ones. */
object StatusLayouts {
    var loadingLayoutId = 0
    var emptyLayoutId = 0
    var errorLayoutId = 0
}
