package EvriVex;

// One entry of a WideComboBox; shows its item's text.
public class WideComboBoxItem<T> {
    private T item;
    private int index = -1;

    public WideComboBoxItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    // Position in the WideComboBox, set when it is added there.
    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return String.valueOf(item);
    }
}
