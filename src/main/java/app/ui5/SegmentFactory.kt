/*
 * Singleton function that builds a PromptSegment from an id and an optional segment, with 0.
 */
package app.ui5

internal object SegmentFactory : (Long, app.ui5.PromptSegment?) -> app.ui5.PromptSegment {
    override fun invoke(id: Long, segment: app.ui5.PromptSegment?): app.ui5.PromptSegment  =  app.ui5.PromptSegment(id, segment, 0)
    }
