package util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void shortStringBreaksTextIntoRowsAtWords() {
		assertEquals("one two \nthree \nfour ", Util.shortString("one two three four", 10, 3));
		// No longer than a row: returned as it is
		assertEquals("abcdefghij", Util.shortString("abcdefghij", 10, 3));
	}

	@Test
	void shortStringHyphenatesWordsLongerThanARow() {
		assertEquals("abcdefghi-\njklmnop ", Util.shortString("abcdefghijklmnop", 10, 3));
		// The pending row is ended first, so the long word starts a row of its own
		assertEquals("a \nabcdefghi-\njklmnop ", Util.shortString("a abcdefghijklmnop", 10, 3));
	}

	@Test
	void shortStringCutsTheLastRowWithDots() {
		assertEquals("one two \nthree ...", Util.shortString("one two three four five six seven", 10, 2));
	}
}
