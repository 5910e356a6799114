package grouping

/** An entry of a group, placed by its order. */
class GroupEntry(val order: Int)
