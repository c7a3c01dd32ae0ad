package unnamed;

import java.util.List;

/**
 * Holds whether anything is selected and which ids. The copy constructor copies no fields.
 */
public class SelectionState {
    /**
     * True if some item is currently selected.
     */
    public boolean selected = false;

    /**
     * The selected ids.
     */
    public List<Long> ids = null;

    private SelectionState() {

    }

    public SelectionState(SelectionState other) {
        this();
    }
    
}
