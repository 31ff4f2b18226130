package model

/**
 * An event posted on the event bus: what happened and its value.
 */
data class EventMessage(val name: String, val value: Any?)
