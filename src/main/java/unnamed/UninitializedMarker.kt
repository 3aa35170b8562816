package unnamed

/**
 * A marker value that no real value equals: a slot not filled yet, or a resume that went through.
 */
object UninitializedMarker
