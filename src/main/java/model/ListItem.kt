package model

/**
 * A row built from one value (its data) or several (their list).
 */
class ListItem(viewType: Int, vararg values: Any) :
    ViewHolder(viewType, if (values.size == 1) values[0] else values.toList())
