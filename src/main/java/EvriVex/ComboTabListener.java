package EvriVex;

/**
 * Interface for operations on panels which contain ComboTab.
 * such as toolbar button use.
 * Panels want to support event should implements this interface.
 *
 */
public interface ComboTabListener {
	
	/**
	 * Method of callback function, will be called when certain buttons pressed
	 * @param buttonType button type on toolbar
	 */
	default void toolbarAction(int buttonType) {
		
	}
	
	
	/**
	 * Control toolbar buttons on panels
	 * @param statusType Operation status of toolbar operation
	 * @param buttons buttons to be controlled
	 */
	default void toolbarStatus(int statusType, int... buttons) {
		
	}
}
