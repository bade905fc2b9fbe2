package app.screen.core

/** A pool of [size] slots, as ContactUtils keeps them. */
class ObjectPool(val size: Int)
