package EvriVex;

import java.awt.Dimension;

import javax.swing.JComboBox;

// Combo box whose popup list is as wide as its longest entry, even when the box itself is narrower.
public class WideComboBox<E> extends JComboBox<E> {
    private static final long serialVersionUID = 1L;
    private boolean layingOut = false;

    public WideComboBox() {
        super();
    }

    @Override
    public void addItem(E item) {
        if (item instanceof WideComboBoxItem) {
            ((WideComboBoxItem<?>)item).setIndex(getItemCount());
        }
        super.addItem(item);
    }

    @Override
    public void doLayout() {
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    // The popup takes its width from getSize(); outside layout the size reported is widened to the
    // preferred width, so the list is never narrower than its entries.
    @Override
    public Dimension getSize() {
        Dimension dim = super.getSize();
        if (!layingOut) {
            dim.width = Math.max(dim.width, getPreferredSize().width);
        }
        return dim;
    }
}
