package EvriVex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that highlights the cells containing the filter keyword (case-insensitive).
 */
public class TableCellFilterRenderer extends DefaultTableCellRenderer {
	private static final Color HIGHLIGHT = new Color(255, 255, 160);
	private String keyword = "";

	public void setKeyword(String keyword) {
		this.keyword = (keyword == null) ? "" : keyword.toLowerCase();
	}

	public void clearKeyword() {
		keyword = "";
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			boolean match = keyword.length() > 0 && value != null
					&& value.toString().toLowerCase().contains(keyword);
			c.setBackground(match ? HIGHLIGHT : table.getBackground());
		}
		return c;
	}
}
