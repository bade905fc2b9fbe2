package app.actions;

/**
 * Holds one DraggableScrollState, set only in the constructor.
 */
public final class ItemsSource {
    public final DraggableScrollState content;

    public ItemsSource(DraggableScrollState content) {
        this.content = content;
    }
}
