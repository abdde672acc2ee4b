/*
 * Builds a collapsible panel: a fixed-height white header row with an icon, a title and a
 * plus/minus icon, above a body panel that starts hidden. The constructor runs its setup helpers
 * in order, and layout comes first because it adds the header before sizes and listeners are
 * applied. A click anywhere on the header calls setExpanded, which flips the body's visibility,
 * swaps the icon and switches the preferred height between the collapsed height and the header
 * plus body height. setBodyComponet supplies the body and its height.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpandableComponent extends DropShadowPanel {
    /**
     * The expanded preferred height is HEADER_HEIGHT plus the height passed to setBodyComponet.
     */
    private final static int HEADER_HEIGHT = 40;
    private final static int COMPONENT_HEIGHT = 50;

    private Icon advIcon = new ImageIcon(getClass().getResource("/images/advanced.png"));
    private Icon addIcon = new ImageIcon(getClass().getResource("/images/btn_Add.png"));
    private Icon minusIcon = new ImageIcon(getClass().getResource("/images/btn_minus.png"));

    private JLabel advancedLabel = new JLabel();
    private JLabel addLabel = new JLabel();
    private JLabel titleLabel = new JLabel();
    private JPanel headerPanel = new JPanel();
    private JPanel bodyPanel = new JPanel();

    private int componentHeight = COMPONENT_HEIGHT;
    /**
     * Stays 0 until setBodyComponet runs, so expanding before that gives a preferred height of
     * just HEADER_HEIGHT.
     */
    private int expandHeight = 0;

    public ExpandableComponent() {
        this(COMPONENT_HEIGHT);
    }

    public ExpandableComponent(int height) {
        componentHeight = height;

        setComponentsLayout();
        setComponentMisc();
        setComponentsColor();
        setComponentsSize();
        setComponentsFontAndText();
        setComponentsListenser();
    }

    private void setComponentsLayout() {
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));

        headerPanel.add(Box.createHorizontalStrut(10));
        headerPanel.add(advancedLabel);
        headerPanel.add(Box.createHorizontalStrut(5));
        headerPanel.add(titleLabel);
        // The glue takes up the spare width, which pushes the add/minus icon to the right edge.
        headerPanel.add(Box.createHorizontalGlue());
        headerPanel.add(addLabel);
        headerPanel.add(Box.createHorizontalStrut(10));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(headerPanel);
    }

    private void setComponentMisc() {
        bodyPanel.setVisible(false);
        advancedLabel.setIcon(advIcon);
        addLabel.setIcon(addIcon);
    }

    private void setComponentsColor() {
        headerPanel.setBackground(Color.WHITE);
    }

    private void setComponentsSize() {
        // Equal minimum and maximum heights with unbounded width let the vertical BoxLayout
        // stretch the header sideways while it stays at HEADER_HEIGHT.
        headerPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, HEADER_HEIGHT));
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, HEADER_HEIGHT));
        headerPanel.setPreferredSize(new Dimension(320, HEADER_HEIGHT));

        setMinimumSize(new Dimension(Integer.MAX_VALUE, componentHeight));
        setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        setPreferredSize(new Dimension(320, componentHeight));
    }

    private void setComponentsFontAndText() {
        Color color = new Color(96, 96, 96);
        Font font = titleLabel.getFont();
        
        font = font.deriveFont(font.getStyle() | Font.BOLD);
        // Passing a float changes only the size, to 12 here because PLAIN is 0, and keeps the bold
        // style from the line above.
        font = font.deriveFont(Font.PLAIN + 12f);
        titleLabel.setFont(font);
        titleLabel.setForeground(color);
    }
    
    private void setComponentsListenser() {
        MouseListener advancedSettingListener = new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }

            @Override
            public void mouseEntered(MouseEvent e) {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // a visible body means the component is currently expanded, so this toggles it
                setExpanded(bodyPanel.isVisible());
            }
        };

        // The same listener goes on the header and on each label, so clicks and cursor changes
        // work anywhere on the row.
        headerPanel.addMouseListener(advancedSettingListener);
        advancedLabel.addMouseListener(advancedSettingListener);
        addLabel.addMouseListener(advancedSettingListener);
        titleLabel.addMouseListener(advancedSettingListener);
    }

    /**
     * A true argument collapses the panel: it hides the body, shows the add icon and uses
     * componentHeight. False shows the body and the minus icon and uses HEADER_HEIGHT +
     * expandHeight. With the defaults and a body height of 100, the panel is 50 collapsed and 140
     * expanded.
     */
    protected void setExpanded(boolean isExpanded) {
        bodyPanel.setVisible(!isExpanded);
        addLabel.setIcon(isExpanded ? addIcon : minusIcon);
        Dimension collapseDimension = new Dimension(getWidth(), componentHeight);
        Dimension expandDimension = new Dimension(getWidth(), HEADER_HEIGHT + expandHeight);

        setPreferredSize(isExpanded ? collapseDimension : expandDimension);
    }

    public void setHeaderText(String text) {
        titleLabel.setText(text);
    }
    
    public void setBodyComponet(JComponent component, int height) {
        // The glue on both sides centres the component vertically when the body is taller than the
        // component.
        bodyPanel.add(Box.createVerticalGlue());
        bodyPanel.add(component);
        bodyPanel.add(Box.createVerticalGlue());
        add(bodyPanel);
        expandHeight = height;
    }
    
    protected void setComponetLocked(boolean locked) {
        
    }
}
