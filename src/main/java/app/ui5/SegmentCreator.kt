package app.ui5

/**
 * Builds a PromptSegment from an id and an optional segment, with 0.
 */
internal val CreateSegment = {
        id: Long,
segment: app.ui5.PromptSegment?
 ->  app.ui5.PromptSegment (id, segment, 0)
}
