package EvriVex.group;

public class FilterCondition
{
	public int filterOperator;
	public int filterColumnIndex;
	public Object filterValue;
}
