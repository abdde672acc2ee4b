package EvriVex;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a FRU text field: at most 63 characters, the most a FRU type/length byte holds.
 */
public class MyDocument extends PlainDocument {
	static final int MAX_LENGTH = 63;

	public MyDocument(JTextField textField) {
	}

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		int room = MAX_LENGTH - getLength();
		if (room <= 0) {
			return;
		}
		if (str.length() > room) {
			str = str.substring(0, room);
		}
		super.insertString(offset, str, a);
	}
}
