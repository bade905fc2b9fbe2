package app.actions;

/**
 * Holds one DraggableScrollState, set only in the constructor.
 */
public final class ItemsHolder {
    public final DraggableScrollState content;

    public ItemsHolder(DraggableScrollState content) {
        this.content = content;
    }
}
