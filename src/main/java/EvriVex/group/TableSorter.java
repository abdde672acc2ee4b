package EvriVex.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel
{
	public List<FilterCondition> filterConditions = new ArrayList<FilterCondition>();
	public boolean matchAll = true;

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private int sortColumn = -1;
	private boolean ascending = true;
	private boolean filtering = false;
	private int[] viewToModel;

	private MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			sortByHeader(e);
		}
	};

	public TableSorter(TableModel tableModel)
	{
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				viewToModel = null;
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
					fireTableStructureChanged();
				else
					fireTableDataChanged();
			}
		});
	}

	public TableModel getTableModel()
	{
		return tableModel;
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		if (this.tableHeader != null)
			this.tableHeader.removeMouseListener(headerListener);
		this.tableHeader = tableHeader;
		if (tableHeader != null)
			tableHeader.addMouseListener(headerListener);
	}

	private void sortByHeader(MouseEvent e)
	{
		JTable table = tableHeader.getTable();
		// Several sorters may share one header; only the one shown in the table sorts.
		if (table == null || table.getModel() != this)
			return;
		int viewColumn = tableHeader.columnAtPoint(e.getPoint());
		if (viewColumn < 0)
			return;
		int column = table.convertColumnIndexToModel(viewColumn);
		ascending = (column == sortColumn) ? !ascending : true;
		sortColumn = column;
		viewToModel = null;
		fireTableDataChanged();
	}

	public void cancelSorting()
	{
		sortColumn = -1;
		viewToModel = null;
		fireTableDataChanged();
	}

	public void addFilterCondition(FilterCondition filterCondition)
	{
		filterConditions.add(filterCondition);
	}

	public void removeAllFilterCondition()
	{
		filterConditions.clear();
	}

	public void filter()
	{
		filtering = true;
		viewToModel = null;
		fireTableDataChanged();
	}

	public void cancelFilter()
	{
		filtering = false;
		viewToModel = null;
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return rows().length;
	}

	public int getColumnCount()
	{
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column)
	{
		return tableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		return tableModel.getValueAt(rows()[row], column);
	}

	private int[] rows()
	{
		int[] rows = viewToModel;
		if (rows != null)
			return rows;
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < tableModel.getRowCount(); i++)
			if (!filtering || isVisible(i))
				list.add(i);
		if (sortColumn >= 0 && sortColumn < tableModel.getColumnCount())
			list.sort((a, b) -> compare(a, b));
		rows = new int[list.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.get(i);
		viewToModel = rows;
		return rows;
	}

	private boolean isVisible(int row)
	{
		if (filterConditions.isEmpty())
			return true;
		for (FilterCondition condition : filterConditions) {
			boolean match = matches(condition, row);
			if (match && !matchAll)
				return true;
			if (!match && matchAll)
				return false;
		}
		return matchAll;
	}

	// Operator 0: equals, "*" matches anything. Operator 4: contains, ignoring case.
	private boolean matches(FilterCondition condition, int row)
	{
		String value = text(condition.filterValue);
		String cell = text(tableModel.getValueAt(row, condition.filterColumnIndex));
		if (condition.filterOperator == 4)
			return cell.toLowerCase().contains(value.toLowerCase());
		return value.equals("*") || cell.equals(value);
	}

	private static String text(Object o)
	{
		return (o == null) ? "" : o.toString();
	}

	@SuppressWarnings("unchecked")
	private int compare(int row1, int row2)
	{
		Object o1 = tableModel.getValueAt(row1, sortColumn);
		Object o2 = tableModel.getValueAt(row2, sortColumn);
		int result;
		if (o1 == null)
			result = (o2 == null) ? 0 : -1;
		else if (o2 == null)
			result = 1;
		else if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
			result = ((Comparable<Object>) o1).compareTo(o2);
		else
			result = o1.toString().compareTo(o2.toString());
		return ascending ? result : -result;
	}
}
