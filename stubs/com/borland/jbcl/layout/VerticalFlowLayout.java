/*
 * Stand-in for com.borland.jbcl.layout.VerticalFlowLayout of Borland JBuilder's JBCL (not on
 * Maven Central): lays the visible children out top to bottom at their preferred sizes, left
 * aligned, with a 5-pixel gap.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  int hgap = 5;
  int vgap = 5;

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    return layoutSize(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return layoutSize(parent, false);
  }

  Dimension layoutSize(Container parent, boolean preferred) {
    synchronized (parent.getTreeLock()) {
      int width = 0;
      int height = 0;
      for (Component c : parent.getComponents()) {
        if (!c.isVisible())
          continue;
        Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
        width = Math.max(width, d.width);
        height += d.height + vgap;
      }
      Insets in = parent.getInsets();
      return new Dimension(width + 2 * hgap + in.left + in.right, height + vgap + in.top + in.bottom);
    }
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int x = in.left + hgap;
      int y = in.top + vgap;
      int maxWidth = parent.getWidth() - in.left - in.right - 2 * hgap;
      for (Component c : parent.getComponents()) {
        if (!c.isVisible())
          continue;
        Dimension d = c.getPreferredSize();
        c.setBounds(x, y, Math.min(d.width, Math.max(maxWidth, 0)), d.height);
        y += d.height + vgap;
      }
    }
  }
}
